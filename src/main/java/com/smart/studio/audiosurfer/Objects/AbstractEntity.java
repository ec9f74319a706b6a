/*
 * Base 3D entity holding a type, a lane direction, hit and off-screen flags, and a list of child
 * entities it moves by hand. setDirection shifts the entity one 30-unit lane step on a change. For
 * a Surfer in ADVANCE mode it instead moves the second and third surfboards and leaves the Surfer
 * itself in place. translate with a Track moves the entity, then steps every child 10 units down
 * Z. It reveals children that reach the visibility trigger, pulls coins toward the surfer while a
 * magnet is active, and runs each child kind's collision check.
 */
package com.smart.studio.audiosurfer.Objects;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Interfaces.Entity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

public class AbstractEntity extends Object3D implements Entity 
{
	private static final long serialVersionUID = 1L;
	
	private ObjectType type;
	/**
	 * Starts at CENTER, so a first setDirection(CENTER) does nothing.
	 */
	private DirectionEnum direction = DirectionEnum.CENTER;
	
	private boolean outOfScreen = false;
	/**
	 * Marked volatile, so a write on one thread is seen by readers on other threads.
	 */
	private volatile boolean isHit = false;
	/**
	 * Scratch vector reused by translate(SimpleVector, Track).
	 */
	SimpleVector vector = null;
	
	private List<AbstractEntity> children = new ArrayList<AbstractEntity>();
	
	public AbstractEntity(Object3D thisObject) {
		super(thisObject);
	}
	
	public AbstractEntity(Object3D thisObject, Boolean reuseMesh) {
		super(thisObject, reuseMesh);
	}

	public boolean isHit()
	{
		return isHit;
	}
	
	public void setHit(boolean isHit)
	{
		this.isHit = isHit;
	}
	
	public boolean isOutOfScreen()
	{
		return this.outOfScreen;
	}
	
	public void setOutOfScreen(boolean outOfScreen)
	{
		this.outOfScreen = outOfScreen;
	}

	public DirectionEnum getDirection() 
	{
		return direction;
	}

	public void setDirection(DirectionEnum direction) 
	{
		// Repeating the current direction is ignored, so each shift is applied once per change.
		if (!this.direction.equals(direction))
		{
			this.direction = direction;
			SimpleVector vector = new SimpleVector();
			
			switch (direction) 
			{
				case LEFT:
				{
					if (!(this instanceof Surfer))
					{
						// LEFT and RIGHT move relative to the current spot by 30 along the
						// entity's own X axis, whereas CENTER resets x absolutely.
						vector = getXAxis();
						vector.scalarMul(-30);
						translate(vector);
					}
					
					if ((this instanceof Surfer) && ((Surfer)this).getGameMode().equals(GameMode.ADVANCE))
					{
						vector = ((Surfer)this).getSurfboardThird().getXAxis();
						vector.scalarMul(30);
						((Surfer)this).getSurfboardThird().translate(vector);
						
						vector = ((Surfer)this).getSurfboardSecond().getXAxis();
						vector.scalarMul(60);
						((Surfer)this).getSurfboardSecond().translate(vector);
					}
					
					break;
				}
				case CENTER:
				{
					if (!(this instanceof Surfer))
					{
						// Keeps y and z, zeroes x and re-applies the translation, so CENTER always
						// returns to x 0 wherever the entity was.
						vector = getTranslation();
						vector.x = 0;						
						clearTranslation();
						translate(vector);
					}
					
					if ((this instanceof Surfer) && ((Surfer)this).getGameMode().equals(GameMode.ADVANCE))
					{
						// Restores the side boards to fixed x offsets of -30 and 30.
						vector = ((Surfer)this).getSurfboardSecond().getTranslation();
						vector.x = -30;
						((Surfer)this).getSurfboardSecond().clearTranslation();
						((Surfer)this).getSurfboardSecond().translate(vector);
						
						vector = ((Surfer)this).getSurfboardThird().getTranslation();
						vector.x = 30;
						((Surfer)this).getSurfboardThird().clearTranslation();
						((Surfer)this).getSurfboardThird().translate(vector);
					}
					
					break;
				}
				case RIGHT:
				{
					if (!(this instanceof Surfer))
					{
						vector = getXAxis();
						vector.scalarMul(30);
						translate(vector);
					}
					
					if ((this instanceof Surfer) && ((Surfer)this).getGameMode().equals(GameMode.ADVANCE))
					{
						vector = ((Surfer)this).getSurfboardThird().getXAxis();
						vector.scalarMul(-60);
						((Surfer)this).getSurfboardThird().translate(vector);
						
						vector = ((Surfer)this).getSurfboardSecond().getXAxis();
						vector.scalarMul(-30);
						((Surfer)this).getSurfboardSecond().translate(vector);
					}
				}
			}
		}
	}

