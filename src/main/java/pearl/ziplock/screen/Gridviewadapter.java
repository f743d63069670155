/*
 * Backs a grid with one image cell for each of the five background drawables in bgid, reusing a
 * recycled cell view when one is passed in.
 */
package pearl.ziplock.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class Gridviewadapter extends BaseAdapter {

	private Context mContext;

	public Gridviewadapter(Context c) {
		mContext = c;
	}

	public Integer[] bgid = { R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
			R.drawable.bg5, R.drawable.bg7 };

	@Override
	public int getCount() {
		return bgid.length;
	}

	@Override
	public Object getItem(int i) {
		return bgid[i];
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0, so callers must tell items apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_grid, null);

		}
		ImageView imageView = (ImageView) view
				.findViewById(R.id.grid_item_image);
		imageView.setImageResource(bgid[position]);
		return view;
	}
}
