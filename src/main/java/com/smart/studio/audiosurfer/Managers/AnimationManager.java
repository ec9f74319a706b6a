/*
 * Keeps a fixed pool of billboarded sprites that all share one plane mesh, and launches them in
 * batches from the surfer's headphones. The constructor builds the plane first, then creates every
 * pooled object, adds it to the world and to the list. startAnimation, holding sync, takes up to
 * five hidden objects and removes them from the list. It places each one, gives it a random
 * per-step drift and a texture chosen by type, then hands the batch to an AnimateRunnable on a
 * cached thread pool. destroyObjects stops that pool before freeing the objects still listed and
 * the plane.
 */
package com.smart.studio.audiosurfer.Managers;

import com.smart.studio.audiosurfer.Enums.AnimationType;
import com.smart.studio.audiosurfer.Objects.AnimationObject;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.smart.studio.audiosurfer.Runnables.AnimateRunnable;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimationManager
{
	private World world								= null;
	
	private int limit								= 30;
	
	private Random randomizer						= new Random();
	
	private String[] textures						= new String[8];
	
	private Surfer surfer							= null;
	
	private List<AnimationObject> objects			= new ArrayList<AnimationObject>();
	
	public Object sync								= new Object();
	
	private ExecutorService executor 				= null;
	
	private Object3D plane							= null;

	public AnimationManager(World world, Surfer surfer, int limit)
	{
		this.world		= world;
		this.surfer		= surfer;	
		
		this.limit		= limit;
		
		// The plane must be built before createStartObjects, because every AnimationObject reuses
		// its mesh and compiled data.
		this.plane		= Primitives.getPlane(1, 10f);
		this.plane.getMesh().compress();
		this.plane.build();
		
		setTextures();
		
		createStartObjects();
		
		executor		= Executors.newCachedThreadPool();
	}
	
	private void setTextures()
	{
		textures[0] = "notegreen";
		textures[1] = "noteblue";
		textures[2] = "notered";
		textures[3] = "lifebuoyanimation";
		textures[4] = "magnetanimation";
		textures[5] = "shieldanimation";
		textures[6] = "sharkanimation";
		textures[7] = "pirateskullanimation";
	}
	
	private void createStartObjects()
	{
		for (int i = 0; i < limit; i++)
		{
			AnimationObject object = new AnimationObject(plane);
			
			world.addObject(object);
			
			objects.add(object);
		}
	}
	
	public void startAnimation(AnimationType type)
	{
		List<AnimationObject> activeObjects = new ArrayList<AnimationObject>();
		
		synchronized(sync)
		{
			// Only hidden objects are taken, capped at five; with fewer free the batch is smaller,
			// and an empty batch is still submitted.
			int counter = 0;
			for (AnimationObject object : objects)
			{
				if (!object.getVisibility())
				{
					if (counter < 5)
					{
						activeObjects.add(object);
						
						counter++;
					}
					else
					{
						break;
					}
				}
			}
			
			// Removal happens in a second pass; removing inside the loop over objects would throw
			// ConcurrentModificationException.
			for (AnimationObject object : activeObjects)
			{
				objects.remove(object);
				
				object.setVisibility(true);

				// translate adds to the object's current translation rather than replacing it.
				object.translate(surfer.getHeadphones().getTransformedCenter());
				object.setX(getX());
				object.setY(getY());
				
				switch (type)
				{
					// nextInt(3) yields 0 to 2, one of the three note textures.
					case NOTE			: { object.setTexture(textures[randomizer.nextInt(3)]); break; }
					case LIFEBUOY		: { object.setTexture(textures[3]); break;	}
					case MAGNET			: { object.setTexture(textures[4]); break; }
					case SHIELD			: { object.setTexture(textures[5]); break; }
					case SHARK			: { object.setTexture(textures[6]); break; }
					case PIRATESKULL 	: { object.setTexture(textures[7]); break; }
					default				: break;
				}
			}

			executor.execute(new AnimateRunnable(this, activeObjects));
		}
	}
	
	public void destroyObjects()
	{
		// shutdown accepts no new tasks, and the spin loop below waits until every submitted
		// runnable finishes before objects are freed.
		executor.shutdown();
		
		while (!executor.isTerminated());

		for (AnimationObject object : objects)
		{
			object.clearObject();
		}
		
		plane.clearObject();
	}
	
	/**
	 * The mode chooses the sign and the operation chooses the size, giving -1.50 to 1.50 in 0.01
	 * steps; for example, mode 0 with operation 75 gives -0.75.
	 */
	private float getX()
	{
		float x = 0.0f;
		
		int mode 		= randomizer.nextInt(2);
		int operation	= randomizer.nextInt(151);
		
		switch (mode)
		{
			case 0: { x = (float) (-1.0f * operation / 100.0); break; }
			case 1: { x = (float) (operation / 100.0); break; }
		}
		
		return x;
	}
	
	private float getY() 
	{
		float y = 0.0f;
		
		// Gives 0 to -1.00; for example, 40 gives -0.4.
		int operation = randomizer.nextInt(101);
		
		y = (float) (-1.0f * operation / 100.0);
		
		return y;
	}
	
	/**
	 * This is the live list; callers iterating it alongside startAnimation should hold sync.
	 */
	public List<AnimationObject> getObjects()
	{
		return objects;
	}
}
