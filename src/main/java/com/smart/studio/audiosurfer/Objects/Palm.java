/*
 * Loads a palm model at scale 1.8 and attaches two hidden sphere probes, offset -4 on Y and ±4 on
 * Z, that exist only to measure the track. setPalmOnTrack lowers the palm onto a track using the
 * probes, and tilts it to match the slope. Unlike the other entities, it sets no direction or
 * collision mode, so it is a decoration rather than something to hit.
 */
package com.smart.studio.audiosurfer.Objects;

import android.content.res.Resources;

import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.R;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Extend Palm class from AbstractEntity class and provide palm object method.
 * 
 * 
 */
public class Palm extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;

	private SimpleVector vector = null;

	public Palm(Object3D object, boolean reuse) {
		super(object, reuse);
		setParameters();
	}

	public Palm(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.palm), 1.8f)));
		setParameters();
	}

	/**
	 * Sets the parameters & features of the palm object.
	 */
	public void setParameters() {

		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		this.addChild(front);
		this.addChild(back);

		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The offset is baked into the mesh, and the translation matrix is then reset, so the
		// offset is not applied twice.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		front.build();
		back.build();

		this.setType(ObjectType.PALM);

		this.setVisibility(false);

		// All mesh and child setup must happen before compile and strip.
		this.compile();
		this.strip();
	}

	@Override
	public void addToWorld(World world) {
		super.addToWorld(world);
		// addChild only links transforms, so each probe has to be added to the world on its own.
		world.addObject(front);
		world.addObject(back);
	}

	/**
	 * Positions the palm on the track.
	 * 
	 * @param track
	 */
	public void setPalmOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// Raises the palm 10 units along its own Y axis so the probes start above the track, then
		// lowers it back once the distances are taken.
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
		// If either probe reports COLLISION_NONE, meaning no hit within 120 units, the palm stays
		// where it was.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			// Removes the 10-unit lift from both distances. For example, raw distances of 40 and
			// 36 become 30 and 26.
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			// Divides by 16, so 30 - 26 = 4 gives 0.25, and atan(0.25) is about 0.245 radians of
			// tilt.
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// The drop uses the nearer probe minus 20, so 26 moves the palm 6 units.
			vectorDrop.scalarMul(distance - 20);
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
