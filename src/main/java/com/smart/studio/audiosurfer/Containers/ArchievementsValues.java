/*
 * Persists four achievement counters in the private SharedPreferences file "ArchievementsValues",
 * one int key per counter. Each getter reads the stored value, returning 0 when the key is absent,
 * and copies it into the matching field. Each setter writes the key, commits, then updates the
 * field. The fields only mirror the last value read or written.
 */
package com.smart.studio.audiosurfer.Containers;

import android.content.Context;
import android.content.SharedPreferences;

public class ArchievementsValues {
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private Context context = null;
	private int sharkCounter = 0;
	private int magnetCounter = 0;
	private int shieldCounter = 0;
	private int lifebuoyCounter;
	
	public ArchievementsValues(Context context){
		this.context = context;
		preferences = this.context.getSharedPreferences(
				"ArchievementsValues", Context.MODE_PRIVATE);
		// One editor is created here and reused by every setter; each commit writes all edits
		// pending on it.
		preferencesEditor = preferences.edit();
	}
	public int getSharkCounter() {
		sharkCounter = preferences.getInt("sharkCounter", 0);
		return sharkCounter;
	}
	public void setSharkCounter(int sharkCounter) {
		preferencesEditor.putInt("sharkCounter", sharkCounter);
		// commit writes synchronously before returning, so a later get call reads the new value.
		preferencesEditor.commit();
		this.sharkCounter = sharkCounter;
	}
	public int getMagnetCounter() {
		magnetCounter = preferences.getInt("magnetCounter", 0);
		return magnetCounter;
	}
	public void setMagnetCounter(int magnetCounter) {
		preferencesEditor.putInt("magnetCounter", magnetCounter);
		preferencesEditor.commit();
		this.magnetCounter = magnetCounter;
	}
	public int getShieldCounter() {
		shieldCounter = preferences.getInt("shieldCounter", 0);
		return shieldCounter;
	}
	public void setShieldCounter(int shieldCounter) {
		preferencesEditor.putInt("shieldCounter", shieldCounter);
		preferencesEditor.commit();
		this.shieldCounter = shieldCounter;
	}
	public int getLifebuoyCounter() {
		lifebuoyCounter = preferences.getInt("lifebuoyCounter", 0);
		return lifebuoyCounter;
	}
	public void setLifebuoyCounter(int lifebuoyCounter) {
		preferencesEditor.putInt("lifebuoyCounter", lifebuoyCounter);
		preferencesEditor.commit();
		this.lifebuoyCounter = lifebuoyCounter;
	}
	
}
