package com.threed.jpct;

/**
 * Stand-in for the jPCT-AE 3D engine's RGBColor: a colour value handed to drawing calls.
 */
public class RGBColor
{
	public static final RGBColor RED = new RGBColor(255, 0, 0);
	public static final RGBColor WHITE = new RGBColor(255, 255, 255);

	private int red = 0;
	private int green = 0;
	private int blue = 0;

	public RGBColor(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
