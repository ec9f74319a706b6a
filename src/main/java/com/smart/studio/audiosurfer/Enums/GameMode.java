package com.smart.studio.audiosurfer.Enums;

/**
 * Possible modes of game.
 */
public enum GameMode {
	/**
	 * The two ways a game can be played.
	 */
	NORMAL,
	ADVANCE
}
