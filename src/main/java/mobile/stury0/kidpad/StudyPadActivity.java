/*
 * Runs a children's word-study screen: tapping either button, or shaking the device, picks a
 * random row from the LEVEL1 table through DataBaseHelper, then shows its English word with a
 * styled first letter, shows its image and plays its sound. Word sounds are written to a temp file
 * in the cache directory and played by mediaPlayer, while back_mediaPlayer loops quiet background
 * music; onPause and onDestroy stop and release all three players. A CountDownTimer opens
 * ScreenSaverActivity after three minutes without a new word, and each new word restarts it.
 * keep_current_index links the random picker to the Repeat menu item and the repeat image, which
 * reload the same row.
 */
package mobile.stury0.kidpad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

/**
 * Registered as both the accelerometer listener and the TextToSpeech init listener, so
 * onSensorChanged and onInit are both called on this one instance.
 */
public class StudyPadActivity extends Activity implements SensorEventListener, TextToSpeech.OnInitListener {

	// Screensaver
	private CountDownTimer _timer; 

	// TTS
	private TextToSpeech mTts;
	
	// Settings
	TextView Eng_word_view;
	Button Word_Button;
	ImageButton Description_Button;
	ImageView guide;
	

	// KurMediaplayer Instance	
	MediaPlayer mediaPlayer = null; 
	/**
	 * Looping background player, recreated by playBackgroundMp3 on every onCreate and onResume.
	 */
	MediaPlayer back_mediaPlayer = null;
	/**
	 * Assigned only by playForegroundMp3; released with the other players in onPause and
	 * onDestroy.
	 */
	MediaPlayer Fore_mediaPlayer = null;
	// Toggled on every timer tick
	boolean timerflag = true;
	
	
	// HomeKey Flag
	boolean b_HomeKeyPressed = false;
	boolean b_EnglishButton = false;
	
	// First-run flags
	boolean b_first_run_check = false;
	boolean b_n_first_run_check = false;


    private Window window;
	
    private Display display;
    
	// Keep Current word index
	private int keep_current_index = 0; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Passing this as the listener routes the engine's ready status to onInit, which sets
		// English and the pitch.
		mTts = new TextToSpeech(this, this);

		// SetupWindow
		setContentView(R.layout.main);
		
		//sensor
		 m_senMng = (SensorManager)getSystemService(SENSOR_SERVICE);
	     // Null on a device with no accelerometer; onStart checks for that before registering.
	     m_senAccelerometer = m_senMng.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	     
		//keep screen on
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//Arrange Screen size 
		 

    	window = getWindow(); 
    	
        // Screen size in pixels drives the button sizes set below.
        display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		Word_Button = findViewById(R.id.button1);
	 	Description_Button = findViewById(R.id.button2);

		// Small screens give the word button a third of the height and the image two fifths;
		// otherwise, for a height of 800, the word button gets 800*2/5-30 = 290 and the image
		// 800/2-30 = 370.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_SMALL) {
			Word_Button.getLayoutParams().width = screenWidth;
			Word_Button.getLayoutParams().height = screenHeight/3;
		
