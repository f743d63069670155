/*
 * Checks the settings screens and what they store in default SharedPreferences. The lock row
 * switches CHK_ENABLE and starts or stops MyService. The background picker stores bgid, which the
 * lock screen then shows. The date and time pages store an enable flag, a colour and a font under
 * keys built from "DATE" or "TIME", and the time page also stores a format. open() clicks a row,
 * checks which screen the click started and builds that screen from the captured intent, so each
 * page is reached as a user reaches it. Drawables are told apart by their colours.
 */
package pearl.ziplock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * The row click must start exactly the expected screen; the captured intent is then fed to the
     * built activity.
     */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> screen) {
        from.findViewById(rowId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // The check boxes are plain colours, the themes and their frames are shapes.
    private static int color(Drawable drawable) {
        // A shape gives its default colour and a ColorDrawable its colour; any other drawable type
        // would throw ClassCastException here.
        return drawable instanceof GradientDrawable ? ((GradientDrawable) drawable).getColor().getDefaultColor()
                : ((ColorDrawable) drawable).getColor();
    }

    private static int drawableColor(int drawableId) {
        return color(RuntimeEnvironment.getApplication().getDrawable(drawableId));
    }

    private static int backgroundColor(View view) {
        return color(view.getBackground());
    }

    private static Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void lockRowSwitchesTheLockAndItsService() {
        Settings settings = settings();
        // Settings opened with the lock off stops MyService at once.
        assertEquals(MyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        TextView state = (TextView) settings.findViewById(R.id.txtEnaChk);
        // The label shows the state of the lock: "Disable" while it is off and "Enable" once it is
        // on.
        assertEquals("Disable", state.getText().toString());

        settings.findViewById(R.id.relEnabled).performClick();
        // The fallback of getInt is the opposite of the expected value, so a key that was never
        // written fails the check; the same holds further on.
        assertEquals(1, prefs.getInt("CHK_ENABLE", 0));
        assertEquals("Enable", state.getText().toString());
        assertEquals(drawableColor(R.drawable.checkboxactive), backgroundColor(settings.findViewById(R.id.btnEnaOnOff)));
        assertEquals(MyService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // A reopened screen reads the stored state; opening it with the lock on starts MyService,
        // and that start is taken off the queue so that only the coming stop is left to check.
        Settings reopened = settings();
        assertEquals("Enable", ((TextView) reopened.findViewById(R.id.txtEnaChk)).getText().toString());
        app.getNextStartedService();

        reopened.findViewById(R.id.relEnabled).performClick();
        assertEquals(0, prefs.getInt("CHK_ENABLE", 1));
        assertEquals("Disable", ((TextView) reopened.findViewById(R.id.txtEnaChk)).getText().toString());
        assertEquals(MyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void chosenBackgroundIsShownByTheLockScreen() {
        Setbackground setbackground = open(settings(), R.id.relSetBg, Setbackground.class);
        GridView grid = (GridView) setbackground.findViewById(R.id.gridView1);
        // There are five backgrounds. Position 3 is drawn from a cell first built for position 0,
        // so the adapter must rebind a recycled view to bg5.
        assertEquals(5, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(3, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(drawableColor(R.drawable.bg5), color(cell.getDrawable()));
        // Picking position 3 stores bgid 3 and closes the picker; the lock screen then shows the
        // matching frame, bg5_1.
        grid.performItemClick(cell, 3, 0);
        assertEquals(3, prefs.getInt("bgid", 0));
        assertTrue(setbackground.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        View frame = LockScreenTest.overlay().findViewById(R.id.imageView1);
        assertEquals(drawableColor(R.drawable.bg5_1), backgroundColor(frame));
    }

    // Taps the enable row, picks a colour and a font, and checks the cancel button stores nothing.
    private void checkOptions(Activity page, String kind, int enRow, int enButton, int colorRow, int fontRow) {
        // The first tap on the enable row turns the option off: 0 is stored and the button shows
        // checkboxnoneactive.
        page.findViewById(enRow).performClick();
        assertEquals(0, prefs.getInt("CHK_ENABLE_" + kind, 1));
        assertEquals(drawableColor(R.drawable.checkboxnoneactive), backgroundColor(page.findViewById(enButton)));

        page.findViewById(colorRow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLUE, prefs.getInt("SET_" + kind + "_COLOR", 0));

        page.findViewById(fontRow).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        // Picking font6 stores "FONT6.ttf" and closes the dialog.
        fonts.findViewById(R.id.font6).performClick();
        assertEquals("FONT6.ttf", prefs.getString("SET_" + kind + "_FONT", null));
        assertFalse(fonts.isShowing());

        page.findViewById(fontRow).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the font dialog and leaves the font stored before unchanged.
        again.findViewById(R.id.setFontBtnCancel).performClick();
        assertFalse(again.isShowing());
        assertEquals("FONT6.ttf", prefs.getString("SET_" + kind + "_FONT", null));
    }

    @Test
    public void dateOptionsAreStoredAndTheFirstTapHidesTheDate() {
        SettingDatePage page = open(settings(), R.id.relSetDateMain, SettingDatePage.class);
        // The date is on before any tap, so the first tap in checkOptions turns it off.
        assertEquals(drawableColor(R.drawable.checkboxactive), backgroundColor(page.findViewById(R.id.btnSetDateEnOnOff)));
        checkOptions(page, "DATE", R.id.relSetDateEn, R.id.btnSetDateEnOnOff, R.id.relSetDateColor, R.id.relSetDateFont);
    }

    @Test
    public void timeOptionsAndFormatAreStored() {
        // Format 1 is stored before the page opens, so the spinner must start at position 1, "24
        // hours".
        prefs.edit().putInt("SET_TIME_FORMATE", 1).commit();
        SettingTimePage page = open(settings(), R.id.relSetTimeMain, SettingTimePage.class);
        checkOptions(page, "TIME", R.id.relSetTimeEn, R.id.btnSetTimeEnOnOff, R.id.relSetTimeColor, R.id.relSetTimeFont);

        Spinner spinner = (Spinner) page.findViewById(R.id.spinner1);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("24 hours", ((TextView) spinner.getSelectedView().findViewById(R.id.spinTxtTime)).getText().toString());
        // The selection callback is posted, so the new format is stored only after the main looper
        // is idled.
        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.getInt("SET_TIME_FORMATE", 1));
    }
}
