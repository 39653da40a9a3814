/*
 * Stand-in for the obfuscated support library's FragmentActivity, which is not in the tree. It
 * hands on to the framework's Activity and its android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** getSupportFragmentManager. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
