package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's CollisionEvent: which object caused a collision, which
 * were hit, and which one the receiving listener belongs to.
 */
public class CollisionEvent
{
	/** Sent to the listeners of an object that was hit. */
	public static final int TYPE_TARGET = 0;
	/** Sent to the listeners of the object that caused the collision. */
	public static final int TYPE_SOURCE = 1;

	private int type = TYPE_TARGET;
	private Object3D source = null;
	private Object3D object = null;
	private Object3D[] targets = null;

	CollisionEvent(int type, Object3D source, Object3D object, Object3D[] targets)
	{
		this.type = type;
		this.source = source;
		this.object = object;
		this.targets = targets;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * The object whose check caused the collision.
	 */
	public Object3D getSource()
	{
		return source;
	}

	/**
	 * The object the receiving listener was added to.
	 */
	public Object3D getObject()
	{
		return object;
	}

	/**
	 * Every object hit by the same check.
	 */
	public Object3D[] getTargets()
	{
		return targets;
	}
}
