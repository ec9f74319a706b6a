package com.threed.jpct.util;

/**
 * Stand-in for the jPCT-AE 3D engine's MemoryHelper: compacting the heap is left to the Java
 * runtime, so compact() does nothing.
 */
public class MemoryHelper
{
	public static void compact()
	{
	}
}
