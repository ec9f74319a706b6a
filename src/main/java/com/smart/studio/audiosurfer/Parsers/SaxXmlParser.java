/*
 * Builds a list of achievements or of abilities from SAX events, with the mode fixed by the
 * constructor. A start tag for a record creates a fresh object. Each later end tag copies the
 * buffered text into the matching field of that object. The record's own end tag appends the
 * object to the list. Callers hand the handler to a SAX parser and read the list through the
 * matching getter once parsing ends.
 */
package com.smart.studio.audiosurfer.Parsers;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Ability;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Enums.ReceivingMode;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlParser extends DefaultHandler{
	
	/**
	 * Holds the text seen since the last start tag of any element, so at a field's end tag it
	 * contains just that field's text.
	 */
	private String tempVal;
	/**
	 * Record being filled; field tags write into whichever record was started most recently.
	 */
	private Archievement archievement = null;
	private Ability ability = null;
	
	private ArrayList<Archievement> archievements;
	private ArrayList<Ability> abilities;
	
	private int xmlFile = Constant.ARCHIEVEMENTS_XML;
	
	/**
	 * Only ARCHIEVEMENTS_XML selects achievements; any other value selects abilities. The list for
	 * the other mode stays null, so its getter returns null.
	 */
	public SaxXmlParser(int xml) {
		super();
		
		this.xmlFile = xml;
		
		if (this.xmlFile == Constant.ARCHIEVEMENTS_XML) {
			archievements = new ArrayList<Archievement>();
		} else {
			abilities = new ArrayList<Ability>();
		}
	}
	
	public ArrayList<Ability> getAbilities(){
		return abilities;
	}
	
	public ArrayList<Archievement> getArchievements(){
		return archievements;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// Clearing here stops text from a previous sibling or parent leaking into the next field.
		tempVal = "";
		if (xmlFile == Constant.ARCHIEVEMENTS_XML) {
			if (qName.equalsIgnoreCase("Archievement")) {
				
				// create a new instance of achievement
				archievement = new Archievement();
			}
		} else {
			if (qName.equalsIgnoreCase("Ability")) {
				
				// create a new instance of ability
				ability = new Ability();
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Adds each chunk, so a text node the parser splits across several calls is stored whole.
		tempVal += new String(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if (xmlFile == Constant.ARCHIEVEMENTS_XML) {
			if (qName.equalsIgnoreCase("Archievement")) {
				
				// Adds the reference; the next record start creates a new object, so entries
				// already in the list are not overwritten.
				archievements.add(archievement);
			} 
			// all other tags should populate object fields
			else if (qName.equalsIgnoreCase("Title")) {
				
				archievement.setTitle(tempVal);
			} else if (qName.equalsIgnoreCase("Description")) {
				
				archievement.setDescription(tempVal);
			} else if (qName.equalsIgnoreCase("TriggerType")) {
				
				// Tag names match case-insensitively, but valueOf needs the exact enum constant
				// name with no surrounding whitespace, or it throws IllegalArgumentException out
				// of the parse.
				archievement.setTriggerType(ObjectType.valueOf(tempVal));
			} else if (qName.equalsIgnoreCase("Mode")) {
				
				archievement.setTriggerMode(ReceivingMode.valueOf(tempVal));
			} else if (qName.equalsIgnoreCase("TriggerValue")) {
				
				// Empty or padded text, e.g. " 5", makes parseInt throw NumberFormatException.
				archievement.setTriggerValue(Integer.parseInt(tempVal));
			} else if (qName.equalsIgnoreCase("BonusType")) {
				
				archievement.setAwardType(ObjectType.valueOf(tempVal));
			} else if (qName.equalsIgnoreCase("BonusValue")) {
				
				archievement.setAwardQuantity(Integer.parseInt(tempVal));
			}
		} else {
			if (qName.equalsIgnoreCase("Ability")) {
				
				// As with achievements, each ability end tag appends the object created at its
				// start tag.
				abilities.add(ability);
			
			}
			// all other tags should populate object fields
			else if (qName.equalsIgnoreCase("Title")) {
				
				ability.setTitle(tempVal);
			} else if (qName.equalsIgnoreCase("Description")) {
				
				ability.setDescription(tempVal);
			} else if (qName.equalsIgnoreCase("Level")) {
				
				ability.setLevel(Integer.parseInt(tempVal));
			} else if (qName.equalsIgnoreCase("Price")) {
				
				ability.setPrice(Integer.parseInt(tempVal));
			} else if (qName.equalsIgnoreCase("Value")) {
				
				ability.setValue(Integer.parseInt(tempVal));
			}
		}
	}

}
