package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Mesh: the vertices and triangles of an object, and the
 * vertex controller that reshapes them.
 */
public class Mesh
{
	/** Vertices in object space. */
	SimpleVector[] vertices = null;

	/** Three vertex indices per triangle. */
	int[] triangles = null;

	private GenericVertexController controller = null;

	Mesh(SimpleVector[] vertices, int[] triangles)
	{
		this.vertices = vertices;
		this.triangles = triangles;
	}

	/**
	 * Returns a copy that shares nothing with this mesh.
	 */
	Mesh copy()
	{
		SimpleVector[] copied = new SimpleVector[vertices.length];
		for (int i = 0; i < vertices.length; i++)
		{
			copied[i] = new SimpleVector(vertices[i]);
		}
		return new Mesh(copied, triangles.clone());
	}

	/**
	 * Hands the controller fresh copies of the vertices as its source and destination meshes.
	 * The modify flag is accepted as the game passes it and changes nothing here.
	 */
	public synchronized boolean setVertexController(GenericVertexController controller, boolean modify)
	{
		SimpleVector[] source = new SimpleVector[vertices.length];
		SimpleVector[] destination = new SimpleVector[vertices.length];
		for (int i = 0; i < vertices.length; i++)
		{
			source[i] = new SimpleVector(vertices[i]);
			destination[i] = new SimpleVector(vertices[i]);
		}
		controller.setMeshes(source, destination);
		this.controller = controller;
		return true;
	}

	/**
	 * Runs the controller's apply and copies the destination values into the mesh, so later
	 * changes to the destination vectors leave the mesh as it is.
	 */
	public synchronized void applyVertexController()
	{
		if (controller != null)
		{
			controller.apply();
			SimpleVector[] destination = controller.getDestinationMesh();
			for (int i = 0; i < vertices.length; i++)
			{
				vertices[i] = new SimpleVector(destination[i]);
			}
		}
	}

	public synchronized void removeVertexController()
	{
		controller = null;
	}

	/**
	 * Frees spare buffer room in the engine; nothing to do here.
	 */
	public void compress()
	{
	}
}
