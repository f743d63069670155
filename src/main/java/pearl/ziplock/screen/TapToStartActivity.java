/*
 * Runs the app's full-screen start screen. It shows a Facebook interstitial and a row of native
 * ads, asks for the draw-over-other-apps permission on Android 6.0 and later, and lists promoted
 * apps fetched from an ad server. onCreate sets up the ads, then calls the private
 * setContentView(), which wires the buttons, registers a close receiver and starts AsyncTasks that
 * POST this package name to the server. Their results land in shared fields (success, arrAdData,
 * arrAdDataExit, result) on worker threads, and showAd renders them on the UI thread from
 * onPostExecute. Tapping a listed app asks for confirmation, posts a click count and opens its
 * store page; Tap to Start opens Settings and Back opens ExitActivity.
 */
package pearl.ziplock.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapToStartActivity extends AppCompatActivity implements NativeAdsManager.Listener {

    public static final String TAG = "Start_Activity";
    /**
     * Base address of the ad server; each request method appends its own endpoint script name to
     * it.
     */
    public static final String HOST_URL = "http://adservice.example/ad_service/";
    /**
     * Key of the boolean that checkNewInstall stores in the package-named preferences file on the
     * first launch.
     */
    private static String INSTALL_PREF = "install_pref";
    /**
     * Request code passed by checkdrawPermission and matched again in onActivityResult to
     * recognise the overlay-settings reply.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    Button btnTapToStart;
    LinearLayout lin_see_all;
    TextView txt_privacyPolicy;
    RecyclerView ad_recycle_view;
    /**
     * Promoted apps appended by getAdData on a worker thread. showAd displays them in list order,
     * and the click handler indexes into this same list by grid position.
     */
    ArrayList<AdData> arrAdData = new ArrayList<>();
    /**
     * Exit-screen apps appended by getAdDataExit; this screen never displays them and only
     * publishes the list through AdData.setArrAdDataExit.
     */
    ArrayList<AdData> arrAdDataExit = new ArrayList<>();
    /**
     * Server status written by getAdData on the worker thread; showAd builds the ad grid only when
     * it is 1.
     */
    int success = 0;
    /**
     * Raw reply of the most recent counter request; updateCounter and updateDownloadCounter each
     * overwrite it.
     */
    String result = "";
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private Context mContext;
    /**
     * Registered in setContentView and unregistered in onDestroy.
     */
    private FirstReceiver firstReceiver;
    /**
     * Broadcast action that makes FirstReceiver finish this activity.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";

    private NativeAdsManager manager;
    private NativeAdScrollView scrollView;
    private InterstitialAd interstitialAd;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set, or the framework throws, so
        // both window calls precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.taptostartactivity);
        mContext = this;
        context = getApplicationContext();
        activity = this;

        // The interstitial is only requested while the flag in arrowconst is on.
        if (arrowconst.isActive_adMob) {

            // Created with the placement ID from arrowconst; loadAd below starts the request, and
            // the outcome arrives through the listener.
            interstitialAd = new InterstitialAd(this,
                    arrowconst.FB_INTRESTITIAL_AD_PUB_ID);

            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Drops the reference once the user closes the ad.
                        interstitialAd = null;

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows the ad the moment it finishes loading, so it pops over the start
                        // screen without any user action.
                        interstitialAd.show();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });

            } catch (Exception e) {

            }
        }

        // Only API levels above Lollipop call the check, and checkdrawPermission itself acts only
        // from Marshmallow (23), so API 22 passes through without asking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            checkdrawPermission();


        }


        // Requests up to 5 native ads; this activity is the listener, so onAdsLoaded or onAdError
        // reports the outcome.
        manager = new NativeAdsManager(this,
                arrowconst.FB_NATIVE_AD_PUB_ID, 5);

        manager.setListener(this);
        // MediaCacheFlag.ALL asks the SDK to cache the ads' media along with the ad data.
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        manager.loadAds();


        // Calls the private no-argument overload below, not Activity.setContentView. It must run
        // after the layout is set because it looks up its views by id.
        setContentView();

    }

    @Override
    public void onAdsLoaded() {
        // On a repeated load, the earlier scroll view is removed first, so the container never
        // holds two ad rows.
        if (scrollView != null) {
            ((LinearLayout) findViewById(R.id.hscrollContainer)).removeView(scrollView);
        }

        // Builds a horizontally scrolling row from the ads now held by manager, using the
        // HEIGHT_120 template for each one.
        scrollView = new NativeAdScrollView(this, manager, NativeAdView.Type.HEIGHT_120);
        ((LinearLayout) findViewById(R.id.hscrollContainer)).addView(scrollView);

    }

    /**
     * Load failures are ignored; the container simply stays empty.
     */
    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Wires the screen's views and starts the background work; onCreate calls it once.
     */
    private void setContentView() {



        txt_privacyPolicy = (TextView) findViewById(R.id.txt_privacyPolicy);

        // The text is styled as a link, but a tap goes to the click listener below, which opens
        // the in-app policy screen.
        Spanned privacyPolicyText = Html.fromHtml("<a href='http://www.developer.example/privacy.html'>Privacy Policy</a>");
        txt_privacyPolicy.setText(privacyPolicyText);
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent PrivacyPolicy = new Intent(mContext, Privacy_Policy_activity.class);
                // CLEAR_TOP brings back an existing policy screen in the task instead of stacking
                // a second one.
                PrivacyPolicy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(PrivacyPolicy);
            }
        });
        btnTapToStart = (Button) findViewById(R.id.btntaptostart);
        btnTapToStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent TapToStart = new Intent(mContext, Settings.class);
                startActivity(TapToStart);
            }
        });

        IntentFilter firstFilter = new IntentFilter(ACTION_CLOSE);
        firstReceiver = new FirstReceiver();
        registerReceiver(firstReceiver, firstFilter);
        // checkNewInstall returns false only on the first launch. Trace: on the first start the
        // stored flag is false, the method returns false, and UpdateDownloadCounter runs; later
        // starts read true and skip it, until app data is cleared.
        boolean isNewInstall = checkNewInstall();
        if (!isNewInstall) {
            new UpdateDownloadCounter().execute();
        }
        // Both fetches end in showAd on the UI thread, so the grid can be built twice; the second
        // build replaces the first through removeAllViews.
        new AdDataFetch().execute();
        new AdDataExitFetch().execute();
        AppRater.rateNow(mContext);
    }

    // Returns whether the app has been started before, and marks it as started.
    private boolean checkNewInstall() {
        // Uses a preferences file named after the package, separate from the default preferences
        // file.
        SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean b = sp.getBoolean(INSTALL_PREF, false);
        if (!b) {
            // commit writes synchronously, so the flag is stored before this method returns.
            sp.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return b;
    }

    /**
     * Called by showAd when there is nothing to show.
     */
    private void callWhenAdNotVisible() {
    }

    /**
     * Builds the promoted-apps grid only when the last getAdData stored success 1 and added at
     * least one app; otherwise the ad area is left as it is.
     */
    private void showAd() {
        boolean adVisible = false;
        if (success == 1) {

            // Check is App data available
            if (arrAdData.size() > 0) {
                adVisible = true;
            }
        }

        if (adVisible) {
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView);
            LayoutInflater lInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = lInflater.inflate(R.layout.adview_layout, null);
            // Clears any grid left by an earlier call before adding the new one.
            adView.removeAllViews();
            adView.addView(inflatedLayout);
            // The see-all row opens the developer's store listing in whichever app handles that
            // address.
            lin_see_all = (LinearLayout) inflatedLayout.findViewById(R.id.lin_see_all);
            lin_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en")));
                }
            });
            ad_recycle_view = (RecyclerView) inflatedLayout.findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            // While frozen, the RecyclerView ignores scrolling and defers its layout requests.
            ad_recycle_view.setLayoutFrozen(true);
            // Four columns: for example, 6 apps fill one row of 4 and a second row of 2.
            GridLayoutManager llm = new GridLayoutManager(this, 4);
            llm.setOrientation(GridLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(llm);
            // The adapter holds the same arrAdData object, so a grid position matches an index
            // into arrAdData.
            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_recycle_view.setAdapter(adViewAdapter);
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(
                    new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // Position p maps to arrAdData.get(p). The name titles the dialog and
                            // the package chooses the store page.
                            gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                        }
                    }
            );

        } else {
            callWhenAdNotVisible();
        }
    }

    /**
     * Loads the main promoted-apps list off the UI thread, then renders it with showAd.
     */
    private class AdDataFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }

    }

    /**
     * Loads the exit-screen list. Its onPostExecute also calls showAd, which reads only arrAdData
     * and success.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();

        }

    }

    /**
     * Posts one click count for the package passed as the first execute argument; the reply is not
     * used here.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... clickedpackagename) {
            updateCounter(clickedpackagename[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    /**
     * Runs updateDownloadCounter off the UI thread; setContentView starts it only on the first
     * launch.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... input) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    /**
     * Sends this app's package name as form field packagename and appends every app in the reply
     * to arrAdData. The reply must be a JSON object with an integer success and, when success is
     * 1, a data array of objects with app_name, package_name and app_icon. With two entries, two
     * AdData objects are added. A network error or malformed JSON is swallowed, and entries parsed
     * before a bad one stay in the list.
     */
    private void getAdData() {
        String adurl = HOST_URL + "getad.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        String response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();

            response = EntityUtils.toString(resEntity);

            Log.i("Response : ", "" + response);
            JSONObject jsonobj = new JSONObject(response);

            // Stored in the field, unlike in getAdDataExit, because showAd reads it.
            success = jsonobj.getInt("success");

            if (success == 1) {

                JSONArray jsonarray = jsonobj.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj1 = jsonarray.getJSONObject(i);
                    String app_name = jsonobj1.getString("app_name");
                    String package_name = jsonobj1.getString("package_name");
                    String app_icon = jsonobj1.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    // Publishes this list object to the static holder; calling it again for each
                    // item sets the same reference.
                    AdData.setArrAdData(arrAdData);
                }

            }

        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        }
    }

    /**
     * Same request shape as getAdData against the exit endpoint. Each entry also carries app_desc,
     * and a missing key stops parsing at that entry.
     */
    private void getAdDataExit() {
        String adurl = HOST_URL + "getadexit.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        String response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();

            response = EntityUtils.toString(resEntity);

            Log.i("Response : ", "" + response);
            JSONObject jsonobj = new JSONObject(response);

            // Local variable, so the success field that showAd reads keeps the value getAdData
            // set.
            int success = jsonobj.getInt("success");

            if (success == 1) {

                JSONArray jsonarray = jsonobj.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj1 = jsonarray.getJSONObject(i);
                    String app_name = jsonobj1.getString("app_name");
                    String app_desc = jsonobj1.getString("app_desc");
                    String package_name = jsonobj1.getString("package_name");
                    String app_icon = jsonobj1.getString("app_icon");


                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setApp_desc(app_desc);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdDataExit.add(adData);
                    AdData.setArrAdDataExit(arrAdDataExit);
                }

            }

        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        }
    }

    /**
     * Reports a click on a promoted app. It posts this package as frompackagename, the clicked one
     * as clickedpackagename and adtype 1, then keeps the raw reply in result.
     */
    private void updateCounter(String clickedpackagename) {
        String adurl = HOST_URL + "updatecount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        String response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "1"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();

            response = EntityUtils.toString(resEntity);
            result = response;

            Log.i("Response : ", "" + response);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {

        }
    }

    /**
     * Posts this package name to the download-count endpoint and keeps the raw reply in result;
     * failures are ignored.
     */
    private void updateDownloadCounter() {
        String adurl = HOST_URL + "updatedownloadcount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        String response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();

            response = EntityUtils.toString(resEntity);
            result = response;

            Log.i("Response : ", "" + response);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Asks for confirmation before leaving for the store. The dialog cannot be closed by Back or
     * an outside tap, only by its buttons.
     */
    private void gotoAppStore(final String appname, final String packagename) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(appname);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(
                "Are you sure you want to open " + appname + " in Play Store?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        // The click is posted whenever the user confirms, before the store is
                        // opened.
                        new UpdateCounter().execute(packagename);
                        try {
                            // The market scheme targets an installed store app. If no app handles
                            // it, ActivityNotFoundException leads to the web-page fallback below.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + packagename)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packagename)));
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Does not call super, so Back opens ExitActivity instead of closing this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(mContext, ExitActivity.class);
        startActivity(intent);

    }

    /**
     * Value object for one promoted app; its fields start as empty strings, so the getters return
     * empty text for anything never set. The static lists are shared across the process and are
     * replaced by reference through the setters, which getAdData and getAdDataExit use to publish
     * their lists.
     */
    public static class AdData {
        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String app_desc = "";
        String app_banner = "";

        public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();


        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_Banner() {
            return app_banner;
        }

        public void setApp_Banner(String app_banner) {
            this.app_banner = app_banner;
        }

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        public static void setArrAdData(ArrayList<AdData> arrAdData) {
            AdData.arrAdData = arrAdData;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }


    /**
     * Binds each AdData to an adview_listitem row: Picasso loads the icon from app_icon, and the
     * name is shown at text size 12.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        ArrayList<AdData> data = new ArrayList<>();
        int layoutResourceId;
        Context context;

        /**
         * Leaves data as an empty list, so this adapter reports zero items.
         */
        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<AdData> data) {

            // Stores the caller's list reference, so the adapter sees later changes to that list.
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            AdViewHolderView viewHolder = new AdViewHolderView(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int pos) {
            AdData item = data.get(pos);
            // Loads with the enclosing activity's mContext, not the adapter's own context field.
            Picasso.with(mContext).load(item.getApp_icon()).into(holder.appicon);
            holder.appname.setText(item.getApp_name());
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    //------------- Receivers ---------------

    class FirstReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            // Finishes this activity when a broadcast with ACTION_CLOSE arrives, which lets
            // another screen close the start screen.
            if (intent.getAction().equals(ACTION_CLOSE)) {

                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setContentView, so the receiver does not outlive the
        // activity.
        unregisterReceiver(firstReceiver);
    }

    /**
     * On Android 6.0 and later, opens the system screen for this package's overlay permission when
     * it is not yet granted. The reply returns to onActivityResult with PERMISSION_REQUEST_CODE.
     */
    public void checkdrawPermission() {
        // check if we already  have permission to draw over other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                // if not construct intent to request permission
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // request permission via start activity for result
                startActivityForResult(intent, PERMISSION_REQUEST_CODE);
            }


        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks canDrawOverlays directly instead of relying on resultCode to learn whether the
        // permission was granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.provider.Settings.canDrawOverlays(this)) {
// Permission granted

                }

            }

        }
    }
}
