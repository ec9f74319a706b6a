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
 * Extend Magnet class from AbstractEntity class and provide Magnet object
 * method.
 * 
 */
public class Magnet extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	public Magnet(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	public Magnet(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.magnet), 2.0f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the Magnet object.
	 */
	private void setParameters() {

		// Two invisible spheres serve as height probes in front of and behind the magnet.
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		// The offset of 4 below, 4 ahead and 4 behind determines the spacing used by the tilt
		// calculation.
		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The offset is moved into the mesh and the translation reset, so only the parent's
		// transform places the probes.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		front.build();
		back.build();

		this.setType(ObjectType.MAGNET);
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
			// Falls back to a Y-axis check with a wider 15-unit range when the Z check returns
			// NO_OBJECT.
			if (Object3D.NO_OBJECT == this.checkForCollision(this.getZAxis(), 10f)) {
				this.checkForCollision(this.getYAxis(), 15f);
			}
		}
	}

	/**
	 * Positions the Magnet on the track.
	 * 
	 * @param track
	 */
	public void setMagnetOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Lifts 10 units so the rays cast from the probe centres start above the track surface.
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
		// A distance of COLLISION_NONE means a probe found no track within 120 units, and placement
		// is then skipped entirely.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// A 4-unit height difference gives atan(0.25), about 0.245 radians of tilt.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// The magnet stops 16 units above the nearer surface, higher than the 4 used by most
			// other pickups.
			vectorDrop.scalarMul(distance - 16);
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
