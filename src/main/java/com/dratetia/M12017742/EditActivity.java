package com.dratetia.M12017742;

import android.app.Activity;

public class EditActivity extends Activity {
}
