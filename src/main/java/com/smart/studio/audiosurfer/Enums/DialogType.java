package com.smart.studio.audiosurfer.Enums;

/**
 * Possible types of dialog.
 */
public enum DialogType {
	/**
	 * Selects which dialog to show.
	 */
	UNLOCK,
	BUY, 
	AUTHORS,
	ANOTHER_LIFE
}
