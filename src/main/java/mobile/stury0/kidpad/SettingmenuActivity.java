package mobile.stury0.kidpad;

import android.app.Activity;

// Declared disabled in the manifest; StudyPadActivity enables it. Nothing starts it.
public class SettingmenuActivity extends Activity {
}
