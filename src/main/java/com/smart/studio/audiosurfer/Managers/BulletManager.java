/*
 * Holds a fixed number of bullets, each created and added to the world at construction and kept in
 * one shared queue. startShooting hands that queue, along with the boat, surfer, vibrator and
 * settings, to a BulletsManagerThread with a counter of 24000, or resets that counter while the
 * thread is still working. destroyObjects frees the bullets and tells the thread to stop.
 */
package com.smart.studio.audiosurfer.Managers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;

import com.smart.studio.audiosurfer.Containers.SettingsValues;
import com.smart.studio.audiosurfer.Objects.Boat;
import com.smart.studio.audiosurfer.Objects.Bullet;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.smart.studio.audiosurfer.Threads.BulletsManagerThread;
import com.threed.jpct.World;

import java.util.LinkedList;
import java.util.Queue;

public class BulletManager
{
	private World world 					= null;
	
	private int limit 						= 10;
	
	private Boat boat						= null;
	
	private Surfer surfer					= null;
	
	private Resources res 					= null;
	
	private Queue<Bullet> bullets			= new LinkedList<Bullet>();
	
	public Object sync						= new Object();
	
	public BulletsManagerThread managerThread = null;
	
	private Context context					= null;
	
	private Vibrator vibrator				= null;
	
	private SettingsValues settingsValues	= null;
	
	public BulletManager(Context context, World world, Boat boat, Surfer surfer, Resources res, int limit, Vibrator vibrator, SettingsValues settingsValues) 
	{
		this.context		= context;
		this.world			= world;
		this.boat			= boat;
		this.surfer			= surfer;
		this.res			= res;
		this.limit			= limit;
		this.vibrator		= vibrator;
		this.settingsValues	= settingsValues;
		
		createStartBullets();
	}
	
	private void createStartBullets()
	{
		for (int i = 0; i < limit; i++)
		{
			Bullet bullet = new Bullet(res);
			bullet.addToWorld(world);
			bullets.add(bullet);
		}
	}
	
	public void destroyObjects()
	{
		for (Bullet bullet : bullets)
			bullet.clear();
		
		// This only signals the thread through setWorking(false); it does not wait for the thread
		// to end.
		if (managerThread != null)
			managerThread.setWorking(false);

		// Dropping the reference makes the next startShooting build a fresh thread.
		managerThread = null;
	}
	
	public void startShooting()
	{
		// With no thread, one is created and started.
		if (managerThread == null)
		{
			managerThread = new BulletsManagerThread(context, boat, surfer, bullets, vibrator, settingsValues);
			managerThread.setWorking(true);
			managerThread.setCounter(24000);
			managerThread.start();
		}
		else if (managerThread != null)
		{
			// A working thread only gets its counter reset to 24000, so repeated calls extend
			// shooting instead of starting a second thread.
			if (managerThread.isWorking())
				managerThread.setCounter(24000);
			else
			{
				// A stopped Java Thread cannot be started again, so a new one is built.
				managerThread = new BulletsManagerThread(context, boat, surfer, bullets, vibrator, settingsValues);
				managerThread.setWorking(true);
				managerThread.setCounter(24000);
				managerThread.start();
			}
		}
	}
	
	public Boat getBoat() 
	{
		return boat;
	}
	
	/**
	 * Returns the same queue the thread works on.
	 */
	public Queue<Bullet> getBullets()
	{
		return bullets;
	}
}
