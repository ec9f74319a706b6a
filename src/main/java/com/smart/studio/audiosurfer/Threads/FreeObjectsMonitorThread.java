/*
 * Moves pending object placements from the track's vertex controller queue onto free pooled
 * objects, one attempt every 30 ms while work is true. One placement is held at a time. If the
 * free list for its type is empty, it stays in the placement field and is retried on later ticks;
 * only after it is placed is the next one polled. Polling, checking and placing all run under
 * track.sync. When the queue yields null the thread clears work and ends itself; work must be set
 * true before start or the loop never runs.
 */
package com.smart.studio.audiosurfer.Threads;

import com.smart.studio.audiosurfer.Containers.ObjectPlacement;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Objects.Track;

/**
 * <code>FreeObjectsMonitorThread</code> class.
 * Represents thread which monitor for free object in the lists.
 *
 */
public class FreeObjectsMonitorThread extends Thread implements Runnable 
{
    /** Current running track  */
	private Track track = null;
	
	/** Placement structure    */
	private ObjectPlacement placement = null;
	
	/** State of the thread    */
	volatile boolean work = false;
	
	public FreeObjectsMonitorThread(Track track)
	{
		this.track = track;
	}
	
	@Override
	public void run() 
	{		
		// True means the held placement is done and the next may be taken; it starts true so the
		// first tick polls.
		boolean getNext = true;
		
		while(work)
		{
			try 
			{													
				Thread.sleep(30);
			} 
			catch(InterruptedException e) 
			{
				e.printStackTrace();
			}			

			synchronized(track.sync)
			{
				//get next object into the list
                if(getNext)
                {
					// A null result means the queue is empty, and the thread stops below instead
					// of waiting for more placements.
					placement = track.vertexController.getObjects().poll();
                }

                //check for correct object
				if(placement != null)
				{
						ObjectType type = placement.getType();

						// Each case applies the same rule to its own free list. For example, a
						// SHARK placement with freeSharks empty leaves getNext false, so the same
						// placement is tested again 30 ms later and the queue is not advanced
						// until a shark is free.
						switch(type)
						{
							case SHARK:
                            {
                                if(!track.freeSharks.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case COIN:
                            {
                                if(!track.freeCoins.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case LIFEBUOY:
                            {
                                if(!track.freeLifebuoys.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case PIRATE:
                            {
                                if(!track.freePirates.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case PALM:
                            {
                                if(!track.freePalms.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case SHIELD:
                            {
                                if(!track.freeShields.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            case MAGNET:
                            {
                                if(!track.freeMagnets.isEmpty())
                                {
                                    track.changeObjectParameters(placement);

                                    getNext = true;
                                }
                                else
                                {
                                    getNext = false;
                                }
                            }

                            break;
                            // Types without a case leave getNext unchanged. Such a placement is
                            // reached only right after a poll, when getNext is still true, so it
                            // is skipped without being placed.
                            default:
                            break;
						}
				}
				else
				{
					// Clearing work here ends the thread for good; running again needs a new
					// thread with work set true, since a finished Thread cannot be started again.
					getNext = false;
					work = false;
				}
			}
		}
	}

	public boolean isWorking() 
	{
		return work;
	}

	/**
	 * Clearing work stops the loop only after the current sleep and tick finish.
	 */
	public void setWorking(boolean work) 
	{
		this.work = work;
	}
}
