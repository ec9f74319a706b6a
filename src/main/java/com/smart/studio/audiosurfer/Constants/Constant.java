package com.smart.studio.audiosurfer.Constants;

public class Constant {
	
	// Limits of objects on track
		public static final int START_LIFEBUOYS_LIMIT = 5;
		public static final int START_MAGNETS_LIMIT = 5;
		public static final int START_SHIELDS_LIMIT = 5;
		public static final int START_COINS_LIMIT = 15;
		public static final int START_SHARKS_LIMIT = 15;
		public static final int START_PALMS_LIMIT = 30;
		public static final int START_OBJECTS_LIMIT = 30;
		public static final int START_PIRATESKULL_LIMIT = 5;
		
		// Settings of stars
		public static final int STARS_SIZE = 5;
		
		// Abilitiess
		public static final int LIFEBUOY = 0;
		public static final int MAGNET = 1;
		/**
		 * Ability ids are not in declaration order: MULTIPLIER is 2, SHARK is 3, and there is no
		 * id 5 among these.
		 */
		public static final int SHARK = 3;
		public static final int SHIELD = 4;
		public static final int MULTIPLIER = 2;
		/**
		 * MULTIPLIERS is 6, a separate id from MULTIPLIER, which is 2; do not mix the two up.
		 */
		public static final int MULTIPLIERS = 6;
		
		// Bullets limit on track
		public static final int BULLETS_LIMIT = 5;
		
		// Game Mode Experienced
		public static final int GAME_MODE_ADVANCE_COST = 50000;
		
		// Vibrate time
		public static final int VIBRATE_TIME = 100;
		
		// Boat trigger 
		public static final int BOAT_TRIGGER = 200;
		
		// Magnet trigger 
		public static final int MAGNET_TRIGGER = 600;
		
		// Visibility trigger 
		public static final int VISIBILITY_TRIGGER = 2000;
		
		// Animated elements limit
		public static final int ANIMATION_ELEMENTS_LIMIT = 30;
		
		// Lifebar max length
		public static final int LIFEBAR_END = 0;
		
		public static final int END_TRACK = 40;
		
		/**
		 * TRACK_IS_OVER is negative, so it can never clash with a part index counted up from zero.
		 */
		public static final int TRACK_IS_OVER = -1; 

		public static final int MAX_LEVEL = 5; 
		
		public static final String CACHE_DIR = "AudioSurferCache";
		
		// Xml files ids
		public static final int ARCHIEVEMENTS_XML = 1;
		public static final int ABILITIES_XML = 2;
		
		public static final float ORIGINAL_INCHES = 3.88F;
}
