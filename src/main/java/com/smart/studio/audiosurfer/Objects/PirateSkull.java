/*
 * Builds a skull hazard from four 3DS models (skull, hat, left eye, right eye) loaded at scale 1,
 * plus two hidden sphere probes, all linked as children. The visibility override shows or hides
 * the skull together with its hat and eyes, while the probes stay hidden. addToWorld registers all
 * five children, and checkForCollision tests along Z and then along Y. setPirateSkullOnTrack uses
 * the probes to tilt the skull and drop it onto the track. clear unlinks and frees each part.
 */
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

public class PirateSkull extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private Object3D front = null;
	private Object3D back = null;
	private Object3D hat = null;
	private Object3D lefteye = null;
	private Object3D righteye = null;

	private SimpleVector vector = null;

	public PirateSkull(Resources resources) {
		super(Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.skull), 1f)));
		// Every part uses the same scale as the skull so that they line up with it.
		hat = Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.hat), 1f));
		lefteye = Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.lefteye), 1f));
		righteye = Object3D.mergeAll(Loader.load3DS(
				resources.openRawResource(R.raw.righteye), 1f));
		front = Primitives.getSphere(5, 4);
		back = Primitives.getSphere(5, 4);

		// Adding objects as children
		this.addChild(hat);
		this.addChild(lefteye);
		this.addChild(righteye);
		this.addChild(front);
		this.addChild(back);

		front.translate(new SimpleVector(0, -4, +4));
		back.translate(new SimpleVector(0, -4, -4));

		// The probe offset is baked into the mesh before the translation matrix is reset, so it is
		// not counted twice.
		front.translateMesh();
		back.translateMesh();

		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());

		front.setVisibility(false);
		back.setVisibility(false);

		this.build();
		// The textures are looked up by name, so "skull", "flag" and "eye" must already be
		// registered with the texture manager.
		this.setTexture("skull");

		hat.build();
		lefteye.build();
		righteye.build();

		hat.setTexture("flag");
		lefteye.setTexture("eye");
		righteye.setTexture("eye");

		front.build();
		back.build();

		this.setType(ObjectType.PIRATE);
		this.setDirection(DirectionEnum.CENTER);
		this.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		this.setCollisionOptimization(true);

		// This calls the override below, which also hides the hat and eyes, so those fields must
		// be assigned before this line.
		this.setVisibility(false);

		this.compile();
		this.strip();
	}

	@Override
	public void setVisibility(boolean mode) {
		// The probes are not included here, so they stay invisible.
		super.setVisibility(mode);
		hat.setVisibility(mode);
		lefteye.setVisibility(mode);
		righteye.setVisibility(mode);
	}

	@Override
	public void addToWorld(World world) {
		super.addToWorld(world);
		world.addObject(hat);
		world.addObject(lefteye);
		world.addObject(righteye);
		world.addObject(front);
		world.addObject(back);
	}

	public void checkForCollision() {
		// Only a visible skull that has not been hit yet runs the checks.
		if (this.getVisibility() && !this.isHit()) {
			// The Y-axis check runs only when the Z-axis check returns NO_OBJECT.
			if (Object3D.NO_OBJECT == this.checkForCollision(this.getZAxis(), 10f)) {
				this.checkForCollision(this.getYAxis(), 10f);
			}
		}
	}

	/**
	 * Positions the Skull on the track.
	 * 
	 * @param track
	 */
	public void setPirateSkullOnTrack(Object3D track) {
		SimpleVector vectorDrop = new SimpleVector(0, 1, 0);
		// The skull is lifted 10 units along its Y axis for the probing and restored right after.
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
		// COLLISION_NONE means no hit within 120 units; a miss on either probe skips the placement.
		if (distance != Object3D.COLLISION_NONE && distance2 != Object3D.COLLISION_NONE) {
			// Removes the lift. For example, distances of 30 and 34 become 20 and 24, giving
			// atan(-4 / 16), about -0.245 radians.
			distance -= 10f;
			distance2 -= 10f;
			double diff = distance - distance2;
			diff /= (4.0 * 4.0);
			float angleX = (float) Math.atan(diff);
			this.rotateX(angleX);
			distance = distance < distance2 ? distance : distance2;
			// The skull drops to the nearer probe distance minus 4, so 20 moves it 16 units.
			vectorDrop.scalarMul(distance - 4);
			this.translate(vectorDrop);
		}
	}

	public void clear() {
		// Children are unlinked before any of them are cleared.
		this.removeChild(hat);
		this.removeChild(lefteye);
		this.removeChild(righteye);
		this.removeChild(front);
		this.removeChild(back);

		hat.clearObject();
		lefteye.clearObject();
		righteye.clearObject();
		front.clearObject();
		back.clearObject();
		this.clearObject();
	}
}
