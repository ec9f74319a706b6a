package com.smart.studio.audiosurfer.Handlers;

import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Parsers.XmlParser;

import java.util.List;

public class XmlHandler {
	
	/**
	 * The instance is created lazily without locking, so the first call must not race with another
	 * thread.
	 */
	private static XmlHandler instance = null;
	private XmlParser xmlParser = new XmlParser();
	
	/**
	 * Return the single instance of the class.
	 * @return object of class
	 */
	public static XmlHandler getInstance(){
		if (instance == null) {
			instance = new XmlHandler();
		}
		return instance;
	}
	
	/**
	 * Create an xml file.
	 * @param points
	 * @param fileName
	 */
	public void saveXmlFile(List<Vertex> points, String fileName){
		xmlParser.createXml(fileName, points);
	}
}
