package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Camera: a position and the direction it looks in.
 */
public class Camera
{
	private SimpleVector position = new SimpleVector();
	private SimpleVector direction = new SimpleVector(0f, 0f, 1f);

	public synchronized void setPosition(float x, float y, float z)
	{
		position = new SimpleVector(x, y, z);
	}

	/**
	 * Returns a copy of the position.
	 */
	public synchronized SimpleVector getPosition()
	{
		return new SimpleVector(position);
	}

	/**
	 * Turns the camera toward the point; a point at the camera's position leaves it as it is.
	 */
	public synchronized void lookAt(SimpleVector target)
	{
		SimpleVector toTarget = target.calcSub(position);
		if (toTarget.length() > 0f)
		{
			direction = toTarget.normalize();
		}
	}

	/**
	 * The unit vector the camera looks along.
	 */
	public synchronized SimpleVector getDirection()
	{
		return new SimpleVector(direction);
	}

	/**
	 * Moves the camera speed units along the direction (taken as a unit vector).
	 */
	public synchronized void moveCamera(SimpleVector direction, float speed)
	{
		SimpleVector move = direction.normalize();
		move.scalarMul(speed);
		position.add(move);
	}
}
