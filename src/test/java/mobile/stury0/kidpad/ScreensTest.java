/*
 * Robolectric tests for the two simple screens: the guide's only view holds the guide string, and
 * a single touch-down finishes the screensaver.
 */
package mobile.stury0.kidpad;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void guideScreenShowsHowToUseThePad() {
		GuideScreenActivity guide = Robolectric.buildActivity(GuideScreenActivity.class).setup().get();
		// The guide sets a bare TextView as its content, so that view is the first child of the
		// content frame.
		ViewGroup content = guide.findViewById(android.R.id.content);
		assertEquals(guide.getString(R.string.guide_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void touchClosesScreensaver() {
		ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN at any point is enough; no matching up event is needed.
		saver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 300, 0));
		assertTrue(saver.isFinishing());
	}
}
