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
 * Extend Coin class from AbstractEntity class and provide coin object method.
 * 
 * 
 */
public class Coin extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	public Coin(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	public Coin(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.coin), 2.0f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the Coin object.
	 */
	private void setParameters() {

		// Two small spheres act as probes whose world centres are used to measure the track height
		// below the object.
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		// The probes sit 4 units below the origin, 4 units ahead and 4 behind, so the tilt formula
		// later divides by their spacing.
		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The offset is baked into the mesh and the translation reset, so the probes follow only
		// the parent's transform.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();

		front.build();
		back.build();

		this.setType(ObjectType.COIN);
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
			// Checks along Z first and tries Y only when the Z test returns NO_OBJECT.
			if (Object3D.NO_OBJECT == this.checkForCollision(this.getZAxis(), 10f)) {
				this.checkForCollision(this.getYAxis(), 10f);
			}
		}
	}

	/**
	 * Positions the Coin on the track.
	 * 
	 * @param track
	 */
	public void setCoinOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Lifts the coin 10 units so the downward rays start above the track surface; the lift is
		// undone after both measurements.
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
		// COLLISION_NONE is the no-hit result of calcMinDistance; if either probe misses within 120
		// units, the coin keeps its position and is not tilted.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			// Subtracts the 10-unit lift so both distances are measured from the original height.
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// A height difference of 4 between the probes gives atan(0.25), about 0.245 radians of
			// tilt.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// Drops onto the nearer surface, stopping 4 units short of it.
			vectorDrop.scalarMul(distance - 4);
			this.translate(vectorDrop);
		}
	}

	/**
	 * Children are detached before clearing so that no cleared probe stays linked to the parent.
	 */
	public void clear() {
		this.removeChild(front);
		this.removeChild(back);
		
		front.clearObject();
		back.clearObject();
		this.clearObject();
	}
}
