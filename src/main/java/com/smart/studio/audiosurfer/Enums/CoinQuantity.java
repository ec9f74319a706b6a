package com.smart.studio.audiosurfer.Enums;

/**
 * Possible coins count during gameplay.
 */
public enum CoinQuantity {
	/**
	 * Three coin densities for a track.
	 */
	SMALL,
	NORMAL,
	LARGE
}
