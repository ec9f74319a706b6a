package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Primitives: simple meshes centred on the origin.
 */
public class Primitives
{
	/**
	 * A sphere of radius scale with faces rings from pole to pole and twice as many segments
	 * around, so its bounding box is centred on the origin.
	 */
	public static Object3D getSphere(int faces, float scale)
	{
		int rings = Math.max(2, faces);
		int segments = 2 * rings;
		SimpleVector[] vertices = new SimpleVector[(rings + 1) * (segments + 1)];
		for (int ring = 0; ring <= rings; ring++)
		{
			double theta = Math.PI * ring / rings;
			for (int segment = 0; segment <= segments; segment++)
			{
				double phi = 2 * Math.PI * segment / segments;
				vertices[ring * (segments + 1) + segment] = new SimpleVector(
						(float) (scale * Math.sin(theta) * Math.cos(phi)),
						(float) (scale * Math.cos(theta)),
						(float) (scale * Math.sin(theta) * Math.sin(phi)));
			}
		}
		return new Object3D(new Mesh(vertices, grid(rings, segments)));
	}

	/**
	 * A box scale wide and deep on each side of the origin, and scale * scaleHeight high on each
	 * side.
	 */
	public static Object3D getBox(float scale, float scaleHeight)
	{
		float height = scale * scaleHeight;
		SimpleVector[] vertices = new SimpleVector[8];
		for (int i = 0; i < 8; i++)
		{
			vertices[i] = new SimpleVector((i & 1) == 0 ? -scale : scale, (i & 2) == 0 ? -height : height, (i & 4) == 0 ? -scale : scale);
		}
		int[] triangles = {
				0, 1, 3, 0, 3, 2,
				4, 6, 7, 4, 7, 5,
				0, 4, 5, 0, 5, 1,
				2, 3, 7, 2, 7, 6,
				0, 2, 6, 0, 6, 4,
				1, 5, 7, 1, 7, 3 };
		return new Object3D(new Mesh(vertices, triangles));
	}

	/**
	 * A flat square in the x/y plane made of quads by quads squares, each scale long.
	 */
	public static Object3D getPlane(int quads, float scale)
	{
		SimpleVector[] vertices = new SimpleVector[(quads + 1) * (quads + 1)];
		float half = quads * scale / 2f;
		for (int row = 0; row <= quads; row++)
		{
			for (int column = 0; column <= quads; column++)
			{
				vertices[row * (quads + 1) + column] = new SimpleVector(column * scale - half, row * scale - half, 0f);
			}
		}
		return new Object3D(new Mesh(vertices, grid(quads, quads)));
	}

	/**
	 * Two triangles for each cell of a grid of (rows + 1) * (columns + 1) vertices.
	 */
	private static int[] grid(int rows, int columns)
	{
		int[] triangles = new int[rows * columns * 6];
		int index = 0;
		for (int row = 0; row < rows; row++)
		{
			for (int column = 0; column < columns; column++)
			{
				int a = row * (columns + 1) + column;
				int b = a + 1;
				int c = a + columns + 1;
				int d = c + 1;
				triangles[index++] = a;
				triangles[index++] = c;
				triangles[index++] = b;
				triangles[index++] = b;
				triangles[index++] = c;
				triangles[index++] = d;
			}
		}
		return triangles;
	}
}