	/**
	 * Only resets the field; nothing is moved.
	 */
	public void ResetDirection() 
	{
		this.direction = DirectionEnum.CENTER;
	}

	public void setType(ObjectType type) 
	{
		this.type = type;
	}

	public ObjectType getType() 
	{
		return this.type;
	}
	
	public List<AbstractEntity> getChildren() 
	{
		return children;
	}

	public void addChildMod(AbstractEntity obj) 
	{
		children.add(obj);
	}
	
	public void removeFromChildren(AbstractEntity object)
	{
		if (children != null && children.size() > 0)
		{
			children.remove(object);
		}
	}
	
	@Override
	public void translate(float x, float y, float z)
	{
		super.translate(x, y, z);
	}
	
	public void translate(SimpleVector trans, Track track)
	{
		// The entity moves by trans, but every child moves a fixed 10 units on Z whatever trans
		// is.
		super.translate(trans);		
		
		if (children != null && children.size() > 0)
		{
			for (Object3D ch: children)
			{
				if (ch != null)
				{
					// The child's translation is read, cleared and re-applied with z lowered by
					// 10.
					vector = ch.getTranslation();
	
					ch.clearTranslation();			
					vector.z -= 10;
					ch.translate(vector);
					
					// A child is revealed once it reaches the trigger, unless it was hit, so hit
					// children stay hidden.
					if (vector.z <= Constant.VISIBILITY_TRIGGER && !ch.getVisibility() && !((AbstractEntity)ch).isHit())
						ch.setVisibility(true);
					
					if (ch instanceof Coin && ch.getVisibility() && !((Coin)ch).isHit())
					{
						((Coin)ch).checkForCollision();
						
						if (track.getSurfer().isActiveMagnet())
						{
							// Once the coin is within the magnet trigger, it gets a second 10-unit
							// Z step, its y locks to 10 below the surfer's center, and its x
							// closes in by 3. For example, a coin at x 12 with the surfer at x 0
							// and z 50 moves to x 9; below z 20 it snaps to the surfer's x.
							// Collision is then checked again.
							if (vector.z <= Constant.MAGNET_TRIGGER)
							{							
								vector = ch.getTranslation();
								
								ch.clearTranslation();
								vector.z -= 10;
								vector.y = track.getSurfer().getTransformedCenter().y + 10;
								
								if (vector.x > track.getSurfer().getTranslation().x)
								{
									if (vector.z >= 20)
									{
										vector.x -= 3;
									}
									else
										vector.x = track.getSurfer().getTranslation().x;
								}
								else if (vector.x < track.getSurfer().getTranslation().x)
								{
									if (vector.z >= 20)
									{
										vector.x += 3;		
									}
									else
										vector.x = track.getSurfer().getTranslation().x;
								}
								
								ch.translate(vector);
								((Coin)ch).checkForCollision();
							}
						}
					}
					else if (ch instanceof PirateSkull && ch.getVisibility() && !((PirateSkull)ch).isHit())
					{
						((PirateSkull)ch).checkForCollision();
					}
					else if (ch instanceof Magnet && ch.getVisibility() && !((Magnet)ch).isHit())
					{
						((Magnet)ch).checkForCollision();
					}
					else if (ch instanceof Shield && ch.getVisibility() && !((Shield)ch).isHit())
					{
						((Shield)ch).checkForCollision();
					}
					else if (ch instanceof Lifebuoy && ch.getVisibility() && !((Lifebuoy)ch).isHit())
					{
						((Lifebuoy)ch).checkForCollision();
					}
					else if (ch instanceof Shark && ch.getVisibility() && !((Shark)ch).isHit())
					{
						((Shark)ch).checkForCollision();
					}
				}
			}
		}
	}
	
	/**
	 * Only empties the list; the children themselves are not touched.
	 */
	public void ClearChildren()
	{
		children.clear();
	}

	@Override
	public void addToWorld(World world) 
	{
		world.addObject(this);
	}
}
