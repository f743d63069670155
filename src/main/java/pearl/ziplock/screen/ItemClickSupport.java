/*
 * Gives every child view of the RecyclerView one shared click listener as each child is attached.
 * Each click is forwarded to the registered OnItemClickListener together with the view's adapter
 * position. The expected call order is addTo then setOnItemClickListener, and clicks that arrive
 * before a listener is set are dropped.
 */
package pearl.ziplock.screen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Passes a click on an item view of a RecyclerView to an OnItemClickListener with its position.
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // This can be RecyclerView.NO_POSITION (-1) when the view has no known adapter
                // position, and it is passed on unchecked.
                int position = mRecyclerView.getChildAdapterPosition(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the adapter set on the item view.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
