package com.smart.studio.audiosurfer.Parsers;

import android.util.Log;
import android.util.Xml;

import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a level file written by XmlParser back into vertices, one per Point, in file order.
 */
public class XMLPullParserHandler {
	
	/**
	 * This is a field, so every parse call on one instance adds to the same queue.
	 */
	private Queue<Vertex> vertices = new LinkedList<Vertex>();
	private Vertex vertex = null;
	/**
	 * Holds the last text event; each end tag below reads the text that came before it.
	 */
	private String text = null;
	
	/**
	 * A type or direction the enums don't name (XmlParser writes "null" for an unset one) gives a
	 * vertex with no object and no direction. On a read error the points read so far are returned.
	 */
	public Queue<Vertex> parse(InputStream is) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser take the encoding from the document itself.
			parser.setInput(is, null);
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events; it is only used in the tag cases.
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Tag names match in any case. Tags other than those named below are ignored.
					if (tagName.equalsIgnoreCase("Point")) {
						vertex = new Vertex();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (tagName.equalsIgnoreCase("Point")) {
						vertices.add(vertex);
					} else if (tagName.equalsIgnoreCase("Y")) {
						vertex.setY(Float.parseFloat(text));
					} else if (tagName.equalsIgnoreCase("ObjectType")) {
						vertex.setType(toObjectType(text));
					} else if (tagName.equalsIgnoreCase("DirectionType")) {
						vertex.setDirection(toDirection(text));
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("XMLPullParserHandler", "error occurred while reading xml file", e);
		}
		return vertices;
	}
	
	private ObjectType toObjectType(String name) {
		for (ObjectType type : ObjectType.values()) {
			// Unlike tag names, enum names must match exactly, case included.
			if (type.name().equals(name)) {
				return type;
			}
		}
		// An unknown type gives NONE, while an unknown direction below gives null.
		return ObjectType.NONE;
	}
	
	private DirectionEnum toDirection(String name) {
		for (DirectionEnum direction : DirectionEnum.values()) {
			if (direction.name().equals(name)) {
				return direction;
			}
		}
		return null;
	}
}
