package com.smart.studio.audiosurfer.Runnables;

import com.smart.studio.audiosurfer.Managers.AnimationManager;
import com.smart.studio.audiosurfer.Objects.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>AnimateRunnable</code> class.
 * Represents explosion and turn into the barrels.
 *
 */
public class AnimateRunnable implements Runnable
{
    /** Animation manager */
    private AnimationManager animationManager = null;

    /** List of the objects  */
    private List<AnimationObject> objects = new ArrayList<AnimationObject>();

    /** Iteration counter    */
    private int counter = 0;

    /**
     * Constructor.
     *
     * @param animationManager  animation manager
     * @param objects           list of the objects
     */
    public AnimateRunnable(AnimationManager animationManager, List<AnimationObject> objects)
    {
        // The list is kept by reference, so objects added to it elsewhere while this runs are
        // animated too.
        this.animationManager = animationManager;
        this.objects = objects;
    }

    /**
     * Runs 100 frames of about 5 ms each, roughly half a second, then returns every object to the
     * manager's free list.
     */
    @Override
    public void run()
    {
        //make animation in 100 iteration
        while(counter < 100)
        {
            for(AnimationObject object : objects)
            {
                //make animation
                object.animate();
            }

            try
            {
                Thread.sleep(5);

                // Counted only after a full sleep, so an interrupted frame is repeated rather than
                // skipped.
                counter++;
            }
            catch(InterruptedException iex)
            {
                iex.printStackTrace();

            }
        }

        //reset barrel
        for(AnimationObject object : objects)
        {
            // Position and visibility are reset before the object re-enters the free list, so
            // whoever takes it next gets a hidden object at the origin.
            object.clearTranslation();
            object.setX(0);
            object.setY(0);
            object.setVisibility(false);

            // The free list is shared with other threads; adding to it only under the manager's
            // lock keeps it consistent.
            synchronized (animationManager.sync)
            {
                //add barrel to the free barrels list
                animationManager.getObjects().add(object);
            }
        }
    }
}
