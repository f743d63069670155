/*
 * Runs the main settings menu: an on/off row that both stores CHK_ENABLE and starts or stops
 * MyService, and three rows that open the background, date and time settings screens. Before
 * navigating, each row shows an interstitial ad if one has loaded. Because showing the ad delays
 * navigation, the row first records its destination in str_next, and onInterstitialDismissed reads
 * it to open the right screen once the ad closes. If no ad is loaded, the row navigates directly.
 * onResume builds and loads a fresh interstitial each time the screen returns, when the ad flag is
 * set.
 */
package pearl.ziplock.screen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Settings extends AppCompatActivity implements InterstitialAdListener {
	RelativeLayout relEnabled,relDate,relTime;
	SharedPreferences sharedPrefs;
	TextView txtEnaChk;
	/**
	 * str_next holds one of "str_back", "str_date" or "str_time", set by the last tapped row and
	 * read when the interstitial is dismissed.
	 */
	String SColor, str_next;
	Button btnEna;
	RelativeLayout relPwd,relName,relSetBackgrounds;
	int[] idss = {R.id.txtNavText, R.id.txtEnaT, R.id.txtEnaChk,R.id.txtSetDateMain,R.id.txtSetDateMainChk, R.id.txtSetTimeMain, R.id.txtSetTimeMainChk};
	private AdView adViewBanner;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// Created outside the ad flag check, so the click handlers' null checks pass even when ads
		// are off; it is only loaded inside the block, so isAdLoaded stays false and rows navigate
		// directly.
		interstitialAd = new InterstitialAd(this, arrowconst.FB_INTRESTITIAL_AD_PUB_ID);
		
		if(arrowconst.isActive_adMob == true){
		try {
        	// Call this to show Banner
            adViewBanner = new AdView(this,arrowconst.FB_BANNER_AD_PUB_ID, AdSize.BANNER_HEIGHT_50);
            adViewBanner.setAdListener(new AdListener() {
                 
                @Override
                public void onError(Ad arg0, AdError arg1) {
                }
 
                @Override
                public void onAdLoaded(Ad arg0) {               
                }
 
                @Override
                public void onAdClicked(Ad arg0) {                  
                }
                 
            });
            adViewBanner.loadAd();
        
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.addView(adViewBanner);
            
            interstitialAd.setAdListener(this);
    		interstitialAd.loadAd();
    		
        } catch (Exception e) {}
		}
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		relEnabled = (RelativeLayout)findViewById(R.id.relEnabled); 
		relDate = (RelativeLayout)findViewById(R.id.relSetDateMain);		
		relTime = (RelativeLayout)findViewById(R.id.relSetTimeMain);
		relSetBackgrounds = (RelativeLayout)findViewById(R.id.relSetBg);
		
		btnEna = (Button) findViewById(R.id.btnEnaOnOff);	
		txtEnaChk= (TextView) findViewById(R.id.txtEnaChk);
		// A missing key defaults to 0 (disabled). Opening the screen also brings the service in
		// line with the stored flag: started when it is 1, stopped otherwise.
		if(sharedPrefs.getInt("CHK_ENABLE", 0) == 1){
			btnEna.setBackgroundResource(R.drawable.checkboxactive);
			txtEnaChk.setText("Enable");
			startService(new Intent(Settings.this, MyService.class));
		}
		else{
			btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);
			txtEnaChk.setText("Disable");
			stopService(new Intent(Settings.this, MyService.class));	
		}
		
		 relEnabled.setOnClickListener(new View.OnClickListener() {
   			  @Override
   			  public void onClick(View v) {
  				
   				SharedPreferences.Editor editor = sharedPrefs.edit();
   				// Stops or starts the service together with writing the opposite flag, so the
   				// stored value and the running service change in the same tap.
   				if(sharedPrefs.getInt("CHK_ENABLE", 0) == 1){
					stopService(new Intent(Settings.this, MyService.class));
					editor.putInt("CHK_ENABLE", 0);
					btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);
					txtEnaChk.setText("Disable");
   				}
   				else{
   					startService(new Intent(Settings.this, MyService.class));
   					editor.putInt("CHK_ENABLE", 1);
   					btnEna.setBackgroundResource(R.drawable.checkboxactive);
   					txtEnaChk.setText("Enable");
   				}
   				editor.commit();
 				
 			  }
   		 });
		 
		 relSetBackgrounds.setOnClickListener(new View.OnClickListener() {
   			  @Override
   			  public void onClick(View v) {
   				// Set before show() so the dismissal callback knows which screen to open; both
   				// branches lead to the same destination.
   				str_next = "str_back";
 				if(interstitialAd!=null && interstitialAd.isAdLoaded())
 				{
 					    interstitialAd.show(); 
 				}
 				else
 				{
 					Intent inte = new Intent(Settings.this,Setbackground.class);
 					// With CLEAR_TOP, if Setbackground is already in the task, the activities
 					// above it are cleared instead of a second copy being stacked.
 					inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 					startActivity(inte);  
 				}
 			  }
   		 });
		 
		 relDate.setOnClickListener(new View.OnClickListener() {
   			  @Override
   			  public void onClick(View v) {
   				str_next = "str_date";
 				if(interstitialAd!=null && interstitialAd.isAdLoaded())
 				{
 					    interstitialAd.show(); 
 				}
 				else
 				{
 					Intent inte = new Intent(Settings.this,SettingDatePage.class);
 					inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 					startActivity(inte);  
 				}
 			  }
   		 });
		 
		 relTime.setOnClickListener(new View.OnClickListener() {
   			  @Override
   			  public void onClick(View v) {
   				str_next = "str_time";
 				if(interstitialAd!=null && interstitialAd.isAdLoaded())
 				{
 					    interstitialAd.show(); 
 				}
 				else
 				{
 					Intent inte = new Intent(Settings.this,SettingTimePage.class);
 					inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 					startActivity(inte);  
 				}
 			  }
   		 });
		 
		
	}
	
	/**
	 * Applies FONT1.TTF to the TextView with the given id, loading the typeface from assets on
	 * every call.
	 */
	public void viewTypeface(int id)
    {
         TextView view=(TextView)findViewById(id);
         Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
         view.setTypeface(face);
    }
	/**
	 * Returns true only when an active network exists and is connected or connecting, and false
	 * when there is none.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}
	@Override
	public void onInterstitialDismissed(Ad ad) {
		  // Maps the tag saved by the last tapped row to its screen, using the same activity and
		  // flag as the row's no-ad branch.
		  if(str_next.equalsIgnoreCase("str_back"))
   	 		{
   	 			Intent inte = new Intent(Settings.this,Setbackground.class);
   	 		 	inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	 	        startActivity(inte);
   	 		}
			   else if(str_next.equalsIgnoreCase("str_date"))
			   {
				   Intent inte = new Intent(Settings.this,SettingDatePage.class);
		 		   inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(inte);
			   }
			   else if(str_next.equalsIgnoreCase("str_time"))
			   {
				   Intent inte = new Intent(Settings.this,SettingTimePage.class);
		 		   inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(inte);
			   }
  		
		
	}
	/**
	 * Interstitial load errors are ignored; isAdLoaded then stays false, so taps navigate
	 * directly.
	 */
	@Override
	public void onError(Ad ad, AdError error) {}
	@Override
	public void onAdLoaded(Ad ad) {
		
	}
	@Override
	public void onAdClicked(Ad ad) {
		
	}
	
	
	/**
	 * Replaces the interstitial with a new one and starts loading it every time the screen comes
	 * back to the foreground, for example after returning from a page opened through a dismissed
	 * ad.
	 */
	@Override
	  protected void onResume() 
	  {
	      super.onResume();
	      if (arrowconst.isActive_adMob) {
	      interstitialAd = new InterstitialAd(this, arrowconst.FB_INTRESTITIAL_AD_PUB_ID);
	      interstitialAd.setAdListener(this);
	      interstitialAd.loadAd();
	      }
	  }
	
}
