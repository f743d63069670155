/*
 * Shows an exit screen that asks the user to confirm leaving and lists promoted apps below the two
 * buttons. When arrowconst.isActive_adMob is set, onCreate also loads a Facebook interstitial that
 * shows itself as soon as it loads. The promoted apps come from the static list kept by AdData; if
 * that list is empty, AdDataExitFetch posts to the ad service off the UI thread, getAdDataExit
 * parses the JSON reply into AdData entries, and showAd then fills the list. Tapping a row asks
 * for confirmation, sends a click count in the background and opens the app's store page.
 */
package pearl.ziplock.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

import pearl.ziplock.screen.TapToStartActivity.AdData;

public class ExitActivity extends Activity implements View.OnClickListener {
	ListView listView;
	/**
	 * Replaced by the list from AdData.getArrAdDataExit() in setContentView and showAd;
	 * getAdDataExit appends parsed entries to it and hands it back through
	 * AdData.setArrAdDataExit.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	/**
	 * Last "success" value read from the server reply; only 1 makes getAdDataExit parse the "data"
	 * array.
	 */
	int success = 0;
	Button btnYes, btnNo;
	private Context mContext;
	private InterstitialAd interstitialAd;
	/**
	 * Base address that updatecount.php and getadexit.php are appended to.
	 */
	public static final String HOST_URL = "http://adservice.example/ad_service/";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adview_layout_exit);
		mContext = this;
		// The interstitial is created and loaded only when this flag is set; otherwise the screen
		// shows just the buttons and the list.
		if (arrowconst.isActive_adMob) {
			interstitialAd = new InterstitialAd(this,
					arrowconst.FB_INTRESTITIAL_AD_PUB_ID);
			interstitialAd.loadAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onError(Ad ad, AdError adError) {

					}

					@Override
					public void onAdLoaded(Ad ad) {
						// Shows the ad over the exit screen as soon as it finishes loading.
						interstitialAd.show();
					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// Drops the reference once the user closes the ad.
						interstitialAd = null;

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}
				});
			} catch (Exception e) {

			}
		}
		// Calls the private no-argument overload below, not the Activity method; it has to run
		// after the layout is set because it looks up the buttons by id.
		setContentView();
	}

	private void setContentView() {
		btnYes = (Button) findViewById(R.id.btnyes);
		btnNo = (Button) findViewById(R.id.btnno);

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		arrAdData = AdData.getArrAdDataExit();
		// A non-empty list is shown at once; an empty one triggers a fetch, and AdDataExitFetch
		// calls showAd when the fetch finishes.
		if (arrAdData.size() > 0) {

			showAd();
		} else {

			new AdDataExitFetch().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnyes:
			// Yes broadcasts TapToStartActivity.ACTION_CLOSE before finishing, so a receiver
			// listening for that action can react as well; No only closes this screen.
			Intent myIntent = new Intent(TapToStartActivity.ACTION_CLOSE);
			sendBroadcast(myIntent);
			this.finish();
			break;
		case R.id.btnno:
			this.finish();
			break;
		}
	}

	/**
	 * Left empty so the back key does nothing and the user has to pick Yes or No.
	 */
	@Override
	public void onBackPressed() {

	}

	private void callWhenAdNotVisible() {

	}

	/**
	 * Re-reads the shared list so it sees entries stored by getAdDataExit; with an empty list it
	 * calls callWhenAdNotVisible, which does nothing, and the list view stays empty.
	 */
	private void showAd() {

		arrAdData = AdData.getArrAdDataExit();

		boolean isAdVisible;
		if (arrAdData.size() > 0) {
			isAdVisible = true;
		} else
			isAdVisible = false;

		if (isAdVisible) {
			listView = (ListView) findViewById(R.id.listView1);
			ListViewAdapter listViewAdapter = new ListViewAdapter(mContext,
					R.layout.adview_listitem_exit, arrAdData);
			listView.setAdapter(listViewAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes arrAdData, the same list handed to the adapter, so each
					// row maps to its own entry.
					gotoAppStore(arrAdData.get(position).getApp_name(),
							arrAdData.get(position).getPackage_name());
				}
			});
		} else
			callWhenAdNotVisible();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class RecordHolder {
		TextView appName, appDescription;
		ImageView appIcon, appRating;
	}

	/**
	 * Binds one AdData entry per row: icon, name, description and a star image.
	 */
	private class ListViewAdapter extends
			ArrayAdapter<TapToStartActivity.AdData> {
		int layoutResourceId;
		Context context;
		ArrayList<TapToStartActivity.AdData> data = new ArrayList<TapToStartActivity.AdData>();

		public ListViewAdapter(Context context, int layoutResourceId,
				ArrayList<TapToStartActivity.AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			RecordHolder holder = null;
			// Only a freshly inflated row builds a holder; a recycled row gets its holder back
			// from the tag.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new RecordHolder();
				holder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				holder.appRating = (ImageView) row.findViewById(R.id.apprating);
				holder.appName = (TextView) row.findViewById(R.id.appname);
				holder.appDescription = (TextView) row
						.findViewById(R.id.appdescription);
				row.setTag(holder);
			} else {
				holder = (RecordHolder) row.getTag();
			}
			TapToStartActivity.AdData myListImage = data.get(position);
			// Picasso loads the icon from the app_icon string asynchronously into the row's image
			// view.
			Picasso.with(mContext).load(myListImage.getApp_icon())
					.into(holder.appIcon);
			holder.appName.setText(myListImage.getApp_name());
			holder.appDescription.setText(myListImage.getApp_desc());

			// The font is created from assets again on every bind.
			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"Aller_Rg.ttf");
			holder.appName.setTypeface(face);
			holder.appDescription.setTypeface(face);

			holder.appName.setTextSize(18);
			holder.appDescription.setTextSize(12);

			holder.appRating.setImageResource(R.drawable.ad_star3);

			Random random = new Random();
			// nextInt(2) yields 0 or 1, so each bind picks ad_star3 or ad_star2 at random and a
			// row's stars can change when it is rebound.
			int selected_image = random.nextInt(2);

			switch (selected_image) {
			case 0:
				holder.appRating.setImageResource(R.drawable.ad_star3);
				break;
			case 1:
				holder.appRating.setImageResource(R.drawable.ad_star2);
				break;
			case 2:
				holder.appRating.setImageResource(R.drawable.ad_star1);
				break;
			default:
				holder.appRating.setImageResource(R.drawable.ad_star3);
			}
			return row;
		}
	}

	/**
	 * Runs the network fetch off the UI thread; onPostExecute runs on the UI thread, so showAd can
	 * touch views there.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... args) {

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
	 * Sends the click count for the package name passed as the first argument.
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
	 * Posts three form fields: this app's package name, the clicked package and adtype "2". The
	 * reply is only logged, and network errors are swallowed, so a failed count goes unnoticed.
	 */
	private void updateCounter(String clickedpackagename) {

		String adurl = HOST_URL + "updatecount.php";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(adurl);
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext
					.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("clickedpackagename",
					clickedpackagename));
			nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			String result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}

	}

	/**
	 * The dialog cannot be cancelled, so it closes only through Yes or No.
	 */
	private void gotoAppStore(final String appname,
			final String packagename) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setTitle(appname);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(
				"Are you sure you want to open " + appname + " in Play Store?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

						// The count is sent in the background whether or not the store page opens.
						new UpdateCounter().execute(packagename);

						// Tries the market: scheme first and falls back to the web store page when
						// no app handles that scheme.
						try {
							mContext.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("market://details?id="
													+ packagename)));
						} catch (ActivityNotFoundException anfe) {
							mContext.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("http://play.google.com/store/apps/details?id="
													+ packagename)));
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Runs on the AsyncTask's background thread. It expects a JSON object with "success" and a
	 * "data" array of objects holding app_name, app_desc, package_name and app_icon. An IO or JSON
	 * error, including a missing key, ends parsing and keeps only the entries added so far.
	 */
	private void getAdDataExit() {

		String adurl = HOST_URL + "getadexit.php";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(adurl);
		try {

			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					3);

			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			String responseBody = EntityUtils.toString(response.getEntity());

			Log.i("Response : ", "" + responseBody);

			JSONObject jsonObject = new JSONObject(responseBody);

			success = jsonObject.getInt("success");

			// Any other value skips parsing and leaves the list unchanged, so showAd shows nothing
			// new.
			if (success == 1) {

				JSONArray jsonArray = jsonObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					final JSONObject jsono = jsonArray.getJSONObject(i);

					final String app_name = jsono.getString("app_name");

					final String app_desc = jsono.getString("app_desc");

					final String package_name = jsono.getString("package_name");

					final String app_icon = jsono.getString("app_icon");

					AdData adData = new AdData();
					adData.setApp_name(app_name);
					adData.setApp_desc(app_desc);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);

					arrAdData.add(adData);

					// The list is stored back after each append, not just once after the loop.
					AdData.setArrAdDataExit(arrAdData);

				}
			}

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} catch (JSONException e) {

		}

	}
}
