package com.smart.studio.audiosurfer.Enums;

/**
 * List of possible receiving modes.
 */
public enum ReceivingMode {
	/**
	 * The explicit values start at 1, not 0, so they differ from ordinal().
	 */
	GET(1),
	USE(2),
	NONE(3);
	
	private int value = 0;
	
	ReceivingMode(int value){
		this.value = value;
	}
	
	/** Return int value. */
	public int getValue() {
		return value;
	} 
}
