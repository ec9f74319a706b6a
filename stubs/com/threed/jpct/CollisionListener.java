package com.threed.jpct;

import java.io.Serializable;

/**
 * Stand-in for the jPCT-AE 3D engine's CollisionListener: told about collisions of the object it
 * was added to (see Object3D.checkForCollision).
 */
public interface CollisionListener extends Serializable
{
	public void collision(CollisionEvent event);

	public boolean requiresPolygonIDs();
}
