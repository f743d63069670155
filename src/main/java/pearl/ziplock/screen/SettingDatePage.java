/*
 * Lets the user configure how a date is displayed: whether it is shown, its color and its font,
 * each stored in the default SharedPreferences under CHK_ENABLE_DATE, SET_DATE_COLOR and
 * SET_DATE_FONT. onCreate optionally starts Facebook ad loading, applies FONT1.TTF to the page
 * labels, then attaches click listeners to three rows; every listener writes its key with commit
 * as soon as the user picks a value. Native ad results come back through the
 * NativeAdsManager.Listener callbacks at the bottom, which rebuild the horizontal ad strip.
 */
package pearl.ziplock.screen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingDatePage extends AppCompatActivity implements NativeAdsManager.Listener {
    /**
     * Label ids in settings_page_date that onCreate passes one by one to viewTypeface so they all
     * use FONT1.TTF.
     */
    int[] idss={R.id.txtNavText,R.id.txtSetDateEnT,R.id.txtSetDateEnChk,R.id.txtSetDateColor,R.id.txtSetDateColorChk,R.id.txtSetDateFont,R.id.txtSetDateFontChk};
    Button btnEna;
    RelativeLayout redEnable,relColor,relFont;
    SharedPreferences sharedPrefs;
    private NativeAdsManager manager;
    private LayoutInflater inflater;
    private NativeAdScrollView scrollView;
    private AdView adViewBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_page_date);
        // Ads are set up only when this flag is on, and any exception thrown during setup is
        // caught and dropped, so the settings rows below are still wired even if ad creation
        // fails.
        if (arrowconst.isActive_adMob) {
            try {
                // Requests up to 5 native ads; because this activity is the listener, results
                // arrive in onAdsLoaded or onAdError.
                manager = new NativeAdsManager(this, arrowconst.FB_NATIVE_AD_PUB_ID, 5);
                manager.setListener(this);
                manager.loadAds(NativeAd.MediaCacheFlag.ALL);
                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                manager.loadAds();


                adViewBanner = new AdView(this, arrowconst.FB_BANNER_AD_PUB_ID, AdSize.BANNER_HEIGHT_50);

                // All three callbacks are empty, so a failed banner load simply leaves the adView
                // container blank.
                adViewBanner.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {


                    }


                    @Override
                    public void onAdLoaded(Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {


                    }
                });


                // Request an ad
                adViewBanner.loadAd();
                // The banner is placed into the layout's adView container; if that id were missing
                // here, the null view would throw into the catch above and the page would continue
                // without a banner.
                RelativeLayout re=(RelativeLayout)findViewById(R.id.adView);

                re.addView(adViewBanner);

            } catch (Exception e) {

            }
        }
        // initiate sharedpreference
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each id must exist in the current layout, otherwise viewTypeface gets a null TextView
        // and throws.
        for(int i=0;i<idss.length;i++){
            viewTypeface(idss[i]);
        }
        btnEna=(Button)findViewById(R.id.btnSetDateEnOnOff);
        redEnable=(RelativeLayout)findViewById(R.id.relSetDateEn);
        // A missing key defaults to 1, so the date counts as enabled until the user turns it off;
        // the toggle below uses the same default so the drawable and stored value agree.
        if (sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1) {
            btnEna.setBackgroundResource(R.drawable.checkboxactive);
        } else {
            btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);
        }
        // onclick click listener for date enablity
        redEnable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The toggle reads the stored value rather than the button's look and writes the
                // opposite, e.g. stored 1 becomes 0 and the inactive checkbox drawable is shown.
                if (sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1) {
                    editor.putInt("CHK_ENABLE_DATE", 0);
                    btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);
                } else {
                    editor.putInt("CHK_ENABLE_DATE", 1);
                    btnEna.setBackgroundResource(R.drawable.checkboxactive);
                }
                // commit writes synchronously before the click returns, so the new state is on
                // disk as soon as the user leaves the page.
                editor.commit();
            }
        });
        relColor=(RelativeLayout)findViewById(R.id.relSetDateColor);
        // onclick for date color
        relColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker();
            }
        });
        relFont=(RelativeLayout)findViewById(R.id.relSetDateFont);
        // onclick for date font
        relFont.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {

                // A new dialog is built on every click; each of the six entries previews its own
                // font so the user sees the choice before picking it.
                final Dialog dilog = new Dialog(SettingDatePage.this, R.style.FullHeightDialog);
                dilog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dilog.setContentView(R.layout.set_font_dialog);

                TextView txtTitle=(TextView)dilog.findViewById(R.id.txtDialogFontTitle);
                // The dialog title uses the same FONT1.TTF as the page labels.
                Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
                txtTitle.setTypeface(face);

                TextView t1=(TextView)dilog.findViewById(R.id.font1);
                Typeface ty1=Typeface.createFromAsset(getAssets(), "FONT1.TTF");
                t1.setTypeface(ty1);

                TextView t2=(TextView)dilog.findViewById(R.id.font2);
                Typeface ty2=Typeface.createFromAsset(getAssets(), "FONT2.ttf");
                t2.setTypeface(ty2);

                TextView t3=(TextView)dilog.findViewById(R.id.font3);
                Typeface ty3=Typeface.createFromAsset(getAssets(), "FONT3.TTF");
                t3.setTypeface(ty3);

                TextView t4=(TextView)dilog.findViewById(R.id.font4);
                Typeface ty4=Typeface.createFromAsset(getAssets(), "FONT4.TTF");
                t4.setTypeface(ty4);

                TextView t5=(TextView)dilog.findViewById(R.id.font5);
                Typeface ty5=Typeface.createFromAsset(getAssets(), "FONT5.TTF");
                t5.setTypeface(ty5);

                TextView t6=(TextView)dilog.findViewById(R.id.font6);
                Typeface ty6=Typeface.createFromAsset(getAssets(), "FONT6.ttf");
                t6.setTypeface(ty6);
                // Each choice stores exactly the asset file name used for its preview above,
                // including the case of its extension (FONT2.ttf and FONT6.ttf are lower case), so
                // renaming a font file means changing both strings.
                t1.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT1.TTF");
                        editor.commit();
                        // cancel closes the dialog right after the choice is saved; there is no
                        // separate confirm step.
                        dilog.cancel();
                    }
                });
                t2.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT2.ttf");
                        editor.commit();
                        dilog.cancel();
                    }
                });

                t3.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT3.TTF");
                        editor.commit();
                        dilog.cancel();
                    }
                });

                t4.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT4.TTF");
                        editor.commit();
                        dilog.cancel();
                    }
                });

                t5.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT5.TTF");
                        editor.commit();
                        dilog.cancel();
                    }
                });
                t6.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("SET_DATE_FONT","FONT6.ttf");
                        editor.commit();
                        dilog.cancel();
                    }
                });

                // Closing through this button writes nothing, so the previously saved font stays
                // in effect.
                ImageView btnCancel=(ImageView)dilog.findViewById(R.id.setFontBtnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        dilog.cancel();
                    }
                });

                dilog.show();
            }
        });

    }
    /**
     * Opens the AmbilWarna color picker, which always starts on Color.BLUE rather than the saved
     * color; OK stores the chosen color int under SET_DATE_COLOR, and cancel leaves the stored
     * value as it was.
     */
    public void colorpicker(){
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("SET_DATE_COLOR", color);
                editor.commit();
            }
        });
        dialog.show();
    }
    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives null info and false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Loads FONT1.TTF from assets anew on every call and applies it to the TextView with the given
     * id in this activity's layout.
     */
    public void viewTypeface(int id){
        TextView txt=(TextView)findViewById(id);
        Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
        txt.setTypeface(face);
    }

    /**
     * Called by the NativeAdsManager once native ads are available. Any previous strip is removed
     * first so repeated loads replace it instead of stacking a second one; the new strip shows the
     * manager's ads as 120-pixel-high native views.
     */
    @Override
    public void onAdsLoaded() {
        if (scrollView != null) {
            LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
            scrollContainer.removeView(scrollView);
        }
        scrollView = new NativeAdScrollView(this, manager, NativeAdView.Type.HEIGHT_120);
        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
        scrollContainer.addView(scrollView);
    }

    /**
     * Nothing is done on failure, so hscrollContainer stays empty, or keeps an earlier strip if
     * one was added before.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
