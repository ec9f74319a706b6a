package com.threed.jpct;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the jPCT-AE 3D engine's TextureManager: one instance keeping textures by name.
 * Uploading, compressing and virtualizing are the host's and do nothing here.
 */
public class TextureManager
{
	private static final TextureManager instance = new TextureManager();

	private final Map<String, Texture> textures = new ConcurrentHashMap<String, Texture>();

	private TextureManager()
	{
	}

	public static TextureManager getInstance()
	{
		return instance;
	}

	/**
	 * Stores the texture under the name, replacing one of the same name.
	 */
	public void addTexture(String name, Texture texture)
	{
		textures.put(name, texture);
	}

	/**
	 * Returns the texture of that name, or null.
	 */
	public Texture getTexture(String name)
	{
		return textures.get(name);
	}

	public void removeTexture(String name)
	{
		textures.remove(name);
	}

	/**
	 * Removes every texture.
	 */
	public void flush()
	{
		textures.clear();
	}

	public void setVirtualizer(Virtualizer virtualizer)
	{
	}

	public void virtualize(Texture texture)
	{
	}

	public void compress()
	{
	}

	public void preWarm(FrameBuffer buffer)
	{
	}
}
