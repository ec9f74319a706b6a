package com.smart.studio.audiosurfer.Enums;

/**
 * Type of ability.
 */
public enum AbilityType {	
	/**
	 * Kinds of ability the player can use or upgrade.
	 */
	MULTIPLIER,
	SHIELD,	
	LIFEBUOY,	
	MAGNET,
	SHARK;	
}
