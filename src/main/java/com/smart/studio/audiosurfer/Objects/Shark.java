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
 * Extend Shark class from AbstractEntity class and provide shark object method.
 * 
 * 
 */
public class Shark extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	public Shark(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	public Shark(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.shark), 2.0f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the Shark object.
	 */
	private void setParameters() {

		// Two hidden spheres serve as height probes ahead of and behind the shark.
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		// Probes sit 4 below and 4 ahead and behind the origin; the tilt formula depends on this
		// spacing.
		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The offset is baked into the mesh and the translation reset, so only the parent's
		// transform positions the probes.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		front.build();
		back.build();

		this.setType(ObjectType.SHARK);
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
	 * Positions the Shark on the track.
	 * 
	 * @param track
	 */
	public void setSharkOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Lifts 10 units so the downward rays start above the track surface.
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
		// A distance of COLLISION_NONE means no track within 120 units, and the shark is then left
		// unplaced and untilted.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// A 2-unit height difference gives atan(0.125), about 0.124 radians around X.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// The shark is set 4 units above the nearer surface.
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
