package com.dalvolix.android.poweroutlet;

import android.os.Bundle;
import android.preference.Preference;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.libandroid.item.ItemSource;

/**
 * Hands the pair's element to each listed preference that implements ActivityCallback.
 */
public class SettingsFragment extends android.support.v4.e.a {
	private String[] preferenceKeys = new String[] { "timepicker_preference",
			"edittext_preference", "restore_preference",
			"change_passwd_preference" };
	private ItemSource activity;
	private String pairInfo;

	@Override
	public void d(Bundle bundle) {
		super.d(bundle);
		// The host activity must implement ItemSource, or this cast throws.
		activity = (ItemSource) c();
		Bundle arg = b();
		pairInfo = arg.getString("LupiMgrFragmentBase_key_pairinfo");
		b(R.xml.preferences);
		// Keys not found in the preferences XML, or not implementing ActivityCallback, are
		// skipped.
		for (String key : preferenceKeys) {
			Preference pref = a(key);
			if (pref != null && pref instanceof ActivityCallback) {
				// The element is looked up again for each matching preference, using the same pair
				// info.
				Element element = activity.getView().findElement(pairInfo);
				((ActivityCallback) pref).onElement(element);
			}
		}
	}
}
