/*
 * Persists two float scale values, value and fontSize, in the private SharedPreferences file
 * "ScreenValue". Getters return 1 when a key is missing, which matches the fields' initial value.
 * Setters put the value, commit, then update the field.
 */
package com.smart.studio.audiosurfer.Containers;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenValue {

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private Context context = null;
	private float value = 1;
	private float fontSize = 1;
	
	public ScreenValue(Context context){
		this.context = context;
		preferences = this.context.getSharedPreferences("ScreenValue", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	public float getFontSize() {
		fontSize = preferences.getFloat("fontSize", 1);
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		preferencesEditor.putFloat("fontSize", fontSize);
		preferencesEditor.commit();
		this.fontSize = fontSize;
	}

	public float getValue() {
		value = preferences.getFloat("value", 1);
		return value;
	}

	public void setValue(float value) {
		preferencesEditor.putFloat("value", value);
		preferencesEditor.commit();
		this.value = value;
	}
}
