package com.smart.studio.audiosurfer.Parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Queue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level file: written by XmlParser, read back by Track's reader.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLPullParserHandlerTest
{
	/**
	 * Each test gets a fresh folder, and the level file is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Points read back in file order; one written with no object (a frame in silence, where flux
	 * and threshold are both 0) comes back NONE with no lane, as Track switches on the type.
	 */
	@Test
	public void levelFileReadsBackPointWithoutObject() throws Exception
	{
		Vertex coin = new Vertex(1.5f, 0, ObjectType.COIN, DirectionEnum.LEFT);
		// A null type and a null direction are what a silent frame is written with.
		Vertex empty = new Vertex(0.3f, 1, null, null);
		File level = folder.newFile("song.xml");
		new XmlParser().createXml(level.getAbsolutePath(), Arrays.asList(coin, empty));

		InputStream in = new FileInputStream(level);
		Queue<Vertex> read = new XMLPullParserHandler().parse(in);
		in.close();

		// The point without an object is kept; it is neither dropped nor merged.
		assertEquals(2, read.size());
		Vertex first = read.poll();
		// A delta of 0 requires the float to come back exactly after its trip through the XML
		// text.
		assertEquals(1.5f, first.getY(), 0f);
		assertEquals(ObjectType.COIN, first.getType());
		assertEquals(DirectionEnum.LEFT, first.getDirection());
		Vertex second = read.poll();
		assertEquals(0.3f, second.getY(), 0f);
		assertEquals(ObjectType.NONE, second.getType());
		// The lane stays null and is not set to a default direction.
		assertNull(second.getDirection());
	}
}
