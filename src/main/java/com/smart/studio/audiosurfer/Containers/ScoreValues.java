/*
 * Keeps the player's score and statistics. Seven int values and the advanced-mode flag are stored
 * in the private SharedPreferences file "ScoreValues", while the multiplier comes from a
 * DatabaseAdapter. Preference getters read their key with a default of 0 or false and copy the
 * result into the field. Setters put the value, commit, then update the field. The multiplier has
 * only a getter, which opens the adapter, reads one ability and closes it again on every call.
 */
package com.smart.studio.audiosurfer.Containers;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Constants.Constant;

public class ScoreValues {

	private Context context = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	
	// Score
	/**
	 * Coins earned
	 */
	private int coinsValue = 0;
	/**
	 * Highest score achieved
	 */
	private int highestScoreValue = 0;
	/**
	 * Longest run: The longest singular duration of the earphones shark-free without having to call mom
	 */
	private int longestRunValue = 0;
	/**
	 * Most coins: The most coins you have possesed during one run.
	 */
	private int mostCoinsValue = 0;
	
	// Stats
	/**
	 * How many games you have played
	 */
	private int totalGamesValue = 0;
	/**
	 * How many meters you have swam
	 */
	private int totalDistanceValue = 0;
	// TODO need to think again about a situation in which user spend more coins than get during all games
	private int totalCoinsValue = 0;
	
	// Multiplyer
	private int multiplierValue = 1;
	
	// Game Mode Advanse
	private boolean gameModeAdvanceValue = false;
	
	/**
	 * Created once in the constructor; getMultiplierValue opens and closes it around each read
	 * instead of holding it open.
	 */
	private DatabaseAdapter databaseAdapter = null;
	
	public ScoreValues(Context context){
		this.context = context;
		preferences = this.context.getSharedPreferences(
				"ScoreValues", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		databaseAdapter = new DatabaseAdapter(this.context);
	}
	
	public boolean isGameModeAdvance() {
		gameModeAdvanceValue = preferences.getBoolean("gameModeAdvanceValue", false);
		return gameModeAdvanceValue;
	}

	/**
	 * Committed at once, so the flag persists and isGameModeAdvance on any instance then returns
	 * the new value.
	 */
	public void setGameModeAdvance(boolean gameModeAdvanceValue) {
		preferencesEditor.putBoolean("gameModeAdvanceValue", gameModeAdvanceValue);
		preferencesEditor.commit();
		this.gameModeAdvanceValue = gameModeAdvanceValue;
	}

	public int getMultiplierValue() {
		databaseAdapter.open();
		// Reads the ability whose id is Constant.MULTIPLIER, which is 2, and caches its value in
		// multiplierValue before the adapter is closed.
		multiplierValue = databaseAdapter.getAbility(Constant.MULTIPLIER).getValue();
		databaseAdapter.close();
		return multiplierValue;
	}

	public int getCoinsValue() {
		coinsValue = preferences.getInt("coinsValue", 0);
		return coinsValue;
	}

	/**
	 * Stores the amount exactly as given, so adding coins means passing the new total: 40 stored
	 * plus 15 earned gives setCoinsValue(55).
	 */
	public void setCoinsValue(int coinsValue) {
		preferencesEditor.putInt("coinsValue", coinsValue);
		preferencesEditor.commit();
		this.coinsValue = coinsValue;
	}

	public int getHighestScoreValue() {
		highestScoreValue = preferences.getInt("highestScoreValue", 0);
		return highestScoreValue;
	}

	/**
	 * Overwrites without comparing, so keeping only the best score depends on the caller checking
	 * getHighestScoreValue first.
	 */
	public void setHighestScoreValue(int highestScoreValue) {
		preferencesEditor.putInt("highestScoreValue", highestScoreValue);
		preferencesEditor.commit();
		this.highestScoreValue = highestScoreValue;
	}

	public int getLongestRunValue() {
		longestRunValue = preferences.getInt("longestRunValue", 0);
		return longestRunValue;
	}

	public void setLongestRunValue(int longestRunValue) {
		preferencesEditor.putInt("longestRunValue", longestRunValue);
		preferencesEditor.commit();
		this.longestRunValue = longestRunValue;
	}

	public int getMostCoinsValue() {
		mostCoinsValue = preferences.getInt("mostCoinsValue", 0);
		return mostCoinsValue;
	}

	/**
	 * Like the highest score, this value is overwritten as given; a per-run maximum holds only if
	 * the caller compares first.
	 */
	public void setMostCoinsValue(int mostCoinsValue) {
		preferencesEditor.putInt("mostCoinsValue", mostCoinsValue);
		preferencesEditor.commit();
		this.mostCoinsValue = mostCoinsValue;
	}

	public int getTotalGamesValue() {
		totalGamesValue = preferences.getInt("totalGamesValue", 0);
		return totalGamesValue;
	}

	public void setTotalGamesValue(int totalGamesValue) {
		preferencesEditor.putInt("totalGamesValue", totalGamesValue);
		preferencesEditor.commit();
		this.totalGamesValue = totalGamesValue;
	}

	public int getTotalDistanceValue() {
		totalDistanceValue = preferences.getInt("totalDistanceValue", 0);
		return totalDistanceValue;
	}

	public void setTotalDistanceValue(int totalDistanceValue) {
		preferencesEditor.putInt("totalDistanceValue", totalDistanceValue);
		preferencesEditor.commit();
		this.totalDistanceValue = totalDistanceValue;
	}

	public int getTotalCoinsValue() {
		totalCoinsValue = preferences.getInt("totalCoinsValue", 0);
		return totalCoinsValue;
	}

	public void setTotalCoinsValue(int totalCoinsValue) {
		preferencesEditor.putInt("totalCoinsValue", totalCoinsValue);
		preferencesEditor.commit();
		this.totalCoinsValue = totalCoinsValue;
	}
	
	
}
