/*
 * Mutable record of where one object sits on the track: a direction, a jPCT SimpleVector position,
 * the id of the track part it belongs to, and its object type. The constructor sets all four
 * fields, and the setters replace them one at a time.
 */
package com.smart.studio.audiosurfer.Containers;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.threed.jpct.SimpleVector;

public class ObjectPlacement {
	private DirectionEnum direction;
	private SimpleVector position;
	private int trackPartId = 0; 
	private ObjectType type;
	
	public ObjectPlacement(DirectionEnum direction, SimpleVector position, int trackPartId, ObjectType type){
		this.direction = direction;
		// Stores the caller's SimpleVector reference itself, so the same vector object is shared
		// rather than copied.
		this.position = position;
		this.trackPartId = trackPartId;
		this.type = type;
	}
	
	public DirectionEnum getDirection() {
		return direction;
	}
	
	public void setDirection(DirectionEnum direction) {
		this.direction = direction;
	}
	
	public SimpleVector getPosition() {
		return position;
	}
	
	public void setPosition(SimpleVector position) {
		this.position = position;
	}
	
	public int getTrackPartId() {
		return trackPartId;
	}
	
	public void setTrackPartId(int trackPartId) {
		this.trackPartId = trackPartId;
	}

	public ObjectType getType() {
		return type;
	}

	public void setType(ObjectType type) {
		this.type = type;
	}
}
