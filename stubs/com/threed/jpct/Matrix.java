package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Matrix: a 4x4 float matrix for row vectors (a point is
 * multiplied from the left, the translation sits in the last row).
 */
public class Matrix
{
	float[][] mat = new float[4][4];

	/**
	 * Creates an identity matrix.
	 */
	public Matrix()
	{
		for (int i = 0; i < 4; i++)
		{
			mat[i][i] = 1f;
		}
	}

	public Matrix(Matrix matrix)
	{
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				mat[i][j] = matrix.mat[i][j];
			}
		}
	}

	/**
	 * Sets this matrix to this times the given one, so the given transform is applied after this
	 * one.
	 */
	public void matMul(Matrix matrix)
	{
		float[][] result = new float[4][4];
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				float sum = 0f;
				for (int k = 0; k < 4; k++)
				{
					sum += mat[i][k] * matrix.mat[k][j];
				}
				result[i][j] = sum;
			}
		}
		mat = result;
	}

	/**
	 * Rotates around the x axis; a positive angle turns the z axis toward +y.
	 */
	public void rotateX(float angle)
	{
		Matrix rotation = new Matrix();
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		rotation.mat[1][1] = cos;
		rotation.mat[1][2] = -sin;
		rotation.mat[2][1] = sin;
		rotation.mat[2][2] = cos;
		matMul(rotation);
	}

	/**
	 * Rotates around the y axis; a positive angle turns the x axis toward +z.
	 */
	public void rotateY(float angle)
	{
		Matrix rotation = new Matrix();
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		rotation.mat[0][0] = cos;
		rotation.mat[0][2] = sin;
		rotation.mat[2][0] = -sin;
		rotation.mat[2][2] = cos;
		matMul(rotation);
	}

	/**
	 * Adds the vector to the translation row.
	 */
	public void translate(SimpleVector vector)
	{
		mat[3][0] += vector.x;
		mat[3][1] += vector.y;
		mat[3][2] += vector.z;
	}

	/**
	 * Returns the translation row.
	 */
	public SimpleVector getTranslation()
	{
		return new SimpleVector(mat[3][0], mat[3][1], mat[3][2]);
	}
}
