package com.smart.studio.audiosurfer.Objects;

import android.content.res.Resources;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.R;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.World;

/**
 * Surfboard class represents surfboard object on track
 * 
 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity
 * 
 */
public class Surfboard extends AbstractEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** if surfboard has an activated shield, this object will be shown on screen. */
	private Object3D glow = null;
	/**
	 * Constructor. It creates a new Surfboard
	 * 
	 * @param res
	 * @param direction
	 */
	public Surfboard(Resources res, DirectionEnum direction) {
		// The model is loaded from the raw resource at scale 2 and its parts merged into one mesh,
		// so collision and texturing treat the surfboard as a single object.
		super(Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.surfboard), 2f)));
		build();
		setVisibility(false);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollisionOptimization(true);
		setType(ObjectType.SURFBOARD);
		compile();
		strip();
		// The glow reuses this mesh and shares its compiled data, so it must be created only after
		// compile() above; it starts hidden until a shield is activated.
		glow = new Object3D(this, true);
		glow.setTexture("glow");
		glow.setAdditionalColor(RGBColor.RED);
		glow.setLighting(1);
		glow.setTransparency(7);
		glow.shareCompiledData(this);
		glow.build();
		glow.strip();
		glow.setVisibility(false);
		// As a child the glow follows every move of the surfboard without being translated itself.
		addChild(glow);
		setDirection(direction);
	}
	/* (non-Javadoc)
	 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity#addToWorld(com.threed.jpct.World)
	 */
	@Override
	public void addToWorld(World world) {
		super.addToWorld(world);
		// A child is not drawn unless it is also added to the world, so the glow needs its own
		// addObject.
		world.addObject(glow);
	}
	/**
	 * This method clear surfboard
	 */
	public void clear(){
		// The glow shares data with this object, so it is cleared first.
		glow.clearObject();
		clearObject();
	}
	/**
	 * @return {@link #glow}
	 */
	public Object3D getGlow() {
		return glow;
	}

}
