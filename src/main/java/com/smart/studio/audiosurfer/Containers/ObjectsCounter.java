/*
 * Persists six gameplay counters (magnets, shields, lifebuoys, coins, lives and distance) as int
 * keys in the private SharedPreferences file "ObjectsCounter". Getters read the stored value,
 * returning 0 for a missing key, and cache it in the field. Setters write the key, commit it, then
 * set the field. Values are stored exactly as given, so a caller that adds to a counter must
 * compute the sum itself.
 */
package com.smart.studio.audiosurfer.Containers;

import android.content.Context;
import android.content.SharedPreferences;

public class ObjectsCounter {
	
	// Counters and preferences
	private Context context = null;
	/**
	 * The fields only mirror the last value read or written; the getters ignore them and read the
	 * preferences again each time.
	 */
	private int magnetsCounter = 0;
	private int shieldsCounter = 0;
	private int lifebuoysCounter = 0;
	private int coinsCounter = 0;
	private int lifesCounter = 0;
	private int distanceCounter = 0;
	
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	
	
	public ObjectsCounter(Context context){
		this.context = context;
		preferences = this.context.getSharedPreferences(
				"ObjectsCounter", Context.MODE_PRIVATE);
		// This single editor is shared by every setter, and each setter commits right after its
		// put.
		preferencesEditor = preferences.edit();
	}
	
	public int getDistanceCounter() {
		distanceCounter = preferences.getInt("distanceCounter", 0);
		return distanceCounter;
	}
	
	/**
	 * Example: setDistanceCounter(120) stores 120 under "distanceCounter", and getDistanceCounter
	 * then returns 120, even from another ObjectsCounter instance.
	 */
	public void setDistanceCounter(int distanceCounter) {
		preferencesEditor.putInt("distanceCounter", distanceCounter);
		preferencesEditor.commit();
		this.distanceCounter = distanceCounter;
	}
	
	public int getMagnetsCounter() {
		magnetsCounter = preferences.getInt("magnetsCounter", 0);
		return magnetsCounter;
	}
	
	public void setMagnetsCounter(int magnetsCounter) {
		preferencesEditor.putInt("magnetsCounter", magnetsCounter);
		preferencesEditor.commit();
		this.magnetsCounter = magnetsCounter;
	}
	
	public int getShieldsCounter() {
		shieldsCounter = preferences.getInt("shieldsCounter", 0);
		return shieldsCounter;
	}
	
	public void setShieldsCounter(int shieldsCounter) {
		preferencesEditor.putInt("shieldsCounter", shieldsCounter);
		preferencesEditor.commit();
		this.shieldsCounter = shieldsCounter;
	}
	
	public int getLifebuoysCounter() {
		lifebuoysCounter = preferences.getInt("lifebuoysCounter", 0);
		return lifebuoysCounter;
	}
	
	public void setLifebuoysCounter(int lifebuoysCounter) {
		preferencesEditor.putInt("lifebuoysCounter", lifebuoysCounter);
		preferencesEditor.commit();
		this.lifebuoysCounter = lifebuoysCounter;
	}
	
	public int getCoinsCounter() {
		coinsCounter = preferences.getInt("coinsCounter", 0);
		return coinsCounter;
	}
	
	public void setCoinsCounter(int coinsCounter) {
		preferencesEditor.putInt("coinsCounter", coinsCounter);
		preferencesEditor.commit();
		this.coinsCounter = coinsCounter;
	}
	
	public int getLifesCounter() {
		lifesCounter = preferences.getInt("lifesCounter", 0);
		return lifesCounter;
	}
	
	public void setLifesCounter(int lifesCounter) {
		preferencesEditor.putInt("lifesCounter", lifesCounter);
		preferencesEditor.commit();
		this.lifesCounter = lifesCounter;
	}
	
}
