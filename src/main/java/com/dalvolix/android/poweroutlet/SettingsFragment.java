/*
 * Settings screen built from R.xml.preferences for the element named by pairInfo. Each listed key
 * that is present, and whose preference implements ActivityCallback, receives the element found
 * through the activity. The activity must implement ItemSource, or the cast in onCreate throws.
 * Keys missing from the XML return null and are skipped.
 */
package com.dalvolix.android.poweroutlet;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.libandroid.item.ItemSource;

public class SettingsFragment extends PreferenceFragment {
	private String[] preferenceKeys = new String[] { "timepicker_preference",
			"edittext_preference", "restore_preference",
			"change_passwd_preference" };
	private ItemSource activity;
	private String pairInfo;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = (ItemSource) getActivity();
		Bundle arg = getArguments();
		pairInfo = arg.getString("LupiMgrFragmentBase_key_pairinfo");
		addPreferencesFromResource(R.xml.preferences);
		for (String key : preferenceKeys) {
			Preference pref = findPreference(key);
			if (pref != null && pref instanceof ActivityCallback) {
				((ActivityCallback) pref).onElement(activity.getView().findElement(pairInfo));
			}
		}
	}
}
