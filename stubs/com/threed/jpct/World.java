package com.threed.jpct;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the jPCT-AE 3D engine's World: the objects of a scene (a copy-on-write list, as
 * game threads walk it while others add) and its camera. Rendering is the host's.
 */
public class World
{
	private final List<Object3D> objects = new CopyOnWriteArrayList<Object3D>();
	private Camera camera = new Camera();

	public World()
	{
	}

	/**
	 * Adds the object once and returns its ID.
	 */
	public int addObject(Object3D object)
	{
		((CopyOnWriteArrayList<Object3D>) objects).addIfAbsent(object);
		object.setWorld(this);
		return object.getID();
	}

	List<Object3D> getObjectList()
	{
		return objects;
	}

	public Camera getCamera()
	{
		return camera;
	}

	/**
	 * Moves the camera step units along direction. The ellipsoid and recursion depth of the
	 * engine's sliding collision are not used: nothing stops the camera, so this returns false.
	 */
	public boolean checkCameraCollisionEllipsoid(SimpleVector direction, SimpleVector ellipsoid, float step, int recursionDepth)
	{
		camera.moveCamera(direction, step);
		return false;
	}

	public void removeAll()
	{
		for (Object3D object : objects)
		{
			object.setWorld(null);
		}
		objects.clear();
	}

	public void setAmbientLight(int r, int g, int b)
	{
	}

	public void compileAllObjects()
	{
	}

	/**
	 * Draws nothing into the buffer, unlike jPCT, which renders the scene there.
	 */
	public void renderScene(FrameBuffer buffer)
	{
	}

	public void draw(FrameBuffer buffer)
	{
	}

	public void dispose()
	{
	}
}
