/*
 * Plain in-memory holder for four ability numbers: three durations and a shark value. Each field
 * starts at 0 and is read or replaced through a getter and setter pair. Nothing here is persisted.
 */
package com.smart.studio.audiosurfer.Containers;

public class AbilitiesValues {

	// Abilities
	/**
	 * Magnet long active(second)
	 */
	private int magnetTime = 0;
	/**
	 * Shield long active(second) 
	 */
	private int shieldTime = 0;
	/**
	 * Lifebuoy long active(second)
	 */
	private int lifebuoyTime = 0;
	/**
	 * Shark change 
	 */
	private int sharkValue = 0;
	
	public int getMagnetTime() {
		return magnetTime;
	}
	
	/**
	 * Stores the given value as-is, with no range check, overwriting any earlier one.
	 */
	public void setMagnetTime(int magnetTime) {
		this.magnetTime = magnetTime;
	}

	public int getShieldTime() {
		return shieldTime;
	}
	
	public void setShieldTime(int shieldTime) {
		this.shieldTime = shieldTime;
	}
	
	public int getLifebuoyTime() {
		return lifebuoyTime;
	}
	
	public void setLifebuoyTime(int lifebuoyTime) {
		this.lifebuoyTime = lifebuoyTime;
	}
	
	public int getSharkValue() {
		return sharkValue;
	}
	
	public void setSharkValue(int sharkValue) {
		this.sharkValue = sharkValue;
	}
	

}
