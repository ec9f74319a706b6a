/*
 * Persists two user settings, vibration and cache clearing, as booleans in the private
 * SharedPreferences file "SettingsValues". Setters put the value, commit, then update the field,
 * and getters reload it from the file.
 */
package com.smart.studio.audiosurfer.Containers;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsValues {
	private Context context = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;

	private boolean enableVibration = false;
	private boolean clearCache = false;
	
	public SettingsValues(Context context){
		this.context = context;
		preferences = this.context.getSharedPreferences(
				"SettingsValues", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	public boolean isEnableVibration() {
		// A missing key reads as true, so vibration is on until the user turns it off, even though
		// the field starts as false.
		enableVibration = preferences.getBoolean("enableVibration", true);
		return enableVibration;
	}
	
	public void setEnableVibration(boolean enableVibration) {
		preferencesEditor.putBoolean("enableVibration", enableVibration);
		preferencesEditor.commit();
		this.enableVibration = enableVibration;
	}
	
	public boolean isClearCache() {
		clearCache = preferences.getBoolean("clearCache", false);
		return clearCache;
	}
	public void setClearCache(boolean clearCache) {
		preferencesEditor.putBoolean("clearCache", clearCache);
		preferencesEditor.commit();
		this.clearCache = clearCache;
	}
	
	
}
