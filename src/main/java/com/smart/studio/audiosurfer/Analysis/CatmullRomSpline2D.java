package com.smart.studio.audiosurfer.Analysis;

import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.ObjectType;

/**
 * Catmull-Rom segment between p1 and p2, with p0 and p3 as the outer control points. It runs in
 * the plane of the place along the track (z, the frame index) and the height (y).
 */
public class CatmullRomSpline2D
{
	private Vertex p0 = null;
	private Vertex p1 = null;
	private Vertex p2 = null;
	private Vertex p3 = null;

	public CatmullRomSpline2D(Vertex p0, Vertex p1, Vertex p2, Vertex p3)
	{
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Returns a new vertex on the segment at t from 0 (p1) to 1 (p2); it carries no object.
	 */
	public Vertex q(float t)
	{
		float y = q(t, p0.getY(), p1.getY(), p2.getY(), p3.getY());
		float z = q(t, p0.getZ(), p1.getZ(), p2.getZ(), p3.getZ());
		return new Vertex(y, z, ObjectType.NONE, null);
	}

	/**
	 * One coordinate, written from p1 outwards so that t = 0 gives p1's value exactly.
	 */
	private float q(float t, float v0, float v1, float v2, float v3)
	{
		// a, b and c are the coefficients of t, t² and t³. For points 0, 1, 2, 3 they are 1, 0 and
		// 0, so q = 1 + t, giving 2 at t = 1.
		float a = 0.5f * (v2 - v0);
		float b = 0.5f * (2 * v0 - 5 * v1 + 4 * v2 - v3);
		float c = 0.5f * (-v0 + 3 * v1 - 3 * v2 + v3);
		return v1 + t * (a + t * (b + t * c));
	}
}
