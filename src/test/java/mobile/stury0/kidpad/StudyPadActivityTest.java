/*
 * Robolectric tests drive StudyPadActivity through its lifecycle controller, clicks, sensor
 * events, menu items and key events. They check the shown word, the media players, the activities
 * it starts and the enabled state of package components. Before each test, MediaPlayer is stubbed
 * so any data source counts as a clip. Each launch builds a fresh activity, and the helpers read
 * the copied word database and the clip file in the cache folder to compare what is shown and
 * played with its LEVEL1 row.
 */
package mobile.stury0.kidpad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPadActivityTest {

	/**
	 * The controller is kept so tests can pause and resume the same activity later.
	 */
	private ActivityController<StudyPadActivity> controller;
	private StudyPadActivity pad;

	@Before
	public void setUp() {
		// MediaInfo takes a duration of 600000 ms, ten minutes, and no preparation delay, so a
		// clip is still playing when a test asserts it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	private void launch() {
		// setup runs the full create-to-resume sequence, and each call makes a new activity; a
		// second launch in one test sees files left by the first.
		controller = Robolectric.buildActivity(StudyPadActivity.class).setup();
		pad = controller.get();
	}

	private String nextStarted() {
		Intent intent = shadowOf(pad).getNextStartedActivity();
		// Each call takes one queued start request and returns null when none is left, which is
		// why several tests call it once to discard the guide start of a first launch.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private String[] row(String word) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(pad.getDatabasePath("kidpad.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// SOUND holds an asset name and SOUND_PATH holds a file path that may be null; a word
		// missing from LEVEL1 fails the test here.
		try (Cursor c = db.rawQuery("SELECT SOUND, SOUND_PATH FROM LEVEL1 WHERE WORD_ENGLISH = ?",
				new String[] { word })) {
			assertTrue("not a word of LEVEL1: " + word, c.moveToFirst());
			return new String[] { c.getString(0), c.getString(1) };
		} finally {
			db.close();
		}
	}

	private byte[] playedClip() throws Exception {
		File[] clips = pad.getCacheDir().listFiles();
		// Exactly one file is expected in the cache folder: the clip the pad last played.
		assertEquals(1, clips.length);
		return Files.readAllBytes(clips[0].toPath());
	}

	// Asserts that a word of LEVEL1 is on screen with its picture and sound, and returns it.
	private String assertShowsWord() throws Exception {
		Spanned word = (Spanned) pad.Word_Button.getText();
		String[] row = row(word.toString());
		// Only the first letter is styled: bold, 1.5 times the size and red, and the bold span
		// ends at index 1.
		StyleSpan bold = word.getSpans(0, 1, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals(1.5f, word.getSpans(0, 1, RelativeSizeSpan.class)[0].getSizeChange(), 0);
		assertEquals(Color.RED, word.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(1, word.getSpanEnd(bold));
		assertTrue(pad.Description_Button.getDrawable() instanceof BitmapDrawable);
		assertTrue(pad.mediaPlayer.isPlaying());
		// With no SOUND_PATH, the played bytes must equal the asset named in SOUND.
		if (row[1] == null)
			assertArrayEquals(pad.getAssets().open(row[0]).readAllBytes(), playedClip());
		return word.toString();
	}

	private void idleMinutes(int minutes) {
		// idleFor moves the main looper's clock forward and runs delayed tasks that fall due, such
		// as the screensaver countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	@Test
	public void launchPlaysBackgroundEnablesSettingsAndSizesButtons() {
		launch();
		assertTrue(pad.back_mediaPlayer.isPlaying());
		assertTrue(pad.back_mediaPlayer.isLooping());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pad.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(pad, SettingmenuActivity.class)));
		// Sizes follow the screen: with a height of 800, the word button is 800 * 2 / 5 - 30 = 290
		// high and the picture is 800 / 2 - 30 = 370.
		assertEquals(pad.screenWidth, pad.Word_Button.getLayoutParams().width);
		assertEquals(pad.screenHeight * 2 / 5 - 30, pad.Word_Button.getLayoutParams().height);
		assertEquals(pad.screenHeight / 2 - 30, pad.Description_Button.getLayoutParams().height);
		// Platforms from 4.0 on reject a window type change after the window is added.
		assertEquals(WindowManager.LayoutParams.TYPE_BASE_APPLICATION, pad.getWindow().getAttributes().type);
	}

	@Test
	public void firstLaunchOpensGuideAndWipesDataOnce() throws Exception {
		// The parent of the cache folder is the app's data folder, which the first-launch wipe
		// clears.
		File dataDir = RuntimeEnvironment.getApplication().getCacheDir().getParentFile();
		File leftover = new File(dataDir, "leftover");
		Files.write(leftover.toPath(), new byte[] { 1 });
		launch();
		assertEquals(GuideScreenActivity.class.getName(), nextStarted());
		assertFalse(leftover.exists());

		// A second launch neither opens the guide nor wipes the data again, so the rewritten file
		// survives.
		Files.write(leftover.toPath(), new byte[] { 1 });
		launch();
		assertNull(nextStarted());
		assertTrue(leftover.exists());
	}

	@Test
	public void tappingWordOrPictureShowsNewWord() throws Exception {
		launch();
		pad.Word_Button.performClick();
		assertShowsWord();
		// Replacing the text with "x" makes the next check prove that the word was set again.
		pad.Word_Button.setText("x");
		pad.Description_Button.performClick();
		assertShowsWord();
	}

	@Test
	public void shakingShowsNewWordAndSmallMoveDoesNot() throws Exception {
		launch();
		pad.onSensorChanged(accelerometer(0, 0, 9.8f));
		// The readings are 120 ms apart in real time; a change of 0.1 leaves "Tap me!", while a
		// change of 50 on two axes counts as a shake.
		Thread.sleep(120);
		pad.onSensorChanged(accelerometer(0.1f, 0.1f, 9.8f));
		assertEquals("Tap me!", pad.Word_Button.getText().toString());
		Thread.sleep(120);
		pad.onSensorChanged(accelerometer(50, 50, 9.8f));
		assertShowsWord();
	}

	private static android.hardware.SensorEvent accelerometer(float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build();
	}

	@Test
	public void repeatShowsSameWordAgainAndNothingBeforeAWord() throws Exception {
		launch();
		// Before any word is shown, both the repeat control and menu item Menu.FIRST leave the
		// text alone and create no player.
		pad.myClickHandler(pad.repeat);
		pad.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals("Tap me!", pad.Word_Button.getText().toString());
		assertNull(pad.mediaPlayer);

		pad.Word_Button.performClick();
		String word = assertShowsWord();
		pad.Word_Button.setText("x");
		// The repeat control and menu item Menu.FIRST both show and play the same word again.
		pad.findViewById(R.id.repeat).performClick();
		assertEquals(word, assertShowsWord());
		pad.Word_Button.setText("x");
		pad.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals(word, assertShowsWord());
	}

	@Test
	public void guideImageAndMenuOpenGuide() {
		launch();
		// Discards the guide start of the first launch, so the next call sees only the click's
		// start.
		nextStarted();
		pad.findViewById(R.id.guide).performClick();
		assertEquals(GuideScreenActivity.class.getName(), nextStarted());
		pad.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		assertEquals(GuideScreenActivity.class.getName(), nextStarted());
	}

	@Test
	public void wordSoundComesFromFilePathWhenItExists() throws Exception {
		launch();
		pad.Word_Button.performClick();
		File clip = new File(pad.getFilesDir(), "own.mp3");
		Files.write(clip.toPath(), new byte[] { 7, 8, 9 });
		SQLiteDatabase db = SQLiteDatabase.openDatabase(pad.getDatabasePath("kidpad.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Setting SOUND_PATH on every row means the next word, whichever it is, must play the
		// bytes 7, 8, 9 from this file.
		db.execSQL("UPDATE LEVEL1 SET SOUND_PATH = ?", new Object[] { clip.getPath() });
		db.close();
		pad.Word_Button.performClick();
		assertArrayEquals(new byte[] { 7, 8, 9 }, playedClip());
	}

	@Test
	public void databaseIsCopiedAgainAfterFirstRunWipe() throws Exception {
		// The database is copied before launch, the launch's first-run wipe deletes it, and the
		// next word click copies it again.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("kidpad.db");
		assertTrue(dbFile.exists());
		launch();
		assertFalse(dbFile.exists());
		pad.Word_Button.performClick();
		assertTrue(dbFile.exists());
		assertShowsWord();
	}

	@Test
	public void speaksWordAfterStoppingClip() throws Exception {
		launch();
		// After a successful onInit, speaking a word also stops the word clip and clears its
		// player.
		pad.onInit(TextToSpeech.SUCCESS);
		pad.Word_Button.performClick();
		pad.TTSstartEngine("apple");
		assertEquals("apple", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertNull(pad.mediaPlayer);
	}

	@Test
	public void soundEffectPlaysOnce() {
		launch();
		pad.playForegroundMp3();
		assertTrue(pad.Fore_mediaPlayer.isPlaying());
		assertFalse(pad.Fore_mediaPlayer.isLooping());
	}

	@Test
	public void leavingHomeDisablesPad() {
		launch();
		// ResetClearHomeLauncher disables the StudyPadActivity component.
		pad.ResetClearHomeLauncher();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pad.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(pad, StudyPadActivity.class)));
	}

	@Test
	public void screensaverStartsThreeMinutesAfterLastWord() {
		launch();
		nextStarted();
		// Timeline: the word is tapped at minute 2, nothing starts at minute 4, and at minute 5,
		// three minutes after the word, the screensaver starts.
		idleMinutes(2);
		pad.Word_Button.performClick();
		idleMinutes(2);
		assertNull(nextStarted());
		idleMinutes(1);
		assertEquals(ScreenSaverActivity.class.getName(), nextStarted());
	}

	@Test
	public void backKeyEndsPadAndReleasesPlayers() {
		launch();
		pad.Word_Button.performClick();
		// The back key finishes the pad and clears both the word player and the background player.
		pad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pad.isFinishing());
		assertNull(pad.mediaPlayer);
		assertNull(pad.back_mediaPlayer);
	}

	@Test
	public void pauseStopsPlayersAndCountdownAndResumeRestartsThem() {
		launch();
		nextStarted();
		pad.Word_Button.performClick();
		pad.playForegroundMp3();
		// Pause clears all three players and stops the countdown, so four idle minutes start
		// nothing; resume restarts the background music and a new three-minute countdown.
		controller.pause();
		assertNull(pad.mediaPlayer);
		assertNull(pad.back_mediaPlayer);
		assertNull(pad.Fore_mediaPlayer);
		idleMinutes(4);
		assertNull(nextStarted());
		controller.resume();
		assertTrue(pad.back_mediaPlayer.isPlaying());
		idleMinutes(3);
		assertEquals(ScreenSaverActivity.class.getName(), nextStarted());
	}

	@Test
	public void otherActivityResultKeepsPadRunning() {
		launch();
		// Neither request code 2 with RESULT_OK nor request code 1 with result 2 finishes the pad.
		pad.onActivityResult(2, Activity.RESULT_OK, null);
		pad.onActivityResult(1, 2, null);
		assertFalse(pad.isFinishing());
	}
}
