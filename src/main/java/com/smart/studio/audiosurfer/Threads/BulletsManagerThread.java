/*
 * Runs the boat's shooting sequence on its own thread. Bullets are taken from a shared queue and
 * flown toward the surfer one step per tick. Each bullet is tested for a hit once, then put back
 * into the same queue. The loop needs work set true before start and ends when work is cleared or
 * counter reaches zero; each tick lowers counter and sleeps 5 ms. On exit the boat and every
 * bullet still in flight are hidden, and those bullets return to the queue.
 */
package com.smart.studio.audiosurfer.Threads;

import android.content.Context;
import android.os.Vibrator;

import com.smart.studio.audiosurfer.Activities.TrackActivity;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.SettingsValues;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Objects.Boat;
import com.smart.studio.audiosurfer.Objects.Bullet;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * <code>BulletsManagerThread</code> class.
 * Represents thread which controls bullets logic.
 *
 */
public class BulletsManagerThread extends Thread implements Runnable 
{
	/** Current object of the boat   */
	private Boat boat = null;
	
	/** Current object if the surfer */
	private Surfer surfer = null;
	
	/** State of the thread          */
	volatile boolean work = false;
	
	/** List of the bullets          */
	private Queue<Bullet> bullets = null;

	/** Active bullets               */
	private List<Bullet> activeBullets = null;
	
	/** Remaining iterations         */
	public int counter = 120000;

	/** Current activity             */
	private Context context = null;

	/** Vibrator service             */
	private Vibrator vibrator = null;

	/** Setting values               */
	private SettingsValues settingsValues = null;
	
	/**
	 * The context is later cast to TrackActivity, so it must be one; the bullet queue is both
	 * drained and refilled by this thread.
	 */
	public BulletsManagerThread(Context context, Boat boat, Surfer surfer, Queue<Bullet> bullets, Vibrator vibrator, SettingsValues settingsValues)
	{
		this.context = context;
		
		this.boat = boat;
		
		this.surfer = surfer;

		this.bullets = bullets;
		
		this.activeBullets = new ArrayList<Bullet>();

		this.vibrator = vibrator;

		this.settingsValues = settingsValues;
	}

	@Override
	public void run()
	{
		//list of the bullets to remove
		List<Bullet> bulletsToRemove = new ArrayList<Bullet>();
		
		// Set when a bullet has hit at step 200 or passed step 250, and reset at the end of every
		// tick, so at most one bullet is launched per tick.
		boolean addNext = false;
		
		boat.setVisibility(true);

		try
		{
			Thread.sleep(1000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}

		//get first bullet
		if(!bullets.isEmpty())
		{
			activeBullets.add(bullets.poll());
		}

		SimpleVector vector;

		for(Bullet object : activeBullets)
		{
			object.setVisibility(true);

			object.setHit(false);

			object.setStep(0);

			// The bullet starts 200 units along z past the boat's bullet position, at the surfer's
			// height; after 200 steps of minus one it is back at that z, where the hit test runs.
			vector = boat.getBullet().getTranslation();
			vector.z = vector.z + 200;
			vector.y = surfer.getTranslation().y;

			//скинуть трансляцию к начальным настройкам
			object.clearTranslation();
			// двигаем по заданному маршруту
			object.translate(vector);
		}
		
		// With work still false from construction, this loop is skipped and the cleanup below runs
		// at once.
		while(work && counter > 0)
		{	
			for(Bullet object : activeBullets)
			{
				vector = object.getTranslation();
				
				vector.z = vector.z - 1;
				
				object.clearTranslation();
				
				object.translate(vector);	
				
				object.setStep(object.getStep() + 1);
				
				if(object.getStep() == 200)
				{
					// A hit needs the surfer in the CENTER lane with no active shield, and the
					// bullet's y from 8 below to 15 above the surfer's; for surfer y 100, bullet y
					// 92 to 115 counts.
					SimpleVector surferVector = surfer.getTransformedCenter();
					vector = object.getTransformedCenter();
					
					//check for hit
					if(surfer.getDirection().equals(DirectionEnum.CENTER) && !surfer.isActiveShield() && vector.y >= surferVector.y - 8 && vector.y <= surferVector.y + 15)  
					{
						surfer.setActiveMagnet(false);

						object.setVisibility(false);
						
						bulletsToRemove.add(object);
						
						addNext = true;
						
						((TrackActivity) context).handler.post(new Runnable() {
				            @Override
				            public void run() 
				            {
				            	// Posted to the activity's handler, so the life count is read and
				            	// lowered on that handler's thread rather than this one.
				            	int value = ((TrackActivity) context).getLifeCount();
				            	
				            	value--;
				            	
				            	((TrackActivity) context).setLifeCount(value);
					        }
				        });

						if(vibrator.hasVibrator() && settingsValues.isEnableVibration())
						{
							vibrator.vibrate(Constant.VIBRATE_TIME);
						}
					}	
				}
				else if(object.getStep() == 250)
				{
					// A missed bullet lets the next one launch at step 250 and is removed at step
					// 300, so two bullets overlap for 50 ticks.
					addNext = true;
				}
				else if(object.getStep() == 300)
				{   
					object.setVisibility(false);
					
					bulletsToRemove.add(object);
				}
			}
			
			if(!bullets.isEmpty() && addNext)
			{
				Bullet tempBullet = bullets.poll();
				
				//скинуть трансляцию к начальным настройкам
				tempBullet.clearTranslation();

				tempBullet.setVisibility(true);
				
				tempBullet.setHit(false);
				
				tempBullet.setStep(0);
				
				vector = boat.getBullet().getTranslation();
				vector.z = vector.z + 200;
				vector.y = surfer.getTranslation().y;
				
				// двигаем по заданному маршруту
				tempBullet.translate(vector);
				
				activeBullets.add(tempBullet);
			}
			
			//remove old bullets
			activeBullets.removeAll(bulletsToRemove);
			
			bullets.addAll(bulletsToRemove);

			//clear the list of the removed bullets
			bulletsToRemove.clear();
						
			counter--;
			
			addNext = false;
			
			try
			{
                Thread.sleep(5);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		//stop and disable all bullets
		counter = 0;

		work = false;

		boat.setVisibility(false);

		if(!activeBullets.isEmpty())
		{
			for(Bullet object : activeBullets)
			{
				object.setVisibility(false);
            }

			bullets.addAll(activeBullets);
			
			activeBullets.clear();
		}
	}

	public int getCounter()
	{
		return counter;
	}

	public void setCounter(int counter)
	{
		this.counter = counter;
	}
	
	public boolean isWorking()
	{
		return work;
	}

	public void setWorking(boolean work)
	{
		this.work = work;
	}
}
