package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the jPCT-AE 3D engine's FrameBuffer: drawing is the host's, so it only keeps its
 * size.
 */
public class FrameBuffer
{
	private int width = 0;
	private int height = 0;

	public FrameBuffer(GL10 gl, int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void clear()
	{
	}

	public void blit(Texture texture, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight, boolean transparent)
	{
	}

	public void display()
	{
	}

	public void dispose()
	{
	}

	/**
	 * Frees the buffer's GL memory; nothing is held here.
	 */
	public void freeMemory()
	{
	}
}
