package mobile.stury0.kidpad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Shows how to use the pad; Back returns to it.
public class GuideScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView guideText = new TextView(this);
		guideText.setTextSize(24);
		guideText.setPadding(32, 32, 32, 32);
		guideText.setText(R.string.guide_text);
		setContentView(guideText);
	}
}
