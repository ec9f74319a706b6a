package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's Config: the static settings the game assigns.
 */
public class Config
{
	/** Whether compressed textures are cached; the host's concern. */
	public static boolean cacheCompressedTextures = false;
}
