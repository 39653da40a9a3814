/*
 * Stand-in for the obfuscated support library's preference fragment (android.support.v4.e.a),
 * which is not in the tree. It hands on to the framework's android.preference.PreferenceFragment,
 * shown as the child of this fragment.
 */
package android.support.v4.e;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a extends Fragment {

    private final int containerId = View.generateViewId();
    private final Preferences preferences = new Preferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The child is created first, so the subclass's d() can already add preferences to it.
        frame.getChildFragmentManager().beginTransaction().add(containerId, preferences).commitNow();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(containerId);
        return view;
    }

    /** addPreferencesFromResource. */
    public void b(int preferencesResId) {
        preferences.addPreferencesFromResource(preferencesResId);
    }

    /** findPreference. */
    public Preference a(String key) {
        return preferences.findPreference(key);
    }

    /** The framework preference fragment that holds the preferences. */
    public static class Preferences extends PreferenceFragment {
    }
}
