/*
 * Stand-in for the Android support library's FragmentActivity, served only as AARs: the
 * project uses it as a plain Activity.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Adds nothing to Activity: getSupportFragmentManager and the other members of the support
 * library's FragmentActivity are not here.
 */
public class FragmentActivity extends Activity {
}
