package com.smart.studio.audiosurfer.Parsers;

import android.util.Log;
import android.util.Xml;

import com.smart.studio.audiosurfer.Containers.Vertex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class XmlParser {
	
	/**
	 * Writes one Point element per vertex, in list order, under a single AudioLevel root. Throws
	 * IllegalStateException when the file can't be written.
	 */
	public void createXml(String path, List<Vertex> points) {
		
		File xmlFile = new File(path);
		FileOutputStream FileOS = null;
		
		XmlSerializer serializer = Xml.newSerializer();
		
		try {
			// A failure here is only logged; the stream open below still runs.
			xmlFile.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
		}
		
		try { 
			// If opening fails, FileOS stays null and setOutput below throws, which the general
			// catch logs and hands on.
			FileOS = new FileOutputStream(xmlFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		
		try { 
			serializer.setOutput(FileOS, "UTF-8");
			// Declares the document standalone="yes".
			serializer.startDocument(null, true);
			serializer.startTag(null, "AudioLevel");
			
			for (Vertex v: points) {
				serializer.startTag(null, "Point");
				
				serializer.startTag(null, "Y");
				serializer.text(String.valueOf(v.getY()));
				serializer.endTag(null, "Y");
				
				serializer.startTag(null, "ObjectType");
				serializer.text(String.valueOf(v.getType()));
				serializer.endTag(null, "ObjectType");
				
				serializer.startTag(null, "DirectionType");
				serializer.text(String.valueOf(v.getDirection()));
				serializer.endTag(null, "DirectionType");
				
				serializer.endTag(null, "Point");
			}
			
			serializer.endTag(null, "AudioLevel");
			serializer.endDocument();
			
			serializer.flush();
			
			// Reached only on success; on an exception the catch closes the stream.
			FileOS.close();
		} catch (Exception e) {
			Log.e("Exception", "error occurred while creating xml file");
			Log.v("error", e.getMessage());
			// The partial file goes and the failure is handed on, so neither the caller nor a
			// later lookup takes a missing or partial file for a written one.
			try {
				if (FileOS != null) {
					FileOS.close();
				}
			} catch (IOException closeFailure) {
				Log.e("IOException", "can't close FileOutputStream");
			}
			xmlFile.delete();
			throw new IllegalStateException("can't write " + path, e);
		}
	}

}
