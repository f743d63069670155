/*
 * Shows a full-screen zipper lock screen as a system overlay window. onCreate reads preferences
 * for clock visibility, colours, fonts and the background theme index "bgid", then adds the
 * inflated layout through WindowManager. A Timer refreshes the time and date every second.
 * Dragging down from the top-centre strip steps through the ten frames of the chosen theme; the
 * last frame removes the overlay, finishes the activity and starts MyService, while releasing
 * early goes back to the first frame.
 */
package pearl.ziplock.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends AppCompatActivity {
	private Window window;
	private RelativeLayout wrapperView;
	/**
	 * Set when a touch lands in the grab strip; only after that do moves change frames.
	 */
	private boolean isDownFromStart = false;
	private int mSWidth;
	private int mSHeight;
	/**
	 * The grab strip runs from 2/5 to 3/5 of the image width.
	 */
	private int mStartWidthRange;
	private int mEndWidthRange;
	ImageView imgbg;
	ImageView imgbtn;
	LinearLayout linTop, linPwd;
	SharedPreferences sharedPrefs;
	Timer timer;
	int ThirdH;
	TextView txtTime, txtDate;
	Typeface faceTime, faceDate, faceName;
	Vibrator vibrator;
	 private WindowManager winMan;
	private int theme = 0;
	/**
	 * Each row is a theme picked by the "bgid" preference, in the same bg2, bg3, bg4, bg5, bg7
	 * order as Gridviewadapter.bgid, and its ten columns are the zipper frames.
	 */
	public int[][] bg = {

			{ R.drawable.bg2_1, R.drawable.bg2_2, R.drawable.bg2_3,
					R.drawable.bg2_4, R.drawable.bg2_5, R.drawable.bg2_6,
					R.drawable.bg2_7, R.drawable.bg2_8, R.drawable.bg2_9,
					R.drawable.bg2_10 },
			{ R.drawable.bg3_1, R.drawable.bg3_2, R.drawable.bg3_3,
					R.drawable.bg3_4, R.drawable.bg3_5, R.drawable.bg3_6,
					R.drawable.bg3_7, R.drawable.bg3_8, R.drawable.bg3_9,
					R.drawable.bg3_10 },
			{ R.drawable.bg4_1, R.drawable.bg4_2, R.drawable.bg4_3,
					R.drawable.bg4_4, R.drawable.bg4_5, R.drawable.bg4_6,
					R.drawable.bg4_7, R.drawable.bg4_8, R.drawable.bg4_9,
					R.drawable.bg4_10 },
			{ R.drawable.bg5_1, R.drawable.bg5_2, R.drawable.bg5_3,
					R.drawable.bg5_4, R.drawable.bg5_5, R.drawable.bg5_6,
					R.drawable.bg5_7, R.drawable.bg5_8, R.drawable.bg5_9,
					R.drawable.bg5_10 },
			{ R.drawable.bg7_1, R.drawable.bg7_2, R.drawable.bg7_3,
					R.drawable.bg7_4, R.drawable.bg7_5, R.drawable.bg7_6,
					R.drawable.bg7_7, R.drawable.bg7_8, R.drawable.bg7_9,
					R.drawable.bg7_10 } };
	/**
	 * Holds one more than the last frame index shown, and 10 once the final frame has unlocked.
	 */
	private int fNumber = 0;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		View decorView = getWindow().getDecorView();
		final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		decorView.setSystemUiVisibility(uiOptions);
		// These overlay parameters, TYPE_SYSTEM_ERROR, not focusable and translucent, are applied
		// to the activity window and also used to add wrapperView.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		winMan = (WindowManager) getApplicationContext().getSystemService(
				Service.WINDOW_SERVICE);
		wrapperView = new RelativeLayout(getBaseContext());
		window = getWindow();
		window.setAttributes(params);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			wrapperView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
		View.inflate(this, R.layout.activity_main_1, wrapperView);

		// MyService is started here only when CHK_ENABLE is 1; the default is 0.
		if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
			Intent service = new Intent(MainActivity.this, MyService.class);
			startService(service);
		}

		txtTime = (TextView) wrapperView.findViewById(R.id.txtScTime);
		// Time and date are shown by default and hidden only when their preference is not 1.
		if (sharedPrefs.getInt("CHK_ENABLE_TIME", 1) == 1)
			txtTime.setVisibility(View.VISIBLE);
		else
			txtTime.setVisibility(View.GONE);
		txtTime.setTextColor(sharedPrefs.getInt("SET_TIME_COLOR", Color.WHITE));

		// The font file name comes from preferences, with FONT1.TTF from assets as the default.
		faceTime = Typeface
				.createFromAsset(getAssets(),
						sharedPrefs.getString("SET_TIME_FONT", "FONT1.TTF"));
		txtTime.setTypeface(faceTime);

		txtDate = (TextView) wrapperView.findViewById(R.id.txtScDate);
		if (sharedPrefs.getInt("CHK_ENABLE_DATE", 1) == 1)
			txtDate.setVisibility(View.VISIBLE);
		else
			txtDate.setVisibility(View.GONE);
		txtDate.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", Color.WHITE));

		faceDate = Typeface
				.createFromAsset(getAssets(),
						sharedPrefs.getString("SET_DATE_FONT", "FONT1.TTF"));
		txtDate.setTypeface(faceDate);

		// Runs once right away so the text is not blank for the first second. The timer then
		// repeats every 1000 ms on its own thread, which is why doWork posts to the UI thread;
		// onDestroy cancels it.
		doWork();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				doWork();
			}
		}, 1000, 1000);
		imgbg = (ImageView) wrapperView.findViewById(R.id.imageView1);
		imgbtn = (ImageView) wrapperView.findViewById(R.id.Myimage);
		// Shows frame 0 of the saved theme; a "bgid" outside 0 to 4 throws.
		imgbg.setBackgroundResource(bg[sharedPrefs.getInt("bgid", 0)][0]);

		imgbtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The size is read on every touch because it is only known after layout.
				mSHeight = imgbg.getHeight();
				mSWidth = imgbg.getWidth();
				// For example, a width of 1080 gives a strip from x 432 to 648, and a height of
				// 1920 makes the grab area y below 320.
				mStartWidthRange = (mSWidth / 5) * 2;
				mEndWidthRange = (mSWidth / 5) * 3;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE: {
					// A touch in the top-center strip grabs the zipper; once it is grabbed,
					// the finger's tenth of the screen height picks the frame to show
					if (event.getY() < mSHeight / 6 && event.getX() > mStartWidthRange && event.getX() < mEndWidthRange) {
						isDownFromStart = true;
					} else if (isDownFromStart) {
						// Each band is a tenth of the height: with a height of 1920 a band is 192
						// px, so y 1000 gives index 5 and frame bg[theme][5]. An index of 10 or
						// more matches no case in setImage.
						int index = (int) (event.getY() / (mSHeight / 10));
						setImage(index);
					}
					break;

				}
				// Release and any other action end up here. After an unlock (fNumber 10) only the
				// counter resets; otherwise the grab is cleared and frame 0 is shown, and
				// setImage(0) leaves fNumber at 1.
				default:
					if (fNumber >= 10) {
						fNumber = 0;
						isDownFromStart = true;
					} else {
						isDownFromStart = false;
						fNumber = 0;
						setImage(0);
					}
				}
				return true;
			}
		});
		winMan.addView(wrapperView, params);
	}

	/**
	 * The theme is re-read on every call, sets fNumber to i+1, and ignores any i outside 0 to 9.
	 */
	private void setImage(int i) {
		theme = sharedPrefs.getInt("bgid", 0);
		Log.d("main", theme + "");

		switch (i) {
		case 0:
			imgbg.setBackgroundResource(bg[theme][0]);
			fNumber = 1;
			break;
		case 1:
			imgbg.setBackgroundResource(bg[theme][1]);
			fNumber = 2;
			break;
		case 2:
			imgbg.setBackgroundResource(bg[theme][2]);
			fNumber = 3;
			break;
		case 3:
			imgbg.setBackgroundResource(bg[theme][3]);
			fNumber = 4;
			break;
		case 4:
			imgbg.setBackgroundResource(bg[theme][4]);
			fNumber = 5;
			break;
		case 5:
			imgbg.setBackgroundResource(bg[theme][5]);
			fNumber = 6;
			break;
		case 6:
			imgbg.setBackgroundResource(bg[theme][6]);
			fNumber = 7;
			break;
		case 7:
			imgbg.setBackgroundResource(bg[theme][7]);
			fNumber = 8;
			break;
		case 8:
			imgbg.setBackgroundResource(bg[theme][8]);
			fNumber = 9;
			break;
		// The final frame unlocks: it finishes the activity, removes the overlay, starts
		// MyService, and sets fNumber to 10 so the release branch knows the unlock happened.
		case 9:

			imgbg.setBackgroundResource(bg[theme][9]);

			 finish();
			 winMan.removeView(wrapperView);

			Intent i1 = new Intent(getApplicationContext(), MyService.class);
			startService(i1);
			fNumber = 10;

			break;
		}
	}

	/**
	 * BitmapFactory returns null when the decoded bytes are not an image.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	/**
	 * Format preference 0, the default, gives times like "3:07 PM"; any other value gives an
	 * unpadded 24-hour string such as "15:7:9". Any exception skips that tick.
	 */
	public void doWork() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {

					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();
					String curTime = hours + ":" + minutes + ":" + seconds;

					if (sharedPrefs.getInt("SET_TIME_FORMATE", 0) == 0) {
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat df = new SimpleDateFormat("h:mm a");
						String time = df.format(Calendar.getInstance()
								.getTime());
						txtTime.setText(time);
					} else
						txtTime.setText(curTime);

					@SuppressLint("SimpleDateFormat")
					SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy");
					String date = df
							.format(Calendar.getInstance().getTime());

					txtDate.setText(date);

				} catch (Exception e) {
				}
			}
		});
	}

	private void vibrationStart(long time) {
		vibrator.vibrate(time);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false, so the key is reported as not handled here.
		return false;

	}

	// Swallows power, volume and home keys while the lock screen is shown
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		// Other keys also return false without calling super, so they never reach the views or
		// onKeyDown.
		return false;
	}
}
