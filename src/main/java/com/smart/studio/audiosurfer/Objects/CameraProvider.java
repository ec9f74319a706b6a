/*
 * Invisible flat box that follows the track surface the same way the boat does, using two hidden
 * probe spheres 8 units apart on Z. The constructor hides everything, bakes the probe offsets into
 * their meshes, and builds the parts. addToWorld adds the probes as well as the box, and clear
 * detaches and frees them before the box.
 */
package com.smart.studio.audiosurfer.Objects;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class CameraProvider extends AbstractEntity
{
	private static final long serialVersionUID = 1L;
	
	private Object3D front 	= null;
	private Object3D back 	= null;
	
	public CameraProvider()
	{
		// An 8-unit box scaled 0.25, used only as a hidden reference object.
		super(Primitives.getBox(8, 0.25f));
		
		front = Primitives.getSphere(5, 4);
        back = Primitives.getSphere(5, 4);
        
        this.addChild(front);
        this.addChild(back);
        
        {
			this.setVisibility(false);
			
			front.setVisibility(false);
			back.setVisibility(false);
	        // The probes sit 4 units ahead of and 4 units behind the box, 4 units up the Y axis.
	        front.translate(new SimpleVector(0, -4, 4));
	        back.translate(new SimpleVector(0, -4, -4));
	        
	        // bake the probe spheres' offsets into their meshes and reset their translations
	        front.translateMesh();
	        back.translateMesh();
	        
	        // After the bake, the offsets live in the mesh, and resetting the matrices keeps them
	        // from being applied twice.
	        front.setTranslationMatrix(new Matrix());
	        back.setTranslationMatrix(new Matrix());
        }
        
        this.build();
        front.build();
        back.build();
	}

	public void addToWorld(World world)
	{
		super.addToWorld(world);
		world.addObject(front);
		world.addObject(back);
	}
	
	/**
	 * Same fit as the boat: probe from 10 units higher, skip on a COLLISION_NONE miss, pitch
	 * atan(difference/16), then drop by the nearer distance minus 4.
	 */
	public void setCameraProviderPosition(Object3D trackPart) 
	{
		SimpleVector dropDown = new SimpleVector(0, 1, 0);
		// The overridden float translate goes straight to Object3D, so no children are stepped.
		translate(0, -10, 0);
		
		float frontValue = trackPart.calcMinDistance(front.getTransformedCenter(), dropDown, 120) ;
		float backValue = trackPart.calcMinDistance(back.getTransformedCenter(), dropDown, 120);
		
		translate(0, 10, 0);
		if (frontValue != Object3D.COLLISION_NONE && backValue != Object3D.COLLISION_NONE) 
		{
			frontValue -= 10f;
			backValue -= 10f;
			double slope = (frontValue - backValue) / 16d;
			float rot = (float) Math.atan(slope);
			rotateX(rot);
			float down = 0;
			if (backValue < frontValue)
				down = backValue;
			else
				down = frontValue;
			
			dropDown.scalarMul(down - 4);
			this.translate(dropDown);
		}
	}
	
	public void clear()
	{
		// The probes are detached before being cleared, then the box itself is cleared.
		this.removeChild(front);
		this.removeChild(back);
	
		front.clearObject();
		back.clearObject();
		
		this.clearObject();
	}
}
