/*
 * Bullet mesh loaded from a raw 3DS resource, textured, hidden, typed BULLET, then compiled and
 * stripped; it carries a step counter that other code reads and sets.
 */
package com.smart.studio.audiosurfer.Objects;

import android.content.res.Resources;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.R;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class Bullet extends AbstractEntity
{

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0; this class only stores the value.
	 */
	private int step = 0;

	public Bullet(Resources res)
	{
		super(Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.bullet), 1)));

		this.build();
		this.setTexture("bullet");
		this.setVisibility(false);
		this.setType(ObjectType.BULLET);
		this.setDirection(DirectionEnum.CENTER);
		// compile and then strip run once the mesh is built and textured, after which it is not
		// rebuilt.
		this.compile();
		this.strip();
		
	}

	@Override
	public void addToWorld(World world)
	{
		super.addToWorld(world);
	}

	public int getStep()
	{
		return step;
	}

	public void setStep(int step)
	{
		this.step = step;
	}
	
	public void clear()
	{
		this.clearObject();
	}
}
