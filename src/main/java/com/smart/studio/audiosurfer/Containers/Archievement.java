/*
 * Describes one achievement: its title and description, an id, what it awards and what triggers
 * it, plus three int flags that hold android.view.View visibility constants for display.
 * setVisibility keeps active and lock paired so they are opposite after it runs, while setActive
 * and setLock change each flag on its own.
 */
package com.smart.studio.audiosurfer.Containers;

import android.view.View;

import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Enums.ReceivingMode;

public class Archievement {
	private String title = null;
	private String description = null;
	/**
	 * active and lock start as INVISIBLE and VISIBLE, the same pair setVisibility produces for any
	 * value other than View.VISIBLE.
	 */
	private int active = View.INVISIBLE;
	private int lock = View.VISIBLE;
	private int visibility = View.INVISIBLE;
	private int id = 0;
	
	private ObjectType awardType = ObjectType.NONE;
	private int awardQuantity = 0;
	
	private ObjectType triggerType = ObjectType.NONE;
	private int triggerValue = 0;
	private ReceivingMode triggerMode = ReceivingMode.NONE;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Only View.VISIBLE shows active and hides lock; every other value, such as View.GONE, takes
	 * the default branch and gives active INVISIBLE and lock VISIBLE, the same as the INVISIBLE
	 * case.
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
		switch(this.visibility){
		case View.VISIBLE:
			active = View.VISIBLE;
			lock = View.INVISIBLE;
			break;
		case View.INVISIBLE:
			active = View.INVISIBLE;
			lock = View.VISIBLE;
			break;
		default:
			active = View.INVISIBLE;
			lock = View.VISIBLE;
			break;
		}
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returns a View visibility constant, not a boolean, despite the is prefix.
	 */
	public int isActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public int isLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public ObjectType getAwardType() {
		return awardType;
	}
	public void setAwardType(ObjectType awardType) {
		this.awardType = awardType;
	}
	public int getAwardQuantity() {
		return awardQuantity;
	}
	public void setAwardQuantity(int awardQuantity) {
		this.awardQuantity = awardQuantity;
	}
	public ObjectType getTriggerType() {
		return triggerType;
	}
	public void setTriggerType(ObjectType triggerType) {
		this.triggerType = triggerType;
	}
	public int getTriggerValue() {
		return triggerValue;
	}
	public void setTriggerValue(int triggerValue) {
		this.triggerValue = triggerValue;
	}
	public ReceivingMode getTriggerMode() {
		return triggerMode;
	}
	public void setTriggerMode(ReceivingMode triggerMode) {
		this.triggerMode = triggerMode;
	}
	
}
