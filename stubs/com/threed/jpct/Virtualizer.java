package com.threed.jpct;

import android.content.Context;

/**
 * Stand-in for the jPCT-AE 3D engine's Virtualizer, which swaps texture data out to storage;
 * textures hold no data here, so it does nothing.
 */
public class Virtualizer
{
	public void setContext(Context context)
	{
	}

	public void cleanUp()
	{
	}
}
