package com.smart.studio.audiosurfer.Containers;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;

/**
 * One point of the level: its height (y), its place along the track (z, the frame index during
 * analysis) and the object it carries, or ObjectType.NONE. The track mesh also wraps its own
 * vertices in it, by mesh index and z, to sort them along the track.
 */
public class Vertex implements Comparable<Vertex> {
	
	private float y = 0.0f;
	private float z = 0.0f;
	private int index = 0;
	/**
	 * Defaults to NONE, so a mesh vertex carries no object.
	 */
	private ObjectType type = ObjectType.NONE;
	/**
	 * Null for mesh vertices and for the points made by the spline.
	 */
	private DirectionEnum direction = null;
	
	public Vertex(){
	}
	
	/** A mesh vertex: its index in the mesh and its z. */
	public Vertex(int index, float z){
		this.index = index;
		this.z = z;
	}
	
	/** A level point: height, place along the track, object and lane. */
	public Vertex(float y, float z, ObjectType type, DirectionEnum direction){
		this.y = y;
		this.z = z;
		this.type = type;
		this.direction = direction;
	}
	
	public float getY() {
		return y;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public float getZ() {
		return z;
	}
	
	public int getIndex() {
		return index;
	}
	
	public ObjectType getType() {
		return type;
	}
	
	public void setType(ObjectType type) {
		this.type = type;
	}
	
	public DirectionEnum getDirection() {
		return direction;
	}
	
	public void setDirection(DirectionEnum direction) {
		this.direction = direction;
	}
	
	/** Orders vertices along the track, by z. */
	@Override
	public int compareTo(Vertex another) {
		// Only z is compared, so two vertices at the same place compare as equal whatever their
		// height, object or index. This ordering is not consistent with equals.
		return Float.compare(z, another.z);
	}
}
