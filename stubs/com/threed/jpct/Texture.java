package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the jPCT-AE 3D engine's Texture: the image is the host's to draw, so the stream is
 * read to its end and nothing is kept.
 */
public class Texture
{
	public Texture(InputStream stream)
	{
		try
		{
			byte[] buffer = new byte[4096];
			while (stream.read(buffer) != -1)
			{
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
