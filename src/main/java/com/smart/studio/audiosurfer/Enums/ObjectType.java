/*
 * Kinds of game objects, each with a fixed integer code from 0 to 13 in declaration order;
 * VertexController treats NONE as no object to place.
 */
package com.smart.studio.audiosurfer.Enums;

/**
 * List of possible objects.
 */
public enum ObjectType {
	SHARK(0),
	COIN(1),
	BOAT(2),	
	LIFEBUOY(3),
	SURFER(4),
	PIRATE(5),
	PALM(6),
	SHIELD(7),
	MAGNET(8),
	TARGET(9),
	BULLET(10),
	SURFBOARD(11),
	SCORE(12),
	NONE(13);
	
	private int value = 0;
	
	private ObjectType(int value){
		this.value = value;
	}
	
	/** Return value int. */
	public int getValue() {
		return value;
	} 
}
