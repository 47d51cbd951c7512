package com.abc.oa;

import android.app.Activity;

/**
 * Base of the older version's screens: a plain Activity. The screens set their own content views
 * (their title bars hold a Button back and a TextView title) and fall back on Activity's
 * onTouchEvent.
 */
public class BaseActivity extends Activity {
}
