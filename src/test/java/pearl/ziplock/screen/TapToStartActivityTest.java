package pearl.ziplock.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startScreenAsksForOverlayAndItsButtonOpensSettings() {
        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        Button button = (Button) activity.findViewById(R.id.btntaptostart);
        assertEquals("Tap to Start", button.getText().toString());
        TextView privacy = (TextView) activity.findViewById(R.id.txt_privacyPolicy);
        assertEquals("Privacy Policy", privacy.getText().toString());

        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:pearl.ziplock.screen", overlay.intent.getDataString());

        button.performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
    }
}
