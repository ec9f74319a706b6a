package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's SimpleVector: a plain three float vector with the
 * arithmetic the game and the other stand-ins use.
 */
public class SimpleVector
{
	public float x = 0f;
	public float y = 0f;
	public float z = 0f;

	public SimpleVector()
	{
	}

	public SimpleVector(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector vector)
	{
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}

	/**
	 * Adds the vector to this one.
	 */
	public void add(SimpleVector vector)
	{
		x += vector.x;
		y += vector.y;
		z += vector.z;
	}

	/**
	 * Returns this minus the vector as a new vector; this one is unchanged.
	 */
	public SimpleVector calcSub(SimpleVector vector)
	{
		return new SimpleVector(x - vector.x, y - vector.y, z - vector.z);
	}

	public SimpleVector calcAdd(SimpleVector vector)
	{
		return new SimpleVector(x + vector.x, y + vector.y, z + vector.z);
	}

	public float calcDot(SimpleVector vector)
	{
		return x * vector.x + y * vector.y + z * vector.z;
	}

	public SimpleVector calcCross(SimpleVector vector)
	{
		return new SimpleVector(y * vector.z - z * vector.y, z * vector.x - x * vector.z, x * vector.y - y * vector.x);
	}

	/**
	 * Multiplies this vector by the factor.
	 */
	public void scalarMul(float factor)
	{
		x *= factor;
		y *= factor;
		z *= factor;
	}

	public float length()
	{
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector vector)
	{
		return calcSub(vector).length();
	}

	/**
	 * Returns a normalized copy; a zero vector comes back as a zero vector.
	 */
	public SimpleVector normalize()
	{
		float length = length();
		if (length == 0f)
		{
			return new SimpleVector();
		}
		return new SimpleVector(x / length, y / length, z / length);
	}

	/**
	 * Returns this point transformed by the matrix (row vector times matrix, translation row
	 * included).
	 */
	public SimpleVector calcMatMul(Matrix matrix)
	{
		float[][] m = matrix.mat;
		return new SimpleVector(
				x * m[0][0] + y * m[1][0] + z * m[2][0] + m[3][0],
				x * m[0][1] + y * m[1][1] + z * m[2][1] + m[3][1],
				x * m[0][2] + y * m[1][2] + z * m[2][2] + m[3][2]);
	}

	@Override
	public String toString()
	{
		return "(" + x + "," + y + "," + z + ")";
	}
}
