package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Light: lighting is the host's, so it keeps nothing.
 */
public class Light
{
	public Light(World world)
	{
	}

	public void setIntensity(float r, float g, float b)
	{
	}

	public void setPosition(SimpleVector position)
	{
	}

	public void dispose()
	{
	}
}
