package pearl.ziplock.screen;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LockScreenTest {

    // The lock screen's overlay, which MainActivity adds to the WindowManager.
    static View overlay(Activity lock) {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.Myimage) != null) {
                return view;
            }
        }
        assertNotNull("no overlay", null);
        return null;
    }
}
