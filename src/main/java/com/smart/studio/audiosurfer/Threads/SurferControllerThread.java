package com.smart.studio.audiosurfer.Threads;

import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.threed.jpct.SimpleVector;

/**
 * <code>SurferControllerThread</code> surfer logic to move the surfer to specified point.
 *
 */
public class SurferControllerThread extends Thread implements Runnable 
{
	/** Object of the surfer  */
	private Surfer surfer = null;
	
	/** Direction enum        */
	private DirectionEnum direction = DirectionEnum.CENTER;
	
	/** Counter value         */
	private int counter = 0;
	
	/** Limit to move         */
	private int limit = 0;

	/** State of the thread   */
	private boolean isWorking = false;
	
	/**
	 * Set counter and limit before start; run reads them once it is running.
	 */
	public SurferControllerThread(Surfer surfer)
	{
		this.surfer = surfer;
		
		this.isWorking = false;
	}
	
	@Override
	public void run() 
	{		
		// Each step moves the surfer along its own x axis by counter units.
		SimpleVector surferVector = surfer.getXAxis();
		SimpleVector surferPosition = surfer.getTranslation();
		
		isWorking = true;

		//move the surfer step by step until it reaches or passes the limit
		while(counter != 0 && (limit - surferPosition.x) * counter > 0)
		{
			surferVector.scalarMul(counter);
			
			surfer.translate(surferVector);
			
			surferVector = surfer.getXAxis();
			surferPosition = surfer.getTranslation();

			try 
			{													
				// Interrupts are ignored; the loop runs until the limit is reached.
				Thread.sleep(5);
			} 
			catch (InterruptedException e) 
			{
			}
		}
		
		// Cleared after arriving so a new move must set both values again.
		limit = 0;
		counter = 0;
		
		isWorking = false;	
	}

	public DirectionEnum getDirection() 
	{
		return direction;
	}

	public void setDirection(DirectionEnum direction) 
	{
		this.direction = direction;
	}

	public int getCounter() 
	{
		return counter;
	}

	public void setCounter(int counter) 
	{
		this.counter = counter;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit) 
	{
		this.limit = limit;
	}

	public boolean isWorking() 
	{
		return isWorking;
	}

	public void setWorking(boolean isWorking) 
	{
		this.isWorking = isWorking;
	}
}
