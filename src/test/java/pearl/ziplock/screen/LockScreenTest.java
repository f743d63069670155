/*
 * Tests the lock screen from start to finish. MyService answers screen-off and boot broadcasts by
 * starting MainActivity. MainActivity adds an overlay to the window manager, and its clock, date,
 * font, colour and frame come from default SharedPreferences. Sliding the zipper down unlocks.
 * overlay() finds that overlay among the views Robolectric's window manager shadow has recorded,
 * by looking for the zipper view. Frame drawables are told apart by the colours of their
 * GradientDrawable shapes. SettingsTest reuses overlay() to check its choices on the lock screen.
 */
package pearl.ziplock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Robolectric gives each test a new application, so the preferences written here start empty
     * in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The shadow of the window manager records the views added through addView, which is how a
     * test reaches an overlay that is not part of an activity.
     */
    private static ShadowWindowManagerImpl windowManager() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    }

    // The newest lock screen overlay, which MainActivity adds to the WindowManager.
    static View overlay() {
        // The last match is kept, so after a second MainActivity the overlay it added is returned
        // and not the older one; the method fails if no overlay exists.
        View overlay = null;
        for (View view : windowManager().getViews()) {
            if (view.findViewById(R.id.Myimage) != null) {
                overlay = view;
            }
        }
        assertNotNull(overlay);
        return overlay;
    }

    private Intent nextStarted(String action) {
        // The broadcast is delivered only when the main looper is idled; the result is null when
        // the receiver started nothing.
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private int frameColor(View overlay) {
        // imageView1's background is a shape, and its default colour tells which bg drawable is
        // shown.
        return ((GradientDrawable) overlay.findViewById(R.id.imageView1).getBackground()).getColor().getDefaultColor();
    }

    private int drawableColor(int drawableId) {
        return ((GradientDrawable) app.getDrawable(drawableId)).getColor().getDefaultColor();
    }

    @Test
    public void screenOffAndBootShowTheLockScreenOnlyWhileTheLockIsOn() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // The service exists, but with CHK_ENABLE unset, screen-off starts nothing.
        assertNull(nextStarted(Intent.ACTION_SCREEN_OFF));

        // The service was created before this write yet reacts to it, so the flag is read after
        // creation and no restart is needed.
        prefs.edit().putInt("CHK_ENABLE", 1).commit();
        assertEquals(MainActivity.class.getName(), nextStarted(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());

        service.destroy();
        // Once the service is destroyed, broadcasts go unanswered.
        assertNull(nextStarted(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void lockScreenShowsTheStoredSettings() throws InterruptedException {
        // Format 1 gives an h:m:s clock. For the frame, the tests show bgid 2 → bg4_1, bgid 3 →
        // bg5_1, and bgid unset → bg2_1.
        prefs.edit().putInt("SET_TIME_FORMATE", 1).putInt("SET_TIME_COLOR", Color.RED)
                .putString("SET_TIME_FONT", "FONT3.TTF").putInt("CHK_ENABLE_DATE", 0).putInt("bgid", 2).commit();
        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = overlay();
        TextView time = (TextView) overlay.findViewById(R.id.txtScTime);
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{1,2}:\\d{1,2}"));
        assertEquals(Color.RED, time.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(app.getAssets(), "FONT3.TTF"), time.getTypeface());
        assertEquals(View.GONE, overlay.findViewById(R.id.txtScDate).getVisibility());
        assertEquals(drawableColor(R.drawable.bg4_1), frameColor(overlay));
        // The lock screen consumes the Home key, so dispatchKeyEvent returns true.
        assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // The clock keeps time while the lock screen stays shown.
        time.setText("");
        // The test polls for at most 100 × 50 ms = 5 s and idles the main looper each time so that
        // a pending clock update can run; it stops as soon as the text is filled again.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{1,2}:\\d{1,2}"));

        // Format 0 switches to a 12-hour clock, the date is shown and the time hidden. A second
        // MainActivity adds a new overlay, which overlay() returns because it is the last match.
        prefs.edit().putInt("SET_TIME_FORMATE", 0).putInt("CHK_ENABLE_DATE", 1).putInt("CHK_ENABLE_TIME", 0).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        overlay = overlay();
        time = (TextView) overlay.findViewById(R.id.txtScTime);
        // The time is still written while it is hidden; \W accepts any non-word character between
        // the minutes and AM or PM.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{2}\\W[AP]M"));
        assertEquals(View.GONE, time.getVisibility());
        TextView date = (TextView) overlay.findViewById(R.id.txtScDate);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The expected shape is a three-letter weekday, a comma, the day number, a three-letter
        // month, a comma and a four-digit year.
        assertTrue(date.getText().toString().matches("\\w{3}, \\d{1,2} \\w{3}, \\d{4}"));
    }

    @Test
    public void slidingTheZipperDownUnlocks() {
        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = overlay();
        // Without measure and layout the views would have zero size, so the touch coordinates
        // below would mean nothing; the overlay is given 500×1000.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 500, 1000);
        View zipper = overlay.findViewById(R.id.Myimage);

        // A press at (250, 50), near the top centre, grabs the zipper; dragging it to y 450 of
        // 1000 changes the frame to bg2_5.
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 450, 0));
        assertEquals(drawableColor(R.drawable.bg2_5), frameColor(overlay));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 450, 0));
        // Letting go before the bottom puts the frame back to bg2_1, and the screen stays locked.
        assertEquals(drawableColor(R.drawable.bg2_1), frameColor(overlay));

        // A touch that did not grab the zipper at the top slides nothing.
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 990, 0));
        // A press at y 990 never grabbed the zipper, so the frame does not change and the activity
        // keeps running.
        assertEquals(drawableColor(R.drawable.bg2_1), frameColor(overlay));
        assertFalse(lock.isFinishing());
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 990, 0));

        // Grabbing at the top and dragging to y 990 unlocks with no ACTION_UP needed: the activity
        // finishes, the overlay is removed from the window manager and MyService is started again.
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 990, 0));
        assertTrue(lock.isFinishing());
        assertFalse(windowManager().getViews().contains(overlay));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
