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
 * Extend Shield class from AbstractEntity class and provide Shield object
 * method.
 * 
 * 
 */
public class Shield extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	/**
	 * Parameterized constructor.
	 * 
	 * @param object
	 * @param reuse
	 */
	public Shield(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	/**
	 * Loads the Shield model from the raw resources.
	 * 
	 * @param resources
	 */
	public Shield(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.shield), 1.5f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the Shield object.
	 */
	private void setParameters() {

		// Two invisible spheres act as probes for measuring the track height under the shield.
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		// Probes sit 4 below and 4 ahead and behind the origin; the tilt formula divides by their
		// spacing.
		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The offset goes into the mesh and the translation is reset, so the probes follow only
		// the parent.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		front.build();
		back.build();

		this.setType(ObjectType.SHIELD);
		this.setDirection(DirectionEnum.CENTER);
		this.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		this.setCollisionOptimization(true);

		this.setVisibility(false);

		this.compile();
		this.strip();
	}

	@Override
	public void addToWorld(World world) {
		super.addToWorld(world);
		world.addObject(front);
		world.addObject(back);
	}

	/**
	 * Tests the collision between object & other part of the game.
	 */
	public void checkForCollision() {
		if (this.getVisibility() && !this.isHit()) {
			if (Object3D.NO_OBJECT == this.checkForCollision(this.getZAxis(), 10f)) {
				// Falls back to a Y-axis check with a wider 15-unit range when the Z check returns
				// NO_OBJECT.
				this.checkForCollision(this.getYAxis(), 15f);
			}
		}
	}

	/**
	 * Positions the Shield on the track.
	 * 
	 * @param track
	 */
	public void setShieldOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Lifts 10 units so the probe rays begin above the track; the lift is undone after both
		// measurements.
		vector = getYAxis();
		vector.scalarMul(-10);
		this.translate(vector);
		/*
		 * To Calculate the position of the object by removing the distance
		 * between the point of the object & the track.
		 */
		float distance = track.calcMinDistance(
				this.front.getTransformedCenter(), vectorDrop, 120f);
		float distance2 = track.calcMinDistance(
				this.back.getTransformedCenter(), vectorDrop, 120f);

		vector = getYAxis();
		vector.scalarMul(10);
		this.translate(vector);
		// COLLISION_NONE marks a probe with no hit within 120 units; in that case the shield keeps
		// its position.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			// Removes the temporary 10-unit lift from both readings.
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// A 4-unit difference between the probes gives atan(0.25), about 0.245 radians of
			// tilt.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// The shield rests just 1 unit above the nearer surface.
			vectorDrop.scalarMul(distance - 1);
			this.translate(vectorDrop);
		}
	}

	public void clear() {
		this.removeChild(front);
		this.removeChild(back);
		
		front.clearObject();
		back.clearObject();
		this.clearObject();
	}
}
