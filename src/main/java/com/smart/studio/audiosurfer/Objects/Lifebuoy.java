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
 * Extend Lifebuoy class from AbstractEntity class and provide Lifebuoy object
 * method.
 * 
 */
public class Lifebuoy extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	public Lifebuoy(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	public Lifebuoy(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.lifebuoy), 2.0f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the Lifebuoy object.
	 */
	private void setParameters() {

		// Two hidden spheres act as probes whose world centres are used to measure the track
		// height under the lifebuoy.
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		// Probes sit 4 units below the origin, 4 ahead and 4 behind; the tilt formula depends on
		// this spacing.
		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// Baking the offset into the mesh and resetting the translation leaves the probes
		// positioned only by the parent's transform.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		front.build();
		back.build();

		this.setType(ObjectType.LIFEBUOY);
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
			// The Y-axis check runs only when the Z-axis check returns NO_OBJECT.
			if (Object3D.NO_OBJECT == this.checkForCollision(this.getZAxis(), 10f)) {
				this.checkForCollision(this.getYAxis(), 10f);
			}
		}
	}

	/**
	 * Positions the Lifebuoy on the track.
	 * 
	 * @param track
	 */
	public void setLifebuoyOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Raises the object 10 units so the downward rays start above the track; the rise is
		// undone after measuring.
		vector = getYAxis();
		vector.scalarMul(-10);
		this.translate(vector);
		float distance = track.calcMinDistance(
				this.front.getTransformedCenter(), vectorDrop, 120f);
		float distance2 = track.calcMinDistance(
				this.back.getTransformedCenter(), vectorDrop, 120f);
		vector = getYAxis();
		vector.scalarMul(10);
		this.translate(vector);
		// COLLISION_NONE means no hit within 120 units; a miss on either probe leaves the lifebuoy
		// unplaced and untilted.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			// Removes the temporary 10-unit lift from both distances.
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// For example a 2-unit difference gives atan(0.125), about 0.124 radians around X.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// Lowers to the nearer probe's surface minus 4 units.
			vectorDrop.scalarMul(distance - 4);
			this.translate(vectorDrop);
		}
	}

	/**
	 * Children are removed first, then each mesh and finally the parent are cleared.
	 */
	public void clear() {
		this.removeChild(front);
		this.removeChild(back);
		
		front.clearObject();
		back.clearObject();
		this.clearObject();
	}
}
