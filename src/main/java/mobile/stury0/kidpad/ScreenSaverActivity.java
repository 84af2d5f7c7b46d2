/*
 * Shows the screensaver drawable stretched over the whole screen and closes itself on the first
 * touch it receives.
 */
package mobile.stury0.kidpad;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

// A picture that fills the screen until it is touched.
public class ScreenSaverActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		picture.setImageResource(R.drawable.screensaver);
		setContentView(picture);
	}

	/**
	 * Any touch finishes the activity, and returning true marks the event as used.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
