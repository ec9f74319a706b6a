package com.smart.studio.audiosurfer.Containers;

import android.view.View;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Enums.AbilityType;

/**
 * One level of an ability, as a row of its table. The price is what the next level costs; the
 * value is what the level gives (seconds, coins, shooting steps or the multiplier).
 */
public class Ability {
	private int id = 0;
	private String title = null;
	private String description = null;
	private int level = 0;
	private int price = 0;
	private int value = 0;
	private AbilityType abilityType = null;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public AbilityType getAbilityType() {
		return abilityType;
	}
	public void setAbilityType(AbilityType abilityType) {
		this.abilityType = abilityType;
	}

	/**
	 * Visibility of the "visible" (earned) star images: the first level stars are VISIBLE, the
	 * rest INVISIBLE. For example level 2 gives VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE.
	 */
	public int[] getStarsVisible() {
		// Both arrays have Constant.STARS_SIZE entries. A level of STARS_SIZE or more earns every
		// star, and a level of 0 or less earns none.
		int[] stars = new int[Constant.STARS_SIZE];
		for (int i = 0; i < Constant.STARS_SIZE; i++) {
			stars[i] = i < level ? View.VISIBLE : View.INVISIBLE;
		}
		return stars;
	}

	/**
	 * Visibility of the "invisible" (not earned) star images, the opposite of getStarsVisible.
	 */
	public int[] getStarsInvisible() {
		int[] stars = new int[Constant.STARS_SIZE];
		for (int i = 0; i < Constant.STARS_SIZE; i++) {
			// For each slot exactly one of the two arrays is VISIBLE, so the earned and unearned
			// images of a star never show together.
			stars[i] = i < level ? View.INVISIBLE : View.VISIBLE;
		}
		return stars;
	}
}
