package com.smart.studio.audiosurfer.Enums;

/**
 * Possible positions of objects.
 */
public enum DirectionEnum {
	/**
	 * The lane an object occupies across the track.
	 */
	LEFT,
	CENTER, 
	RIGHT
}
