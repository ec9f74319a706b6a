/*
 * Pirate boat built from a hull with gun, flagstaff and bullet children, plus two hidden probe
 * spheres used to fit it to the track. The constructor builds and textures the parts, hides the
 * boat, and pushes it 200 units along its Z axis. setBoatOnTrack casts rays from the probes onto a
 * track part, pitches the boat to the slope between the two hits, and lowers it by the nearer
 * distance. addToWorld and clear handle every child alongside the hull.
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

public class Boat extends AbstractEntity
	{
		private static final long serialVersionUID = 1L;

		private Object3D front		= null;
		private Object3D back		= null;
		private Object3D gun		= null;
		private Object3D flagstaff	= null;
		private Object3D bullet		= null;
		
		private SimpleVector vector	= null;
		
		public Boat(Resources res) 
		{
			super(Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.base), 1)));
		
			gun 		= Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.gun), 1f));
			flagstaff	= Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.flagstaff), 1f));
					
			bullet 		= new Bullet(res);      	
			
	        // The two spheres serve only as ray start points at the boat's front and back.
	        front = Primitives.getSphere(5, 4);
	        back = Primitives.getSphere(5, 4);
	        
	        this.addChild(gun);
	        this.addChild(flagstaff);
	        this.addChild(bullet);
	        this.addChild(front);
	        this.addChild(back);
	                	
	        // The back probe sits 4 units behind the front, both 4 units up the Y axis.
	        front.translate(new SimpleVector(0, -4f, this.getTranslation().z));
	        back.translate(new SimpleVector(0, -4f, this.getTranslation().z - 4));
	        
	        // bake the probe spheres' offsets into their meshes and reset their translations
	        front.translateMesh();
	        back.translateMesh();

	        // The bake plus matrix reset places the offsets in the mesh itself, so
	        // getTransformedCenter reflects them.
	        front.setTranslationMatrix(new Matrix());
	        back.setTranslationMatrix(new Matrix());
	        
	        front.setVisibility(false);
	        back.setVisibility(false);
	        
			this.build();
			this.setTexture("wood");
			gun.build();
			flagstaff.build();

			gun.setTexture("gun");
			flagstaff.setTexture("flag");
			front.build();
	        back.build();
			this.setType(ObjectType.BOAT);
			this.setDirection(DirectionEnum.CENTER);
			this.setVisibility(false);
		
			// The boat starts 200 units along its own Z axis.
			vector = getZAxis();		
			vector.scalarMul(200);
			
			translate(vector);
			
			compile();
			strip();
			
		}

		@Override
		public void setVisibility(boolean mode) 
		{
			// The gun, flagstaff and bullet follow the hull's visibility; the probe spheres are
			// not changed.
			super.setVisibility(mode);
			gun.setVisibility(mode);
			flagstaff.setVisibility(mode);
			bullet.setVisibility(mode);
		}

		@Override
		public void addToWorld(World world) 
		{
			// Children are added to the world one by one, because the hull alone would not draw
			// them.
			super.addToWorld(world);
			world.addObject(gun);
			world.addObject(flagstaff);
			world.addObject(bullet);
			world.addObject(front);
			world.addObject(back);
		}

		public void setBoatOnTrack(Object3D trackPart) 
		{
			SimpleVector dropDown = new SimpleVector(0, 1, 0);
			
			// The boat is raised 10 units against +Y before the rays are cast, so probes slightly
			// under the surface still hit it.
			vector = getYAxis();
			vector.scalarMul(-10);
			
			this.translate(vector);
			
			// Each ray goes along +Y for up to 120 units from a probe's world center.
			float frontValue = trackPart.calcMinDistance(front.getTransformedCenter(), dropDown, 120) ;
			float backValue = trackPart.calcMinDistance(back.getTransformedCenter(), dropDown, 120);
			
			vector = getYAxis();
			vector.scalarMul(10);
			
			// This restores the boat's height before any fit is applied.
			this.translate(vector);
			
			// COLLISION_NONE is what calcMinDistance returns on a miss; without both hits the boat
			// is left unchanged.
			if (frontValue != Object3D.COLLISION_NONE && backValue != Object3D.COLLISION_NONE) 
			{
				// Subtracting 10 cancels the raised start.
				frontValue -= 10f;
				backValue -= 10f;
				// Example: raw hits of 14 front and 10 back become 4 and 0, the slope is 4/16 =
				// 0.25, and the rotation is about 0.245 rad. down is then 0, so the boat moves by
				// -4 on Y.
				double slope = (frontValue - backValue) / 16d;
				float rot = (float) Math.atan(slope);
				this.rotateX(rot);
				float down = 0;
				if (backValue < frontValue)
					down = backValue;
				else
					down = frontValue;
				
				dropDown.scalarMul(down - 4);
				this.translate(dropDown);
							
			}
		}
		
		public void clear()
		{
			// Children are detached from the hull before each one and then the hull are cleared.
			this.removeChild(gun);
			this.removeChild(flagstaff);
			this.removeChild(bullet);
			this.removeChild(front);
			this.removeChild(back);
			
			gun.clearObject();
			flagstaff.clearObject();
			bullet.clearObject();
			front.clearObject();
			back.clearObject();
			
			clearObject();
		}

		public Object3D getBullet() 
		{
			return bullet;
		}
	}
