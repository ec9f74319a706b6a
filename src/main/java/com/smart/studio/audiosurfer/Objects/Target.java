package com.smart.studio.audiosurfer.Objects;

import android.content.res.Resources;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.R;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Target class represents target object on track.
 * 
 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity
 * 
 */
public class Target extends AbstractEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	// hidden spheres for setting target position on curved track
	private Object3D front = null, back = null;
	private SimpleVector vector = null;
	/**
	 * Constructor. It creates a new Target
	 * 
	 * @param res
	 */
	public Target(Resources res) {
		super(Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.target), 2f)));
		// Hidden probe spheres 4 units below, forward and back; setTargetOnTrack uses them to
		// measure the track slope.
		front = Primitives.getSphere(5, 4f);
		back = Primitives.getSphere(5, 4f);
		addChild(front);
		addChild(back);
		front.translate(new SimpleVector(0f, -4f, 4f));//translate front
		back.translate(new SimpleVector(0f, -4f, -4f));//translate back
		front.translateMesh();//bake translation into mesh
		back.translateMesh();//bake translation into mesh
		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());
		front.setVisibility(false);
		back.setVisibility(false);
		build();
		setTexture("target");
		front.build();
		back.build();
		setType(ObjectType.TARGET);
		setDirection(DirectionEnum.CENTER);
	}
	/* (non-Javadoc)
	 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity#addToWorld(com.threed.jpct.World)
	 */
	@Override
	public void addToWorld(World world) {
		super.addToWorld(world);
		world.addObject(front);
		world.addObject(back);
	}
	/**
	 * This method clears target
	 */
	public void clear(){
		removeChild(front);
		removeChild(back);
		front.clearObject();
		back.clearObject();
		clearObject();
	}
	/**
	 * This method sets target on curved track.
	 * 
	 * @param trackPart
	 */
	public void setTargetOnTrack(Object3D trackPart) {
		SimpleVector dropDown = new SimpleVector(0f, 1f, 0f);
		// The lift follows the target's own Y axis, so it follows any rotation already applied,
		// and the same vector is added back after measuring.
		vector = getYAxis();
		vector.scalarMul(-10f);
		translate(vector);
		float frontValue = trackPart.calcMinDistance(front.getTransformedCenter(), dropDown, 120f);
		float backValue = trackPart.calcMinDistance(back.getTransformedCenter(), dropDown, 120f);
		vector = getYAxis();
		vector.scalarMul(10f);
		translate(vector);
		if (frontValue != Object3D.COLLISION_NONE && backValue != Object3D.COLLISION_NONE) {
			frontValue -= 10f;
			backValue -= 10f;
			// 8 is the z gap between the probe spheres, so atan gives the pitch, as in Surfer.
			double slope = (frontValue - backValue) / 8.0;
			float rot = (float) Math.atan(slope);
			rotateX(rot);
			float down = (frontValue < backValue) ? frontValue : backValue;
			// The target drops 10 units less than the measured distance, where the surfer uses 4,
			// so it sits at its own height above the track.
			dropDown.scalarMul(down - 10f);
			translate(dropDown);
		}
	}
	

}