			Description_Button.getLayoutParams().width = screenWidth;
			Description_Button.getLayoutParams().height = screenHeight*2/5;
		} else {	

			Word_Button.getLayoutParams().width = screenWidth;
			Word_Button.getLayoutParams().height = (screenHeight*2/5)-30;
		
			Description_Button.getLayoutParams().width = screenWidth;
		
			Description_Button.getLayoutParams().height = screenHeight/2 - 30;

		 
		}
        
		
        
		// repeat and guide each take half the screen width.
		repeat = findViewById(R.id.repeat);
		repeat.getLayoutParams().width = (screenWidth/2);
		
		guide = findViewById(R.id.guide);
		guide.getLayoutParams().width = screenWidth/2;

		SharedPreferences pref = getSharedPreferences("pref",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		// Both flags default to false, so a fresh install takes both branches below.
		b_first_run_check = pref.getBoolean("FLAG_FIRST_RUN", false);
		b_n_first_run_check = pref.getBoolean("FLAG_N_FIRST_RUN", false);
 
		
		// Runs only while FLAG_N_FIRST_RUN is unset; clearApplicationData removes every entry of
		// the app's data directory except lib.
		if(b_n_first_run_check == false)
		{
			clearApplicationData();
			
			editor.putBoolean("FLAG_N_FIRST_RUN", true);
			editor.commit();
		}
		
		// The first launch also opens GuideScreenActivity on top of this one; the rest of onCreate
		// still runs.
		if (b_first_run_check == false) {
			editor.putBoolean("FLAG_FIRST_RUN", true);
			editor.commit();

			Intent i = new Intent(this, GuideScreenActivity.class);
			startActivity(i);
		}
		
		// onResume calls this again; playBackgroundMp3 releases any earlier player first, so the
		// call replaces the music instead of layering it.
		playBackgroundMp3();

		// Both buttons share one action: any tap loads a new random word.
		Word_Button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				ReadDatafromDBandSet();
			}
		});
		
		Description_Button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ReadDatafromDBandSet();
			}
		});
	
		// Starts the screensaver when no new word is shown for three minutes
		_timer = new CountDownTimer(180000, 60000) { 

            // Each 60-second tick only toggles timerflag; the screensaver itself is opened in
            // onFinish.
            public void onTick(long millisUntilFinished) {
            	if (timerflag == true)
            		timerflag = false;
            	else		
            		timerflag = true;
            } 
            // Fires 180000 ms after the last start() if no cancel and restart came in between.
            public void onFinish() {	Call_screensaver();  } 
		}; 		
		_timer.start();
		
		// Called directly so the window type is set during onCreate as well as when the system
		// attaches the window.
		onAttachedToWindow();
		PackageManager pm = this.getPackageManager();
		ComponentName compName =
		        new ComponentName(this.getApplicationContext(), 
		                        SettingmenuActivity.class);
		// Enables the SettingmenuActivity component on each launch; DONT_KILL_APP keeps the
		// process running while the change applies.
		pm.setComponentEnabledSetting(
		                        compName, 
		                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
		                        PackageManager.DONT_KILL_APP);      	
	} 
	private Vibrator tvib;
	private float m_fLastX;
	private float m_fLastY;
	private float m_fLastZ;
	
	private float m_fCurX;
	private float m_fCurY;
	private float m_fCurZ;
	
	private long m_lLastTime;  
	private float m_fSpeed;
	private SensorManager m_senMng;
	private Sensor m_senAccelerometer;
	/**
	 * Compared with m_fSpeed, which is the summed axis change divided by the elapsed milliseconds
	 * and scaled by 10000.
	 */
	private static final int SHAKE_THRESHOLD = 2000;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

    // Back and Clear both release the players and TTS through onDestroy, then finish; the event is
    // still passed to the superclass.
    if( (keyCode == KeyEvent.KEYCODE_BACK) ||
            ((keyCode == KeyEvent.KEYCODE_CLEAR) ))
    {
    	onDestroy();
    	finish();
    }
    return super.onKeyDown(keyCode, event);
	}
	//DataBaseQueryType_Level1


	
	public void ReadDatafromDBandSet()
	{
		// A new helper is built on each call; failures of createDataBase and openDataBase are
		// swallowed, so the query runs on whatever getReadableDatabase returns.
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
 
		byte[] imageByteArray = null;
		byte[] soundByteArray = null;

		String eng_word = null;
		
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
		}

		try {
			myDbHelper.openDataBase();
	 	} catch (SQLException sqle) {
	 		 
		}

		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		
		// Columns are read by position: 2 names the image asset, 3 the bundled sound asset, 4 a
		// file-system sound path; the word is read by column name.
		final Cursor cursor = db.rawQuery("SELECT * from LEVEL1",null);
		
		int num_Rec = cursor.getCount();
		
		Random myRandom = new Random();
	
		// nextInt(num_Rec) yields 0..num_Rec-1, so the modulo leaves it unchanged and +1 makes a
		// 1-based position: 20 rows give 1..20. An empty table makes nextInt throw.
		int Random_index = (myRandom.nextInt(num_Rec)%num_Rec)+1;
		keep_current_index = Random_index;
		
		int k= 1;
		
		// Walks forward from the first row while k counts positions: for index 1 the loop is
		// skipped and row 1 is used, and for index 4 it stops after three moveToNext calls.
		if (cursor.moveToFirst()) {
			while (Random_index != 1) {
				cursor.moveToNext();
				k++;
				if (k == Random_index)
				{
					break;
				}
			}

		imageByteArray = GetDatafromAssets(cursor.getString(2));

		// Null when column 4 is null or that file cannot be read, which triggers the asset
		// fallback below.
		soundByteArray = GetDatafromFile(cursor.getString(4)); 
		
		eng_word = cursor.getString(cursor.getColumnIndex("WORD_ENGLISH"));
			// Fall back to the bundled sound when the file-system one is missing
			if (soundByteArray == null)
			{
				soundByteArray = GetDatafromAssets(cursor.getString(3));
			}
		}
			// The image bytes, sound bytes and word are already copied out, so the cursor and
			// database can be closed before they are used.
			cursor.close();
			myDbHelper.close();
	 
			b_EnglishButton = true;
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageByteArray);
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			
			Spannable WordtoSpan = new SpannableString(eng_word);
			
			// All three spans cover only index 0 to 1, so the first letter is bold, 1.5 times
			// larger and red; eng_word needs at least one character.
			WordtoSpan.setSpan(boldSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
			WordtoSpan.setSpan(new RelativeSizeSpan(1.5f), 0, 1, 0);
			WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			Word_Button.setText(WordtoSpan);
		
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
		 	Description_Button.setImageBitmap(theImage);

			playMp3(soundByteArray);
			// Cancelling and then starting resets the countdown, so the screensaver waits a full
			// three minutes from this word.
			_timer.cancel();
			_timer.start();

	}
	
	public void playMp3(byte[] mp3SoundByteArray) {
		// Releases any earlier word sound first, so a new word cuts the old one off.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			// Wipes the cache directory, which also removes the temp sound files made by earlier
			// calls.
			trimCache(this);
			// create temp file that will hold byte array
			File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
			tempMp3.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tempMp3);
			fos.write(mp3SoundByteArray);
			fos.close();

			// resetting mediaplayer instance to evade problems
			mediaPlayer = new MediaPlayer();

			// The sound exists only as bytes, so it is played from the temp file's descriptor,
			// which setDataSource takes before the stream is closed.
			FileInputStream fis = new FileInputStream(tempMp3);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();

			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	//Activate State class
	@Override
 	public void onPause() {
	 	super.onPause();
		 
	 	// Cancelling here and starting again in onResume keeps the screensaver from firing while
	 	// the activity is not in front.
	 	_timer.cancel(); 
	 	if(mediaPlayer!= null)
	 	{
	 		mediaPlayer.stop();
	 		mediaPlayer.release();
	 		mediaPlayer = null;
	 	}
	 	
	 	if(back_mediaPlayer!= null)
	 	{
	 		back_mediaPlayer.stop();
	 		back_mediaPlayer.release();
	 		back_mediaPlayer = null;
	 	}
	 	
	 	if(Fore_mediaPlayer!= null)
	 	{
	 		Fore_mediaPlayer.stop();
	 		Fore_mediaPlayer.release();
	 		Fore_mediaPlayer = null;
	 	}

	}

	@Override
	public void onResume() {
		super.onResume();
		_timer.start();
 		// Needed because onPause released the background player.
 		playBackgroundMp3();

	 
	}


 	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	 	if(mediaPlayer!= null)
	 	{
	 		mediaPlayer.stop();
	 		mediaPlayer.release();
	 		mediaPlayer = null;
	 	}
	 	if(back_mediaPlayer!= null)
	 	{
	 		back_mediaPlayer.stop();
	 		back_mediaPlayer.release();
	 		back_mediaPlayer = null;
	 	}
	 	if(Fore_mediaPlayer!= null)
	 	{
	 		Fore_mediaPlayer.stop();
	 		Fore_mediaPlayer.release();
	 		Fore_mediaPlayer = null;
	 	}
	 	
	 	// The TTS engine is stopped and shut down only here, not in onPause.
	 	if(mTts != null)
	 	{
	 		mTts.stop();
		 	mTts.shutdown(); 
	 	}

	}


	/**
	 * Any exception during the wipe is ignored.
	 */
	public static void trimCache(Context context) {  
		
		try {  
			File dir = context.getCacheDir();  
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);

			}
		} catch (Exception e) {   
		}
	}
	/**
	 * Recursive post-order delete: children first, stopping at the first failure, then the entry
	 * itself; for a plain file the branch is skipped and only delete runs.
	 */
	public static boolean deleteDir(File dir) {  
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {  
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {   
					return false;  
				}  
			}
		
		}
		// The directory is now empty so delete it
		return dir.delete();
	} 

	// ******************************** Accelerometer ***********************//
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onStart() {
	   super.onStart();
	   // Registered in onStart and unregistered in onStop, so shakes are ignored while the
	   // activity is not visible.
	   if(m_senAccelerometer!=null) {
	    m_senMng.registerListener(this, m_senAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	   }
	}
	
	@Override
	public void onStop() {
		super.onStop();
	   if(m_senMng != null) {
		   m_senMng.unregisterListener(this);
	   }
	}
	
	public void onSensorChanged(SensorEvent event) {
		  
	   if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
	    long lCurTime = System.currentTimeMillis();
	    long lGapOfTime = (lCurTime - m_lLastTime);
	    // Samples at most once every 100 ms; the first event sees m_lLastTime at 0, so the huge
	    // gap keeps its speed far below the threshold.
	    if(lGapOfTime > 100) {
	     m_lLastTime = lCurTime;
	     m_fCurX = event.values[SensorManager.DATA_X];
	     m_fCurY = event.values[SensorManager.DATA_Y];
	     m_fCurZ = event.values[SensorManager.DATA_Z];   
		    
	     // For a summed change from 9.8 to 12.3 over 120 ms, |2.5|/120*10000 is about 208, well
	     // under 2000; it takes a change of 24 over 120 ms to reach the threshold.
	     m_fSpeed = Math.abs(m_fCurX + m_fCurY + m_fCurZ - m_fLastX - m_fLastY - m_fLastZ)  / lGapOfTime * 10000;

	     if(m_fSpeed > SHAKE_THRESHOLD) {  
	    	 ReadDatafromDBandSet();
	     }
	     
	     // The last values are stored even when a shake loaded a word, so the next sample compares
	     // against this one.
	     m_fLastX = event.values[SensorManager.DATA_X];
	     m_fLastY = event.values[SensorManager.DATA_Y];
	     m_fLastZ = event.values[SensorManager.DATA_Z];
	    }
	   }
	}

	// Background mp3
	public void playBackgroundMp3() {
		if(back_mediaPlayer!= null)
	 	{
	 		back_mediaPlayer.stop();
	 		back_mediaPlayer.release();
	 		back_mediaPlayer = null;
	 	}
		back_mediaPlayer = new MediaPlayer();
		
		try {
	        // Asset files are opened through a descriptor with an offset and length, because the
	        // asset can sit inside the package file.
	        AssetFileDescriptor afd = getAssets().openFd("background.mp3");
	        back_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        afd.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
		try {
			back_mediaPlayer.prepare();
		} catch (Exception e) { }
		
		// Volume 0.1 on both channels keeps the music at a tenth of full level; looping keeps it
		// playing until a lifecycle callback releases it.
		back_mediaPlayer.setVolume(0.1f, 0.1f);
		back_mediaPlayer.setLooping(true);
		back_mediaPlayer.start();
		
	}	

	// Foreground mp3
	public void playForegroundMp3() {
		if(Fore_mediaPlayer!= null)
	 	{
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
	 	}
		Fore_mediaPlayer = new MediaPlayer();
		
		try {
	        // Plays the KAKOONG.mp3 asset once, without looping.
	        AssetFileDescriptor afd = getAssets().openFd("KAKOONG.mp3");
	        Fore_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        afd.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
		try {
			Fore_mediaPlayer.prepare();
		} catch (Exception e) { }
		
		Fore_mediaPlayer.setVolume(5.0f, 5.0f);
		Fore_mediaPlayer.setLooping(false);
		Fore_mediaPlayer.start();
		
	}
	
	public void Call_screensaver()
	{
		Intent i = new Intent(this, ScreenSaverActivity.class);
		startActivity(i);
	}

	//*************************** TTS  ))***********************//
    public void onInit(int status) {  
    // Language and pitch are set only when the engine reports SUCCESS.
    if (status == TextToSpeech.SUCCESS) { 
        mTts.setLanguage(Locale.ENGLISH); 
         mTts.setPitch(1); }  	
    }
    
    public void TTSstartEngine(String token) {  
    	// Stops the word sound so the speech does not overlap it; QUEUE_FLUSH drops any utterance
    	// still pending.
    	if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
    	mTts.speak(token, TextToSpeech.QUEUE_FLUSH, null);
    } 
	//***************************  TTS End  ))***********************//	

	
	@Override 
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	} 
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	  super.onActivityResult(requestCode, resultCode, data); 
	  // Only request code 2 answered with result code 2 ends the activity and then the whole
	  // process.
	  if(requestCode==2) { 
	     if(resultCode==2){
	      Toast.makeText(this,"Bye!!!!!", 1000).show();
	      finish();
	      android.os.Process.killProcess(android.os.Process.myPid());
	      System.exit(0);
	     } 
	 }   
	}
	
	public void onAttachedToWindow() { 
	  // Platforms from 4.0 on reject the keyguard window type once the window is added, so it is
	  // set only on older ones.
	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD); 
	  super.onAttachedToWindow(); 
	}
	
	public void ResetClearHomeLauncher()
	{
		// Resolves the current home activity only to print its package, then disables this
		// activity's own component.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME); 

		PackageManager pm = getPackageManager();
		ResolveInfo ri = pm.resolveActivity(i, 0);
		ActivityInfo ai = ri.activityInfo;
		System.out.print( "HOME PKG NAME + " + ai.packageName );

		ComponentName compName =
				      new ComponentName(this.getApplicationContext(),
				           StudyPadActivity.class);
		pm.setComponentEnabledSetting(compName,
				      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  
				      PackageManager.DONT_KILL_APP);
		
		
	}
	
	//For asset files
	byte[] GetDatafromAssets(String filename) {
	    // Returns null for a null name or a failed open; the buffer is sized from available() and
	    // filled by a single read.
	    byte[] buffer = null;
        if(filename != null)
        {
    	    try { 
    	     InputStream is = getAssets().open(filename); 
    	     int size = is.available(); 
    	          buffer = new byte[size];
   	          is.read(buffer); 
   	          is.close();
   	} catch (IOException e) {
   	        e.printStackTrace();
   	}
        }
	return buffer;	
	}
	

	//For File System mp3
	byte[] GetDatafromFile(String filename) {
	    // Same as GetDatafromAssets, but the name is a file-system path, not an asset name.
	    byte[] buffer = null;
        if(filename != null)
        {
    	    try { 
    	    InputStream is = new FileInputStream(filename);
    	    int size = is.available(); 
    	          buffer = new byte[size];
   	          is.read(buffer); 
   	          is.close();
   	} catch (IOException e) {
   	        e.printStackTrace();
 
   	}
        }
	return buffer;	
	}

	public void clearApplicationData()
	{
	  File cache = getCacheDir();
	  // The cache directory's parent is the app's data directory; every entry in it except lib is
	  // deleted.
	  File appDir = new File(cache.getParent());
	  if(appDir.exists()){
	    String[] children = appDir.list();
	    for(String s : children){
	      if(!s.equals("lib")){
	         deleteDir2(new File(appDir, s));
	          }
	      }
	    }
	}
	/**
	 * Same shape as deleteDir, but the recursion goes through deleteDir.
	 */
	public static boolean deleteDir2(File dir) { 
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) { 
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {   
					return false;  
				}  
			}
		
		}
		// The directory is now empty so delete it
		return dir.delete();
	} 
    
	/*****************************************************         옵션 메뉴                     *******************************************************************/
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);
		// Item ids Menu.FIRST and Menu.FIRST+1 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Repeat");
		menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "Guide");
		
		return result;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		
		switch(item.getItemId())
		{
			case Menu.FIRST:
			{	
				RepeatReadDatafromDBandSet();
				break;
			}
			
			case Menu.FIRST+1:  
			{
				Intent intent = new Intent(this, GuideScreenActivity.class);
				startActivity(intent);
				
				break;
			}
			default:
			{
				// Unknown items return false so other handlers may process them.
				result = false;
				break;
			}
		}
		return result;
	}
	
	ImageView repeat;

	private TextView screensize;

	int screenWidth;
	int screenHeight;

	

	public void myClickHandler(View v) throws IllegalStateException{
		// Every click vibrates for 50 ms, then v is compared with the two views by reference.
		tvib.vibrate(50);
	 	 
	
		if (v == findViewById(R.id.repeat)){
			RepeatReadDatafromDBandSet();
		}else if (v == findViewById(R.id.guide)){
			Intent intent = new Intent(this, GuideScreenActivity.class);
			startActivity(intent);
		}
	}
	

	public void RepeatReadDatafromDBandSet()
	{
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
 
		byte[] imageByteArray = null;
		byte[] soundByteArray = null;

		String eng_word = null;
		
		int k = 1;
		
		//현재 어던 그림인지 번호를 저장해놓고 
		if( keep_current_index == 0)
			return;

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
		}

		try {
			myDbHelper.openDataBase();
	 	} catch (SQLException sqle) {
	 		 
		}

		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		
		final Cursor cursor = db.rawQuery("SELECT * from LEVEL1",null);
		
		// Uses the stored position instead of a random one, so the same row as the last word is
		// shown and played again.
		int Random_index = keep_current_index;
		
		if (cursor.moveToFirst()) {
			while (Random_index != 1) {
				cursor.moveToNext();
				k++;
				if (k == Random_index)
				{
					break;
				}
			}

		imageByteArray = GetDatafromAssets(cursor.getString(2));

		soundByteArray = GetDatafromFile(cursor.getString(4)); 
		
		eng_word = cursor.getString(cursor.getColumnIndex("WORD_ENGLISH"));
			// Fall back to the bundled sound when the file-system one is missing
			if (soundByteArray == null)
			{
				soundByteArray = GetDatafromAssets(cursor.getString(3));
			}
		}
			cursor.close();
			myDbHelper.close();
	 
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			
			Spannable WordtoSpan = new SpannableString(eng_word);
			
			WordtoSpan.setSpan(boldSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
			WordtoSpan.setSpan(new RelativeSizeSpan(1.5f), 0, 1, 0);
			WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			Word_Button.setText(WordtoSpan);
			
			b_EnglishButton = true;
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageByteArray);
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
		 	Description_Button.setImageBitmap(theImage);

			playMp3(soundByteArray);
			_timer.cancel();
			_timer.start();

	}
	
	
	/* *********************
 	 *     GIF_module
 	 ***********************/
    private static class GIFView extends View {
        /**
         * Decoded once in the constructor from the given stream.
         */
        Movie movie;
        public GIFView(Context context, InputStream is) {
            super(context);
            movie = Movie.decodeStream(is);
        }
         
        /**
         * 0 means no frame has been drawn yet; the first onDraw records the start time.
         */
        long moviestart = 0;
        @Override
        protected void onDraw(Canvas canvas) {
        	canvas.drawColor(Color.LTGRAY);
            super.onDraw(canvas);
            long now = android.os.SystemClock.uptimeMillis();
            System.out.println("now=" + now);
            if (moviestart == 0) { // first time
                moviestart = now;
            }
            System.out.println("\tmoviestart=" + moviestart);
 
            // The modulo loops the animation: with a duration of 1500 ms and 3200 ms elapsed,
            // frame time 200 is shown.
            int relTime = (int)((now - moviestart) % movie.duration());
            System.out.println("time=" + relTime + "\treltime=" + movie.duration());
 
            movie.setTime(relTime);
             
            // Drawn at x 10, y 600 in view coordinates.
            movie.draw(canvas, 10, 600);
 
            // Invalidating from onDraw schedules another draw, so the animation keeps redrawing.
            invalidate();
        }
    }

}
