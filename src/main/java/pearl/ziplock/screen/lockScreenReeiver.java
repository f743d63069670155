/*
 * Reacts to screen and boot broadcasts by bringing up MainActivity, but only while the default
 * preferences hold CHK_ENABLE equal to 1. Screen-off and boot start MainActivity, while screen-on
 * only updates wasScreenOn.
 */
package pearl.ziplock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class lockScreenReeiver extends BroadcastReceiver {
    /**
     * Shared record of the last screen state this receiver saw; it starts true and onReceive flips
     * it on screen off and on.
     */
    public static boolean wasScreenOn = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so nothing happens until the setting is stored as 1.
        int n = sp.getInt("CHK_ENABLE", 0);
        if(n==1) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                wasScreenOn = false;
                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
                // brings back a running MainActivity instead of stacking another.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Records that the screen is on again.
                wasScreenOn = true;
                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            }
            else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
                // After boot, shows MainActivity the same way as on screen off, without changing
                // wasScreenOn.
                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }

    }
}
