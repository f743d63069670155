/*
 * Drives the start screen and the exit screen against a local AdService that is given two apps and
 * keeps the form fields of every post, page by page. The tests check the lists the screens build
 * from the served apps and the count posts that a launch or a confirmed click sends. Each test
 * starts a new service in setup and stops it in teardown. The exit list cached in
 * TapToStartActivity.AdData is emptied first, so no test sees apps left over from another.
 * Background tasks run inline, so each post has reached the service before the next assertion.
 */
package pearl.ziplock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adservice.AdService;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private AdService service;

    @Before
    public void startService() throws Exception {
        // Every AsyncTask's background step runs directly on the calling thread instead of on an
        // executor, while its result step is still posted to the main looper; that is why the
        // tests idle the main looper before they look at lists built from a reply.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty exit list makes a new exit screen ask getadexit.php again, as the second test
        // shows when its count goes from 1 to 2, so clearing it keeps one test's cached apps out
        // of the next.
        TapToStartActivity.AdData.setArrAdDataExit(new ArrayList<TapToStartActivity.AdData>());
        service = new AdService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * The order matters: the tests index the grid and the exit list as 0 = Ball Game and 1 = Clock
     * Widget.
     */
    private void serveApps() {
        service.addApp("Ball Game", "example.ball", "http://adservice.example/icons/ball.png", "Roll the ball");
        service.addApp("Clock Widget", "example.clock", "http://adservice.example/icons/clock.png", "A clock");
    }

    // Answers the "open in Play Store" dialog and checks what the answer did.
    private void answerStoreDialog(int button, String name) {
        // The newest dialog is taken, so this must be called right after the click that opens it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to open " + name + " in Play Store?",
                shadowOf(dialog).getMessage().toString());
        // The button click only queues the dismissal, so the main looper has to be idled before
        // isShowing is checked.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private void checkCounted(Activity screen, String packageName, String adtype) {
        // Reading get(0) takes the first updatecount.php post since this service started, so each
        // test can check only one counted click.
        Map<String, String> click = service.received("updatecount.php").get(0);
        assertEquals(packageName, click.get("clickedpackagename"));
        assertEquals("pearl.ziplock.screen", click.get("frompackagename"));
        assertEquals(adtype, click.get("adtype"));
        assertEquals("market://details?id=" + packageName, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void startScreenShowsTheServedAppsAndCountsAClick() {
        serveApps();
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // A single launch of the start screen sends one updatedownloadcount.php post, with this
        // app's own package name.
        assertEquals(1, service.received("updatedownloadcount.php").size());
        assertEquals("pearl.ziplock.screen", service.received("updatedownloadcount.php").get(0).get("packagename"));
        RecyclerView grid = (RecyclerView) start.findViewById(R.id.ad_recycle_view);
        assertNotNull(start.findViewById(R.id.lin_see_all));
        // The banner container holds one view here, while the third test shows it stays empty when
        // no apps are served.
        assertEquals(1, ((RelativeLayout) start.findViewById(R.id.adView)).getChildCount());
        // The grid is filled only after the posted reply has run on the main looper, so its rows
        // are counted after this.
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getChildCount());
        assertEquals("Clock Widget", ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText().toString());

        grid.getChildAt(0).performClick();
        answerStoreDialog(AlertDialog.BUTTON_NEGATIVE, "Ball Game");
        // Declining the dialog must send no updatecount.php post.
        assertTrue(service.received("updatecount.php").isEmpty());
        grid.getChildAt(1).performClick();
        answerStoreDialog(AlertDialog.BUTTON_POSITIVE, "Clock Widget");
        // Clicks in the start grid report adtype "1"; the exit list test expects "2".
        checkCounted(start, "example.clock", "1");

        Robolectric.buildActivity(TapToStartActivity.class).setup();
        // A second start screen leaves the count at 1, so the launch post is not sent again.
        assertEquals(1, service.received("updatedownloadcount.php").size());
    }

    @Test
    public void exitScreenListsTheExitAppsAndCountsAClick() {
        serveApps();
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // Back on the start screen starts ExitActivity, and that intent is used to build the exit
        // screen, as a user would reach it.
        start.onBackPressed();
        Intent exit = shadowOf(start).getNextStartedActivity();
        ExitActivity fromStart = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertEquals(2, ((ListView) fromStart.findViewById(R.id.listView1)).getAdapter().getCount());
        // Both served apps appear in the list after a single getadexit.php post.
        assertEquals(1, service.received("getadexit.php").size());

        // The cached list is cleared so that this exit screen, built without an intent, fetches
        // again, which raises the getadexit.php count from 1 to 2.
        TapToStartActivity.AdData.setArrAdDataExit(new ArrayList<TapToStartActivity.AdData>());
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(2, service.received("getadexit.php").size());
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // A row is built straight from the adapter with no recycled view, so no layout pass is
        // needed to read it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ball Game", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        assertEquals("Roll the ball", ((TextView) row.findViewById(R.id.appdescription)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.apprating)).getDrawable());

        // Position 0 selects Ball Game, which is counted with adtype "2".
        list.performItemClick(row, 0, 0);
        answerStoreDialog(AlertDialog.BUTTON_POSITIVE, "Ball Game");
        checkCounted(screen, "example.ball", "2");
    }

    @Test
    public void noListWhenTheServiceHasNoAppsOrDoesNotAnswer() {
        // Pass 0 runs with the service up but serving no apps; stop() ends it, so pass 1 runs with
        // nothing listening. In both passes the banner container stays empty and the exit list
        // gets no adapter.
        for (int i = 0; i < 2; i++) {
            TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
            assertEquals(0, ((RelativeLayout) start.findViewById(R.id.adView)).getChildCount());
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            assertNull(((ListView) exit.findViewById(R.id.listView1)).getAdapter());
            service.stop();
        }
        // Only pass 0 reaches the server, so exactly one getad.php post is recorded.
        assertEquals(1, service.received("getad.php").size());
    }
}
