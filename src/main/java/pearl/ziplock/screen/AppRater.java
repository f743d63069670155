/*
 * Builds and shows a two-button dialog from the given Context. Its positive button opens the app's
 * store listing by package name, trying the market scheme first and then the web address if no
 * activity handles that scheme. Its negative button only dismisses the dialog.
 */
package pearl.ziplock.screen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Asks the user to rate the app in Play Store.
public class AppRater {

    public static void rateNow(final Context mContext) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Rate this app");
        alertDialogBuilder.setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        try {
                            // The market URI needs an installed store app to handle it; without
                            // one, startActivity throws ActivityNotFoundException, which is caught
                            // below.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + mContext.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            // Falls back to the web listing URL; if no activity handles this
                            // either, the exception from this call is not caught here.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + mContext.getPackageName())));
                        }
                    }
                }).setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }
}
