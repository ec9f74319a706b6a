package com.smart.studio.audiosurfer.Runnables;

import com.smart.studio.audiosurfer.Objects.AbstractEntity;
import com.smart.studio.audiosurfer.Objects.Track;

/**
 * <code>ObjectsDetachRunnable</code> class.
 * Represents thread which try to detach old part of the track.
 *
 */
public class ObjectsDetachRunnable implements Runnable
{
    /** Old part of the track    */
    private AbstractEntity trackPart = null;

    /** Current track    */
    private  Track track = null;

    /**
     * Constructor.
     *
     * @param trackPart old part of the track
     * @param track     game track
     */
    public ObjectsDetachRunnable(AbstractEntity trackPart, Track track)
    {
        this.trackPart = trackPart;

        this.track = track;
    }

    /**
     * Hands the passed track part back to the track's free lists; any locking is left to the
     * track.
     */
    @Override
    public void run()
    {
            //add object to the list of the free objects
            track.addObjectsToFreeLists(trackPart);
    }
}
