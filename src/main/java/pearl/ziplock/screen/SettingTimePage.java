/*
 * Builds a settings screen whose choices are written to the default SharedPreferences under four
 * keys: CHK_ENABLE_TIME (on/off), SET_TIME_FORMATE (0 or 1 from the spinner), SET_TIME_COLOR (an
 * int from the color picker) and SET_TIME_FONT (an asset font file name). Each control reads its
 * saved value when the screen opens and commits a new value as soon as the user acts, so no
 * separate save step exists. When the ad flag is set, a banner ad and a scroll of native ads are
 * also loaded. The activity is itself the native-ads listener and places the ad scroll once ads
 * arrive.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class SettingTimePage extends AppCompatActivity implements NativeAdsManager.Listener{
	Button btnEna;
	SharedPreferences sharedPrefs;
	/**
	 * View ids that onCreate styles with FONT1.TTF through viewTypeface; each id must belong to a
	 * TextView in settings_page_time, because viewTypeface casts it.
	 */
	int[] idss = {R.id.txtNavText, R.id.txtSetTimeEnT, R.id.txtSetTimeEnChk,R.id.txtSetTimeColor,R.id.txtSetTimeColorChk, R.id.txtSetTimeFont, R.id.txtSetTimeFontChk};
	RelativeLayout redEnable, relColor, relFont;
	private Spinner spinner1;
    private NativeAdsManager manager;
    private NativeAdScrollView scrollView;
    private LayoutInflater inflater;
    private AdView adViewBanner;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_time);
		
		// Ad setup runs only when the flag is on, and any exception inside it is swallowed so a
		// failing ad never stops the settings controls below from being wired.
		if(arrowconst.isActive_adMob == true){
        try {
        	// Call this to show Scroll
            manager = new NativeAdsManager(this,arrowconst.FB_NATIVE_AD_PUB_ID, 5);
            manager.setListener(this);
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
            
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            manager.loadAds();
            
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
        
            // The banner goes into the RelativeLayout with id adView, so the layout must contain
            // that container.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.addView(adViewBanner);
        } catch (Exception e) {}
		}

		
		// Must be assigned before the preference reads and click handlers below, since they all
		// use it.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		for(int i=0; i<idss.length; i++)
        {
             viewTypeface(idss[i]);
        }
		
		btnEna = (Button)findViewById(R.id.btnSetTimeEnOnOff);
		redEnable = (RelativeLayout) findViewById(R.id.relSetTimeEn);
		// A missing key defaults to 1, so the option counts as enabled until the user first turns
		// it off.
		if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1) == 1){
			btnEna.setBackgroundResource(R.drawable.checkboxactive);
		}
		else{
			btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);	
		}
		// Each tap reads the stored value and writes its opposite, keeping the checkbox image in
		// step; commit writes at once, before the handler returns.
		redEnable.setOnClickListener(new View.OnClickListener() {
  			  @Override
  			  public void onClick(View v) {
 				
  				SharedPreferences.Editor editor = sharedPrefs.edit();
  				if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1) == 1){
					editor.putInt("CHK_ENABLE_TIME", 0);
					btnEna.setBackgroundResource(R.drawable.checkboxnoneactive);
  				}
  				else{
  					editor.putInt("CHK_ENABLE_TIME", 1);
  					btnEna.setBackgroundResource(R.drawable.checkboxactive);
  				}
  				editor.commit();
				
			  }	
  		});
					
		
		relColor = (RelativeLayout) findViewById(R.id.relSetTimeColor);
		
		
		// The stored value is the spinner position: 0 for "12 hours" and 1 for "24 hours".
		String[] spinnerValues = { "12 hours", "24 hours" };
		spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner1.setAdapter(new MyAdapter(SettingTimePage.this, R.layout.custom_spinner, spinnerValues));        
        // Restores the saved choice, defaulting to position 0; the stored int is used directly as
        // the index.
        spinner1.setSelection(sharedPrefs.getInt("SET_TIME_FORMATE", 0));
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		 @Override
		 public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long id) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Position 0 stores 0 and any other position stores 1; for example, picking "24 hours"
			// (position 1) stores 1.
			if(position == 0){
				editor.putInt("SET_TIME_FORMATE", 0);
			}
			else{
				editor.putInt("SET_TIME_FORMATE", 1);
			}
			editor.commit();
			
		 }
		
		  @Override
		  public void onNothingSelected(AdapterView<?> arg0) {
		  }
		});

		relColor.setOnClickListener(new View.OnClickListener() {
  			  @Override
  			  public void onClick(View v) {
 				
  				  colorpicker();
 				
			  }	
  		});
		
		relFont = (RelativeLayout) findViewById(R.id.relSetTimeFont);
		relFont.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				// A new dialog is built on every tap; the option handlers hold this final
				// reference so they can close it after saving.
				final Dialog dilog = new Dialog(
						SettingTimePage.this, R.style.FullHeightDialog);
				dilog.getWindow().setBackgroundDrawable(
						new ColorDrawable(
								android.graphics.Color.TRANSPARENT));
				dilog.setContentView(R.layout.set_font_dialog);
				
				TextView txtTitle = (TextView) dilog.findViewById(R.id.txtDialogFontTitle);
				// The title and each option are drawn in their own typeface, so the list previews
				// every font.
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
				
				t1.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 // Stores the exact asset file name used to load this option, including
						 // its extension case, so the saved value can be passed straight back to
						 // createFromAsset.
						 SharedPreferences.Editor editor = sharedPrefs.edit();		            	   
						 editor.putString("SET_TIME_FONT", "FONT1.TTF");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
				
				t2.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 SharedPreferences.Editor editor = sharedPrefs.edit();
						             	   
						 // The extension here is lowercase ".ttf", matching the asset name used
						 // for t2 above.
						 editor.putString("SET_TIME_FONT", "FONT2.ttf");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
				
				t3.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 SharedPreferences.Editor editor = sharedPrefs.edit();
						             	   
						 editor.putString("SET_TIME_FONT", "FONT3.TTF");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
				
				t4.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 SharedPreferences.Editor editor = sharedPrefs.edit();
						             	   
						 editor.putString("SET_TIME_FONT", "FONT4.TTF");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
			
				t5.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 SharedPreferences.Editor editor = sharedPrefs.edit();
						             	   
						 editor.putString("SET_TIME_FONT", "FONT5.TTF");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
				
				t6.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						 
						 SharedPreferences.Editor editor = sharedPrefs.edit();
						             	   
						 // Lowercase ".ttf" as well, matching the file loaded for t6.
						 editor.putString("SET_TIME_FONT", "FONT6.ttf");
						 editor.commit();	      	  
						 
						 dilog.cancel();
					  }	
				 });
				
				// Closes the dialog without writing SET_TIME_FONT, so the previous font choice
				// stays.
				ImageView btnCancel = (ImageView) dilog.findViewById(R.id.setFontBtnCancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
		  			  @Override
		  			  public void onClick(View v) {
		 				
		  				 dilog.cancel();
		 				
					  }	
		  		});
			
				dilog.show();
			 }	
		});
				
		
	}
	
	/**
	 * Opens a color dialog that starts on blue; OK stores the picked color int under
	 * SET_TIME_COLOR, and Cancel writes nothing.
	 */
	public void colorpicker(){
		
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	        @Override
	        public void onOk(AmbilWarnaDialog dialog, int color) {
	        	
	        	SharedPreferences.Editor editor = sharedPrefs.edit();		            	   
	            editor.putInt("SET_TIME_COLOR", color);
            	editor.commit();
	        }
	                
	        @Override
	        public void onCancel(AmbilWarnaDialog dialog) {
	        }
	    });
	    dialog.show();
	    
	}
	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network it returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
    /**
     * Renders both the closed spinner and its dropdown rows with the custom_spinner layout, so
     * both look the same.
     */
    public class MyAdapter extends ArrayAdapter<String>{
        String[] spinnerValues;

        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
            spinnerValues = objects;
        }
        
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
             return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
             return getCustomView(pos, cnvtView, prnt);
        }
        /**
         * Inflates a new view on every call instead of reusing convertView; position indexes
         * spinnerValues, so it must be 0 or 1 here.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner, parent, false);
            
            Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
            
            TextView top_text = (TextView) mySpinner.findViewById(R.id.spinTxtTop);
            top_text.setTypeface(face);
				
            TextView main_text = (TextView) mySpinner.findViewById(R.id.spinTxtTime);
            main_text.setTypeface(face);
            main_text.setText(spinnerValues[position]);
            
            return mySpinner;
       }
	}
	/**
	 * Looks up the view by id, casts it to TextView and loads FONT1.TTF from assets again on each
	 * call.
	 */
	public void viewTypeface(int id)
    {
         TextView view=(TextView)findViewById(id);
         Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
         view.setTypeface(face);
    }
	
	
	    @Override
	    public void onAdsLoaded() {
            // Removes the previous ad scroll before adding the new one, so repeated loads replace
            // the ads instead of stacking them in hscrollContainer.
            if (scrollView != null) {
                ((LinearLayout) findViewById(R.id.hscrollContainer)).removeView(scrollView);
            }
            scrollView = new NativeAdScrollView(this, manager, NativeAdView.Type.HEIGHT_120);
            ((LinearLayout) findViewById(R.id.hscrollContainer)).addView(scrollView);
        }

	    /**
	     * Native ad errors are ignored, which leaves hscrollContainer without an ad scroll.
	     */
	    @Override
	    public void onAdError(AdError arg0) {}

}
