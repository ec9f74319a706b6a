/*
 * Unlike jPCT-AE's loader, which also takes texture coordinates and material texture names from
 * the file, the objects made here carry only vertex positions and triangle indices.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the jPCT-AE 3D engine's Loader: reads the meshes of a 3DS file.
 */
public class Loader
{
	private static final int MAIN = 0x4D4D;
	private static final int EDITOR = 0x3D3D;
	private static final int NAMED_OBJECT = 0x4000;
	private static final int TRIANGLE_MESH = 0x4100;
	private static final int VERTEX_LIST = 0x4110;
	private static final int FACE_LIST = 0x4120;

	/**
	 * Returns one object per named object of the file that holds a triangle mesh, its vertices
	 * multiplied by scale. Only the main, editor, named object, triangle mesh, vertex list and
	 * face list chunks are read; every other chunk is skipped.
	 */
	public static Object3D[] load3DS(InputStream stream, float scale)
	{
		ByteBuffer buffer;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] block = new byte[8192];
			int read;
			while ((read = stream.read(block)) != -1)
			{
				bytes.write(block, 0, read);
			}
			buffer = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		List<Object3D> objects = new ArrayList<Object3D>();
		readChunks(buffer, 0, buffer.limit(), scale, objects);
		return objects.toArray(new Object3D[0]);
	}

	private static void readChunks(ByteBuffer buffer, int start, int end, float scale, List<Object3D> objects)
	{
		int position = start;
		while (position + 6 <= end)
		{
			int id = buffer.getShort(position) & 0xFFFF;
			int length = buffer.getInt(position + 2);
			if (length < 6 || position + length > end)
			{
				break;
			}
			if (id == MAIN || id == EDITOR)
			{
				readChunks(buffer, position + 6, position + length, scale, objects);
			}
			else if (id == NAMED_OBJECT)
			{
				int data = position + 6;
				while (data < position + length && buffer.get(data) != 0)
				{
					data++;
				}
				Mesh mesh = readObject(buffer, data + 1, position + length, scale);
				if (mesh != null)
				{
					objects.add(new Object3D(mesh));
				}
			}
			position += length;
		}
	}

	private static Mesh readObject(ByteBuffer buffer, int start, int end, float scale)
	{
		Mesh mesh = null;
		int position = start;
		while (position + 6 <= end)
		{
			int id = buffer.getShort(position) & 0xFFFF;
			int length = buffer.getInt(position + 2);
			if (length < 6 || position + length > end)
			{
				break;
			}
			if (id == TRIANGLE_MESH)
			{
				mesh = readTriangleMesh(buffer, position + 6, position + length, scale);
			}
			position += length;
		}
		return mesh;
	}

	private static Mesh readTriangleMesh(ByteBuffer buffer, int start, int end, float scale)
	{
		SimpleVector[] vertices = new SimpleVector[0];
		int[] triangles = new int[0];
		int position = start;
		while (position + 6 <= end)
		{
			int id = buffer.getShort(position) & 0xFFFF;
			int length = buffer.getInt(position + 2);
			if (length < 6 || position + length > end)
			{
				break;
			}
			int data = position + 6;
			if (id == VERTEX_LIST)
			{
				int count = buffer.getShort(data) & 0xFFFF;
				vertices = new SimpleVector[count];
				for (int i = 0; i < count; i++)
				{
					int offset = data + 2 + i * 12;
					vertices[i] = new SimpleVector(buffer.getFloat(offset) * scale, buffer.getFloat(offset + 4) * scale, buffer.getFloat(offset + 8) * scale);
				}
			}
			else if (id == FACE_LIST)
			{
				int count = buffer.getShort(data) & 0xFFFF;
				triangles = new int[count * 3];
				for (int i = 0; i < count; i++)
				{
					int offset = data + 2 + i * 8;
					triangles[i * 3] = buffer.getShort(offset) & 0xFFFF;
					triangles[i * 3 + 1] = buffer.getShort(offset + 2) & 0xFFFF;
					triangles[i * 3 + 2] = buffer.getShort(offset + 4) & 0xFFFF;
				}
			}
			position += length;
		}
		return new Mesh(vertices, triangles);
	}
}
