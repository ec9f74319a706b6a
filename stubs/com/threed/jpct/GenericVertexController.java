package com.threed.jpct;

import java.io.Serializable;

/**
 * Stand-in for the jPCT-AE 3D engine's GenericVertexController: a subclass reads the source mesh
 * and writes the destination mesh in apply(); Mesh sets both up and copies the destination back.
 */
public abstract class GenericVertexController implements Serializable
{
	private static final long serialVersionUID = 1L;

	private SimpleVector[] sourceMesh = null;
	private SimpleVector[] destinationMesh = null;

	/**
	 * Called by Mesh.applyVertexController().
	 */
	public abstract void apply();

	void setMeshes(SimpleVector[] sourceMesh, SimpleVector[] destinationMesh)
	{
		this.sourceMesh = sourceMesh;
		this.destinationMesh = destinationMesh;
	}

	public SimpleVector[] getSourceMesh()
	{
		return sourceMesh;
	}

	public SimpleVector[] getDestinationMesh()
	{
		return destinationMesh;
	}

	/**
	 * Releases the engine side of the controller; nothing is held here.
	 */
	public void cleanup()
	{
	}

	/**
	 * Drops the source and destination meshes.
	 */
	public void destroy()
	{
		sourceMesh = null;
		destinationMesh = null;
	}
}
