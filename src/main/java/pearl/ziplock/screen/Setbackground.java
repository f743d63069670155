/*
 * Fills the grid from Gridviewadapter and saves the tapped item's position under "bgid" in the
 * default shared preferences, then closes the screen.
 */
package pearl.ziplock.screen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

// Shows the five zipper themes; the one tapped becomes "bgid" for the lock screen.
public class Setbackground extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_background);
        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(new Gridviewadapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Setbackground.this).edit();
                // The raw grid position is stored, so 0 means the first item the adapter supplies,
                // and anything that reads "bgid" must use the same order.
                editor.putInt("bgid", position);
                // commit() writes synchronously before finish(), so the new value is already saved
                // when the activity closes.
                editor.commit();
                finish();
            }
        });
    }
}
