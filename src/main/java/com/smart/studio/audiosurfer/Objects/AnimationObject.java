/*
 * Hidden, billboarded, semi-transparent sprite that reuses a given plane's mesh and compiled data,
 * and drifts by a stored x/y offset each time animate runs.
 */
package com.smart.studio.audiosurfer.Objects;

import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class AnimationObject extends Object3D
{
	private static final long serialVersionUID = 1L;
	
	private float x							= 0f;
	
	private float y							= 0f;

	public AnimationObject(Object3D plane)
	{
		// true reuses the plane's mesh instead of copying it.
		super(plane, true);
	
		this.setBillboarding(true);
		this.setVisibility(false);
		this.setTransparency(10);
		this.setAdditionalColor(RGBColor.WHITE);
		this.setLighting(1);

		this.enableLazyTransformations();
		
		this.shareCompiledData(plane);
		
		this.strip();
		this.build();
	}
	
	public void animate()
	{
		// Adds the offset to the current position; for example, x 0.75 and y -0.4 move it by that
		// much on every call.
		SimpleVector vector = this.getTranslation();
        this.clearTranslation();
        vector.x += x;
        vector.y += y;
        this.translate(vector);
	}

	public float getX() 
	{
		return x;
	}

	public void setX(float x) 
	{
		this.x = x;
	}

	public float getY() 
	{
		return y;
	}

	public void setY(float y) 
	{
		this.y = y;
	}
}
