package mobile.stury0.kidpad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// Starts the pad as Android starts its launcher activity, prints what the screen shows and
// writes target/screen.png. Run: mvn -B -ntp test -Dtest=LaunchPad -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchPad {

	@Test
	public void launch() throws Exception {
		// The host's part: Robolectric's MediaPlayer plays whatever it is told about.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		StudyPadActivity pad = Robolectric.buildActivity(StudyPadActivity.class).setup().get();
		System.out.println("Word button: " + pad.Word_Button.getText());
		System.out.println("Started: " + shadowOf(pad).getNextStartedActivity());
		View screen = pad.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}
}
