package com.smart.studio.audiosurfer.Interfaces;

import com.threed.jpct.World;

/**
 * Main object interface.
 */
public interface Entity {
	/**
	 * Adds obj to the world.
	 * @param world
	 */
	public void addToWorld(World world);
}
