/*
 * Checks the start screen's own behaviour with no ad service running: its labels, the
 * overlay-permission request made on launch, the button that opens Settings, the privacy link, the
 * rate dialog, and the exit screen's yes and no buttons. exit() presses back on the start screen
 * and builds ExitActivity from the intent that was started. The two screens therefore share one
 * flow, and yes can finish the start screen as well.
 */
package pearl.ziplock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {

    @Before
    public void runTasksAtOnce() {
        // Background tasks run at once on the calling thread, as in AdServiceTest.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static TapToStartActivity start() {
        return Robolectric.buildActivity(TapToStartActivity.class).setup().get();
    }

    private static ExitActivity exit(TapToStartActivity start) {
        start.onBackPressed();
        return Robolectric.buildActivity(ExitActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @Test
    public void startScreenAsksForOverlayAndItsButtonOpensSettings() {
        TapToStartActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        Button button = (Button) activity.findViewById(R.id.btntaptostart);
        assertEquals("Tap to Start", button.getText().toString());
        TextView privacy = (TextView) activity.findViewById(R.id.txt_privacyPolicy);
        assertEquals("Privacy Policy", privacy.getText().toString());

        // On launch the start screen asks for the overlay permission for its own package, with the
        // request started for a result.
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:pearl.ziplock.screen", overlay.intent.getDataString());

        button.performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exitYesClosesBothScreensAndNoOnlyTheExitScreen() {
        TapToStartActivity start = start();
        ExitActivity exit = exit(start);
        exit.onBackPressed();
        // Back on the exit screen is ignored; only its buttons close it.
        assertFalse(exit.isFinishing());
        // No finishes the exit screen only, after the main looper is idled.
        exit.findViewById(R.id.btnno).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());

        exit = exit(start);
        // Yes finishes the exit screen and the start screen too.
        exit.findViewById(R.id.btnyes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacyLinkLoadsThePolicyPage() {
        TapToStartActivity start = start();
        start.findViewById(R.id.txt_privacyPolicy).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class, intent).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webView1);
        assertEquals("http://www.developer.example/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateDialogOpensTheMarketOrCloses() {
        TapToStartActivity start = start();
        // The overlay-permission request is taken off the queue so that the next started activity
        // read later is the market intent.
        shadowOf(start).getNextStartedActivityForResult();
        // The rate dialog is shown as the start screen opens; its positive button opens this app's
        // market page and closes the dialog.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=pearl.ziplock.screen", shadowOf(start).getNextStartedActivity().getDataString());

        // A new start screen shows the rate dialog again, and its negative button closes it.
        start();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rate.isShowing());
    }
}
