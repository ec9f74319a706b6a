/*
 * Builds and scrolls a water track in a jPCT world. The constructor reads an XML file of points
 * from external storage into a VertexController, then creates track parts from one 3DS mesh, laid
 * 250 units apart along z and shaped by that controller, until the controller's data queue is
 * empty. Pickups and obstacles come from per-type pools of objects that share compiled and texture
 * data with one template per type; createObject and changeObjectParameters take one, place it
 * relative to a track part and attach it as that part's child. Each moveTrack call shifts the live
 * parts toward negative z and hands parts left far behind to executor threads, which return their
 * children to the pools through addObjectsToFreeLists under the sync lock. clear releases all of
 * it and waits for those threads to finish.
 */
package com.smart.studio.audiosurfer.Objects;

import android.content.res.Resources;
import android.os.Environment;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.ObjectPlacement;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Controllers.VertexController;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Parsers.XMLPullParserHandler;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Runnables.ObjectsDetachRunnable;
import com.smart.studio.audiosurfer.Threads.FreeObjectsMonitorThread;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Track
{
	// track parts 
	private List<AbstractEntity> trackParts = new ArrayList<AbstractEntity>();
	/**
	 * Set to true only as the last step of loadTrackParts, after the parts, pools, start objects,
	 * boat and light exist.
	 */
	private boolean isReady = false;
	
	/**
	 * Created at the end of loading and disposed in clear.
	 */
	private Light light = null;
	
    // object pools
    public ConcurrentLinkedQueue<AbstractEntity> freeCoins = new ConcurrentLinkedQueue<AbstractEntity>();
    /**
     * Each pool, like freeCoins above, holds objects of one type that were already added to the
     * world. They are concurrent queues because addObjectsToFreeLists fills them from executor
     * threads while the placing methods poll them.
     */
    public ConcurrentLinkedQueue<AbstractEntity> freeSharks = new ConcurrentLinkedQueue<AbstractEntity>();
    public ConcurrentLinkedQueue<AbstractEntity> freePirates = new ConcurrentLinkedQueue<AbstractEntity>();
    public ConcurrentLinkedQueue<AbstractEntity> freeMagnets = new ConcurrentLinkedQueue<AbstractEntity>();
    public ConcurrentLinkedQueue<AbstractEntity> freeShields = new ConcurrentLinkedQueue<AbstractEntity>();
    public ConcurrentLinkedQueue<AbstractEntity> freePalms = new ConcurrentLinkedQueue<AbstractEntity>();
    public ConcurrentLinkedQueue<AbstractEntity> freeLifebuoys = new ConcurrentLinkedQueue<AbstractEntity>();
    
    // monitor thread
    public FreeObjectsMonitorThread managerThread = null;
    
  	/**
  	 * External storage root plus an "audiosurfer" folder; loadTrackParts appends the track id and
  	 * ".xml".
  	 */
  	String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ "audiosurfer" + "/";
  	
  	// proxy class
  	public VertexController vertexController = null;
  	
  	// basic vertexcontroller and mesh data
  	private Mesh mesh = null;
  	/**
  	 * Length of one part along z. It sets the start spacing, the span tests in moveTrack, the
  	 * reset positions and the z shift given to reclaimed children.
  	 */
  	private int trackPartSize = 250;
  	/**
  	 * Lock shared by isQueueEmpty and addObjectsToFreeLists; it is public, so code outside this
  	 * class can also lock on it.
  	 */
  	public Object sync = new Object();
  	/**
  	 * Written only by createStartObjects, one placement at a time.
  	 */
  	private ObjectPlacement placement = null;
  	
  	// JPCT
  	private World world = null;
  	private Resources res = null;
  	/**
  	 * Template built by loadSharedObjects; every track part is made from it and shares its texture
  	 * data.
  	 */
  	private Object3D trackPart = null;
  	
  	/**
  	 * Moved onto whichever part spans z = 200 in moveTrack.
  	 */
  	private Boat boat = null;
  	
  	// thread pool
  	private ExecutorService executor = null;
  	
  	/**
  	 * Only stored and returned here.
  	 */
  	private Surfer surfer = null;
  	
    // shared objects
    private AbstractEntity sharedCoin = null;
    /**
     * Together with sharedCoin above, these are the templates whose compiled and texture data the
     * pooled objects of each type share. Pirate skulls have no template and are loaded from
     * resources each time.
     */
    private AbstractEntity sharedShark = null;
    private AbstractEntity sharedPalm = null;
    private AbstractEntity sharedShield = null;
    private AbstractEntity sharedMagnet = null;
    private AbstractEntity sharedLifebuoy = null;
    
	/**
	 * Constructor of the class. Load the xml-file, load the level and create the thread pool.
	 * 
	 * @param world - a reference to the JPCT world instance.
	 * @param resources - a reference to the resources directory.
	 * @param trackId - the name of the xml-file without extension.
	 */
	public Track(World world, Resources resources, String trackId)
	{
		// for jpct instance
		this.world = world;
		// for load 3DS model
		res = resources;
    	// loads the xml file, translates rows to vertexes and builds the level
		loadTrackParts(trackId);
		
		// create threads
    	executor = Executors.newCachedThreadPool();
	}
	
	/**
	 * Parse xml-file and load level.
	 * 
	 * @param trackId - the name of the xml-file without extension.
	 */
	private void loadTrackParts(String trackId)
	{
		// XML parsing
		try
		{
			// The file name is the track id plus ".xml" in the folder above. If opening fails, the
			// error is printed and loading goes on with no points, so the track has no parts.
			InputStream inputXML = new FileInputStream(path+trackId+".xml");
			// The parser turns the XML rows into a queue of vertices, which the controller then
			// owns.
			XMLPullParserHandler parser = new XMLPullParserHandler();
			// store all positions in vertexes
			Queue<Vertex> inputData = parser.parse(inputXML);
			vertexController = new VertexController(inputData);
			
			inputXML.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			vertexController = new VertexController(new LinkedList<Vertex>());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    // create base geometry
	    loadSharedObjects();
	    
	    // The loop has no fixed count: it ends only when isQueueEmpty reports the controller's
	    // data queue empty, and i is the index of the part being built.
	    for(int i = 0; !this.isQueueEmpty(); i++)
		{ 
	    	// create basic buffers	
	    	trackParts.add(i, new AbstractEntity(trackPart));
	    	// Parts reuse the template's texture data instead of holding their own.
	    	trackParts.get(i).shareTextureData(trackPart);
	    	trackParts.get(i).build();
			// Part i starts at z = 250 * i. For example, part 3 sits at z = 750 and spans 750 to
			// 1000.
			trackParts.get(i).translate(new SimpleVector(0,0,(trackPartSize * i)));
			// The part is compiled as dynamic, so the vertex changes the controller applies below
			// still take effect.
			trackParts.get(i).compile(true);
			
			// Only parts 0 to 7 start visible, covering z from 0 to 2000. moveTrack makes a later
			// part visible once it comes within VISIBILITY_TRIGGER.
			if(i >= 8)
			{
				trackParts.get(i).setVisibility(false);
			}
			
			// add to the game world
			trackParts.get(i).addToWorld(world);
			
			// initialize vertex controller
			mesh = trackParts.get(i).getMesh();
			// The controller is told this part's index, applied to the mesh once and removed
			// again, so each part's shape is fixed at load time.
			vertexController.setIndex(i);
			mesh.setVertexController(vertexController, false);
			mesh.applyVertexController();
			mesh.removeVertexController();		
			trackParts.get(i).enableLazyTransformations();
			// strip is called last, after the controller has shaped the mesh.
			trackParts.get(i).strip();
		}
	    
	    // Pools are filled before the start objects are placed, so createObject first takes
	    // prebuilt objects instead of building new ones.
	    createFreeObjects();
		// This must follow the part loop, because createObject looks up the part for each
		// placement by index in trackParts.
		createStartObjects();
		
		boat = new Boat(res);
		boat.addToWorld(world);
		
		// A single light placed at y = -50 above the origin.
		light = new Light(world);
	    light.setPosition(new SimpleVector(0, -50, 0));
	    
	    isReady = true;
	}
	
	/**
	 * Loads ALL shared objects.
	 */
	private void loadSharedObjects()
	{
		// Every object in the 3DS resource is loaded at scale 1 and merged into one template mesh.
		trackPart = Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.track), 1));
	    trackPart.setTexture("water");
	    trackPart.build();
	    trackPart.translate(0f, 0f, 0f);
	    trackPart.enableLazyTransformations();
	    
	    // The templates are built here but never added to the world; only the copies made from
	    // them are.
	    sharedCoin = new Coin(res);
		sharedCoin.setTexture("coin");
		sharedCoin.build();
		
		sharedLifebuoy = new Lifebuoy(res);
		sharedLifebuoy.setTexture("lifebuoy");
		sharedLifebuoy.build();
		
		sharedMagnet = new Magnet(res);
		sharedMagnet.setTexture("magnet");
		sharedMagnet.build();
		
		sharedPalm = new Palm(res);
		sharedPalm.setTexture("palm");
		sharedPalm.build();
		
		sharedShark = new Shark(res);
		sharedShark.setTexture("shark");
		sharedShark.build();
		
		sharedShield = new Shield(res);
		sharedShield.setTexture("shield");
		sharedShield.build();
	}
	
	/**
	 * Create objects which will be used by the algorithm for replacing track objects. Needed for the best performance.
	 */
	private void createFreeObjects()
	{
		// Each pool is pre-filled up to its START_*_LIMIT constant. Every object is added to the
		// world now, so reusing it later only needs repositioning.
		for(int i = 0; i < Constant.START_COINS_LIMIT; i++)
    	{    		
    		Coin freeCoin = new Coin(sharedCoin, true);
    		freeCoin.shareCompiledData(sharedCoin);
    		freeCoin.shareTextureData(sharedCoin);
    		freeCoin.addToWorld(world);
    		
    		freeCoins.add(freeCoin);
    	}
    	
    	for(int i = 0; i < Constant.START_SHARKS_LIMIT; i++)
    	{
    		Shark freeShark = new Shark(sharedShark, true);
    		freeShark.shareCompiledData(sharedShark);
    		freeShark.shareTextureData(sharedShark);
    		freeShark.addToWorld(world);
    		
    		freeSharks.add(freeShark);
    	}
    	
    	for(int i = 0; i < Constant.START_PIRATESKULL_LIMIT; i++)
    	{
    		// Pirate skulls are loaded separately from resources and share no data.
    		PirateSkull freePirateSkull = new PirateSkull(res);
    		freePirateSkull.addToWorld(world);
    		
    		freePirates.add(freePirateSkull);
    	}
    	
    	for(int i = 0; i < Constant.START_MAGNETS_LIMIT; i++)
    	{
    		Magnet freeMagnet = new Magnet(sharedMagnet, true);
    		freeMagnet.shareCompiledData(sharedMagnet);
    		freeMagnet.shareTextureData(sharedMagnet);
    		freeMagnet.addToWorld(world);
    		
    		freeMagnets.add(freeMagnet);
    	}
    	
    	for(int i = 0; i < Constant.START_SHIELDS_LIMIT; i++)
    	{
    		Shield freeShield= new Shield(sharedShield, true);
    		freeShield.shareCompiledData(sharedShield);
    		freeShield.shareTextureData(sharedShield);
    		freeShield.addToWorld(world);
    		
    		freeShields.add(freeShield);
    	}
    	
    	for(int i = 0; i < Constant.START_PALMS_LIMIT; i++)
    	{
    		Palm freePalm = new Palm(sharedPalm, true);
    		freePalm.shareCompiledData(sharedPalm);
    		freePalm.shareTextureData(sharedPalm);
    		freePalm.addToWorld(world);
    		
    		freePalms.add(freePalm);
    	}
    	
    	for(int i = 0; i < Constant.START_LIFEBUOYS_LIMIT; i++)
    	{
    		Lifebuoy freeLifebuoy = new Lifebuoy(sharedLifebuoy, true);
    		freeLifebuoy.shareCompiledData(sharedLifebuoy);
    		freeLifebuoy.shareTextureData(sharedLifebuoy);
    		freeLifebuoy.addToWorld(world);
    		
    		freeLifebuoys.add(freeLifebuoy);
    	}
	}
	
	/**
	 * Objects that will be in the start position of the level.
	 */
	private void createStartObjects()
	{
		// create first 30 objects
    	for(int i = 0; i < Constant.START_OBJECTS_LIMIT && !vertexController.getObjects().isEmpty(); i++)
        {
    		// The loop stops after START_OBJECTS_LIMIT placements or once the controller's object
    		// queue is empty. Placements not taken here stay in that queue.
    		placement = vertexController.getObjects().poll();
    		
    		if(placement != null)
    		{
    			createObject(placement);
    		}
        }
	}
	
	/**
	 * Create one object.
	 * 
	 * @param objPlacement - the parameters for the object.
	 */
	private void createObject(ObjectPlacement objPlacement)
	{
		// Each case follows the same steps: poll the type's pool or, if it is empty, build a new
		// copy from the template and add it to the world; move the placement's z from part-local
		// to world space; position the object; show it if near; then attach it to its part.
		switch (objPlacement.getType())
		{
			//SHARK
			case SHARK:
			{
				Shark shark = null;
				
				if(!freeSharks.isEmpty())
				{
					shark = (Shark)freeSharks.poll();						
				}
				else
				{
					shark = new Shark(sharedShark, true);
					shark.shareCompiledData(sharedShark);
					shark.shareTextureData(sharedShark);
					
					shark.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				// z gets the part's current z added. For example, local z 40 on a part at z 500
				// becomes 540. The placement's own position vector is changed in place.
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				// Every type except palms is set to x = 0.
				objPlacement.getPosition().x = 0;
				// The old translation is cleared first, so a reused object does not keep the
				// offset from its last placement.
				shark.clearTranslation();
				shark.translate(objPlacement.getPosition());
				shark.setDirection(objPlacement.getDirection());
				
				// Visibility is only switched on here, and only when the object is within
				// VISIBILITY_TRIGGER.
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !shark.getVisibility())
				{
					shark.setVisibility(true);
				}
				
				shark.setSharkOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				// Being a child of the part lets addObjectsToFreeLists return this object to its
				// pool once the part falls behind.
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(shark);
				
				break;
			}
			
			//COIN
			case COIN:
			{
				Coin coin = null;
				
				if(!freeCoins.isEmpty())
				{
					coin = (Coin)freeCoins.poll();						
				}
				else
				{
					coin = new Coin(sharedCoin, true);
					coin.shareCompiledData(sharedCoin);
					coin.shareTextureData(sharedCoin);				
					
					coin.addToWorld(world);						
				}
				
				SimpleVector coinPos = objPlacement.getPosition();	
				coinPos.z = coinPos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				objPlacement.getPosition().x = 0;
				coin.clearTranslation();
				coin.translate(objPlacement.getPosition());
				coin.setDirection(objPlacement.getDirection());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !coin.getVisibility())
				{
					coin.setVisibility(true);
				}
				
				coin.setCoinOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(coin);	
				
				break;
			}
			
			//LIFEBUOY
			case LIFEBUOY:
			{
				Lifebuoy lifebuoy = null;
				
				if(!freeLifebuoys.isEmpty())
				{
					lifebuoy = (Lifebuoy)freeLifebuoys.poll();						
				}
				else
				{
					lifebuoy = new Lifebuoy(sharedLifebuoy, true);
					lifebuoy.shareCompiledData(sharedLifebuoy);
					lifebuoy.shareTextureData(sharedLifebuoy);
					
					lifebuoy.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				objPlacement.getPosition().x = 0;
				lifebuoy.clearTranslation();
				lifebuoy.translate(objPlacement.getPosition());
				lifebuoy.setDirection(objPlacement.getDirection());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !lifebuoy.getVisibility())
				{
					lifebuoy.setVisibility(true);
				}
				
				lifebuoy.setLifebuoyOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(lifebuoy);
				
				break;
			}
			
			// PIRATE
			case PIRATE:
			{
				PirateSkull pirateSkull = null;
				
				if(!freePirates.isEmpty())
				{
					pirateSkull = (PirateSkull)freePirates.poll();						
				}
				else
				{
					pirateSkull = new PirateSkull(res);
					pirateSkull.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				objPlacement.getPosition().x = 0;
				pirateSkull.clearTranslation();
				pirateSkull.translate(objPlacement.getPosition());
				pirateSkull.setDirection(objPlacement.getDirection());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !pirateSkull.getVisibility())
				{
					pirateSkull.setVisibility(true);
				}
				
				pirateSkull.setPirateSkullOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(pirateSkull);
				
				break;
			}
			
			// PALM
			case PALM:
			{
				Palm palm = null;
				
				if(!freePalms.isEmpty())
				{
					palm = (Palm)freePalms.poll();						
				}
				else
				{
					palm = new Palm(sharedPalm, true);
					palm.shareCompiledData(sharedPalm);
					palm.shareTextureData(sharedPalm);
					
					palm.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				// Palms are placed to one side: RIGHT clears rotation and sets x = -30; any other
				// direction turns the palm and sets x = -120. Both lower y by 20.
				if(objPlacement.getDirection().equals(DirectionEnum.RIGHT))
				{
					palm.clearRotation();
					
					objPlacement.getPosition().x = -30;
					objPlacement.getPosition().y -= 20;
				}
				else
				{
					// 180 - 360 is -180 degrees, a half turn about the y axis.
					palm.rotateY((float) Math.toRadians(180-360));
					
					objPlacement.getPosition().x = -120;
					objPlacement.getPosition().y -= 20;
				}
				
				// The palm's direction is not stored; its side is set only by the rotation and x
				// above.
				palm.clearTranslation();
				palm.translate(objPlacement.getPosition());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !palm.getVisibility())
				{
					palm.setVisibility(true);
				}
				
				palm.setPalmOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(palm);
				
				break;
			}
			
			// SHIELD
			case SHIELD:
			{
				Shield shield = null;
				
				if(!freeShields.isEmpty())
				{
					shield = (Shield)freeShields.poll();						
				}
				else
				{
					shield = new Shield(sharedShield, true);
					shield.shareCompiledData(sharedShield);
					shield.shareTextureData(sharedShield);
					
					shield.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				objPlacement.getPosition().x = 0;
				shield.clearTranslation();
				shield.translate(objPlacement.getPosition());
				shield.setDirection(objPlacement.getDirection());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !shield.getVisibility())
				{
					shield.setVisibility(true);
				}
				
				shield.setShieldOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(shield);
				
				break;
			}
			
			// MAGNET
			case MAGNET:
			{
				Magnet magnet = null;
				
				if(!freeMagnets.isEmpty())
				{
					magnet = (Magnet)freeMagnets.poll();						
				}
				else
				{
					magnet = new Magnet(sharedMagnet, true);
					magnet.shareCompiledData(sharedMagnet);
					magnet.shareTextureData(sharedMagnet);
					
					magnet.addToWorld(world);
				}
				
				SimpleVector pos = objPlacement.getPosition();	
				pos.z = pos.z + trackParts.get(objPlacement.getTrackPartId()).getTranslation().z;
				
				objPlacement.getPosition().x = 0;
				// Magnets also get 15 taken off y, unlike the other types.
				objPlacement.getPosition().y -= 15;
				magnet.clearTranslation();
				magnet.translate(objPlacement.getPosition());
				magnet.setDirection(objPlacement.getDirection());
				
				if(objPlacement.getPosition().z <= Constant.VISIBILITY_TRIGGER && !magnet.getVisibility())
				{
					magnet.setVisibility(true);
				}
				
				magnet.setMagnetOnTrack(trackParts.get(objPlacement.getTrackPartId()));
				trackParts.get(objPlacement.getTrackPartId()).addChildMod(magnet);
				
				break;
			}
			
			// A type with no case here creates nothing, and the placement is dropped.
			default:
				break;
		}
	}
	
	/**
	 * Move all track parts to start position.
	 */
	public void reset()
	{		
		// Only the translations are reset. Children, visibility and the out-of-screen flags stay
		// as they are.
		for(int i = 0; i < trackParts.size(); i++)
		{
			trackParts.get(i).clearTranslation();	
			// Every part goes back to its start, laid end to end along z as when loaded.
			trackParts.get(i).translate(0f, 0f, trackPartSize * i);
			
			// Parts use lazy transformations from load on, and touch is called after every change
			// to their translation, here and in moveTrack.
			trackParts.get(i).touch();
		}
	}
	
	/**
	 * Remove all objects of the track and the track parts.
	 */
	public void clear()
	{		
		for(int i = 0; i < trackParts.size(); i++)
		{
			// Each part's children are cleared before the part's own object.
			trackParts.get(i).ClearChildren();
			trackParts.get(i).clearObject();
		}
		
		// Objects still waiting in the pools are released one pool at a time.
		for(Object3D child : freeCoins)
        {
            child.clearObject();
        }
        
        for(Object3D child : freeSharks)
        {
            child.clearObject();
        }
        
        for(Object3D child : freePirates)
        {
            child.clearObject();
        }
        
        for(Object3D child : freeMagnets)
        {
            child.clearObject();
        }
        
        for(Object3D child : freeShields)
        {
            child.clearObject();
        }
        
        for(Object3D child : freePalms)
        {
            child.clearObject();
        }
        
        for(Object3D child : freeLifebuoys)
        {
            child.clearObject();
        }
        
        // The templates are released after the copies that share their data.
        trackPart.clearObject();
        trackPart = null;
        
        sharedCoin.clearObject();
        sharedCoin = null;
        
        sharedLifebuoy.clearObject();
        sharedLifebuoy = null;
        
        sharedMagnet.clearObject();
        sharedMagnet = null;
        
        sharedPalm.clearObject();
        sharedPalm = null;
        
        sharedShark.clearObject();
        sharedShark = null;
        
        sharedShield.clearObject();
    	sharedShield = null;
        
		light.dispose();
		vertexController.cleanup();
		vertexController.destroy();
		
		// shutdown stops new tasks, and the busy loop then waits until every queued
		// ObjectsDetachRunnable has finished, so none still touch the pools afterward.
		executor.shutdown();
    	while( !executor.isTerminated() );
    	
    	if(managerThread != null)
    	{
    		// The monitor thread is told to stop only if one was set; the field is nulled either
    		// way.
    		managerThread.setWorking( false );
    	}
    	
    	managerThread = null;
	}
	
	/**
	 * Shift each track part. 
	 */
	public int moveTrack()
	{
		// Stays TRACK_IS_OVER unless some live part spans z = 0.
		int id = Constant.TRACK_IS_OVER;
		int idBoat = -1;
		boolean isFirst = true;
		
		for(int i = 0; i < trackParts.size(); i++)
		{
			// Parts marked out of screen by addObjectsToFreeLists are skipped entirely: they are
			// not moved, touched or checked.
			if(!trackParts.get(i).isOutOfScreen())
			{
				// pos holds the translation from before the clear, and it is used both to restore
				// the part and to compute its next position.
				SimpleVector pos = trackParts.get(i).getTranslation();
				trackParts.get(i).clearTranslation();
				
				// id is the first part in list order that spans z = 0. The method returns
				// TRACK_IS_OVER when no part spans it.
				if(pos.z + trackPartSize > 0 && pos.z <= 0 && isFirst)
				{
					id = i;
					isFirst = false;
				}
				
				// The part spanning z = 200 carries the boat. For example, a part at z 50 spans 50
				// to 300. If several match, the one with the highest index wins.
				if(pos.z <= 200 && pos.z + trackPartSize > 200)
				{
					idBoat = i;
				}
				
				// A part whose far end is 250 or more units behind z = 0, so pos.z <= -500, is
				// handed to a worker while it still has children. It keeps its place this call
				// instead of moving.
				if(pos.z + (trackPartSize*2) <= 0 && trackParts.get(i).getChildren().size() > 0)
				{
					executor.execute(new ObjectsDetachRunnable(trackParts.get(i), this));
					// The translation is restored because it was cleared above.
					trackParts.get(i).translate(pos.x, pos.y, pos.z);	
				}
				else
				{
					// Each call moves a part 10 units toward negative z. For example, a part at
					// 1000 goes to 990, and the visibility test below uses the new z.
					pos.z -= 10;
					trackParts.get(i).translate(pos, this);
					
					if(pos.z <= Constant.VISIBILITY_TRIGGER && !trackParts.get(i).getVisibility())
					{
						trackParts.get(i).setVisibility(true);
					}
				}
				
				trackParts.get(i).touch();
			}
		}
		
		// The boat is moved only when some part spans z = 200.
		if(idBoat != -1)
			boat.setBoatOnTrack(trackParts.get(idBoat));
		
		return id;
	}
	
	/**
	 * Free detachable objects from a track part and add them to the pool.
	 * @param trackPart - the track part with children.
	 */
	public void addObjectsToFreeLists(AbstractEntity trackPart)
	{
		// This runs on executor threads and holds the same lock as isQueueEmpty. It moves children
		// into the shared pools and then marks the part hidden and out of screen.
		synchronized(sync)
		{			
			// Each child is shifted back by trackPartSize in z and hidden before it goes to the
			// pool for its type. For example, z -600 becomes -850.
			for(AbstractEntity child : trackPart.getChildren())
	        {				
				SimpleVector pos = child.getTranslation();
				child.clearTranslation();
				pos.z -= trackPartSize;
				child.translate(pos);
				child.setVisibility(false);
				
				switch (child.getType())
	        	{
		        	case SHARK:
		        	{
		        		freeSharks.add(child);
		        		break;        		
		        	}
		        	
		        	case COIN:
		        	{
		        		freeCoins.add(child);
		        		break;
		        	}
		        	
		        	case LIFEBUOY:
		        	{
		        		freeLifebuoys.add(child);
		        		break;	
		        	}	
		        	
		        	case PIRATE:
		        	{
		        		freePirates.add(child);
		        		break;	
		        	}
		        		        	
		        	case PALM:
		        	{
		        		freePalms.add(child);
		        		break;	
		        	}
		        	
		        	case SHIELD:
		        	{
		        		freeShields.add(child);
		        		break;	
		        	}
		        	
		        	case MAGNET:
		        	{
		        		freeMagnets.add(child);
		        	}
		        	
		        	default:
		        		break;
	        	}           
	        }
			
			// The part's child list is emptied only after the loop, so the list is not changed
			// while being iterated. The part is then hidden and marked out of screen, and
			// moveTrack skips it after that.
			trackPart.ClearChildren();
			trackPart.setVisibility(false);
			trackPart.setOutOfScreen(true);
		}
	}
	
	/**
	 * Add objects to the track part.
	 * 
	 * @param pl - all about the object.
	 */
	public void changeObjectParameters(ObjectPlacement pl)
	{
		// A null placement is ignored.
		if(pl != null)
		{
			switch (pl.getType())
			{
				// shark
				case SHARK:
				{
					// Unlike createObject, no new object is built when the pool is empty; the
					// placement is just dropped.
					if(freeSharks.size() > 0)
					{
						Shark shark = (Shark)freeSharks.poll();	
						shark.clearTranslation();
						
						// TRANSLATE TO NEW POSITION AND ROTATE
				    	SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						// The part's current z is added to the placement's local z, in place, as
						// in createObject.
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !shark.getVisibility())
						{
							shark.setVisibility(true);
						}
						
						// The hit flag left over from the object's last use is cleared.
						shark.setHit(false);
				    	shark.translate(pl.getPosition());
				    	shark.setDirection(pl.getDirection());
				    	shark.setSharkOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(shark);
					}
					
					break;
				}
				
				// coin
				case COIN:
				{
					if(freeCoins.size() > 0)
					{
						Coin coin = (Coin)freeCoins.poll();	
						coin.clearTranslation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !coin.getVisibility())
						{
							coin.setVisibility(true);
						}
						
						coin.setHit(false);
				    	coin.translate(pl.getPosition());
				    	coin.setDirection(pl.getDirection());
				    	coin.setCoinOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(coin);
					}
					
					break;
				}
				
				// lifebuoy
				case LIFEBUOY:
				{
					if(freeLifebuoys.size() > 0)
					{
						Lifebuoy lifebuoy = (Lifebuoy)freeLifebuoys.poll();	
						lifebuoy.clearTranslation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !lifebuoy.getVisibility())
						{
							lifebuoy.setVisibility(true);
						}
						
						lifebuoy.setHit(false);
				    	lifebuoy.translate(pl.getPosition());
				    	lifebuoy.setDirection(pl.getDirection());
				    	lifebuoy.setLifebuoyOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(lifebuoy);
					}
					
					break;
				}
				
				// pirate
				case PIRATE:
				{
					if(freePirates.size() > 0)
					{
						PirateSkull pirateSkull = (PirateSkull)freePirates.poll();	
						pirateSkull.clearTranslation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !pirateSkull.getVisibility())
						{
							pirateSkull.setVisibility(true);
						}
						
						pirateSkull.setHit(false);
				    	pirateSkull.translate(pl.getPosition());
				    	pirateSkull.setDirection(pl.getDirection());
				    	pirateSkull.setPirateSkullOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(pirateSkull);
					}
					
					break;
				}
				
				// palm
				case PALM:
				{
					if(freePalms.size() > 0)
					{
						Palm palm = (Palm)freePalms.poll();	
						palm.clearTranslation();
						// Rotation is cleared first, so a reused palm does not build up half turns
						// from earlier placements.
						palm.clearRotation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
				    	
						if(pl.getDirection().equals(DirectionEnum.RIGHT))
						{	
							pl.getPosition().x = -30;
							pl.getPosition().y -= 20;
						}
						else
						{
							palm.rotateY((float) Math.toRadians(180-360));
							
							pl.getPosition().x = -120;
							pl.getPosition().y -= 20;
						}
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !palm.getVisibility())
						{
							palm.setVisibility(true);
						}
						
						palm.setHit(false);
				    	palm.translate(pl.getPosition());
				    	palm.setPalmOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(palm);
					}
					
					break;
				}
				
				// shield
				case SHIELD:
				{
					if(freeShields.size() > 0)
					{
						Shield shield = (Shield)freeShields.poll();	
						shield.clearTranslation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !shield.getVisibility())
						{
							shield.setVisibility(true);
						}
						
						shield.setHit(false);
				    	shield.translate(pl.getPosition());
				    	shield.setDirection(pl.getDirection());
				    	shield.setShieldOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(shield);
					}
					
					break;
				}
				
				// magnet
				case MAGNET:
				{
					if(freeMagnets.size() > 0)
					{
						Magnet magnet = (Magnet)freeMagnets.poll();	
						magnet.clearTranslation();
						
						SimpleVector pos = trackParts.get(pl.getTrackPartId()).getTranslation();
						pl.getPosition().z += pos.z;
						pl.getPosition().x = 0;
						// As in createObject, magnets get 15 taken off y.
						pl.getPosition().y -= 15;
						
						if(pl.getPosition().z <= Constant.VISIBILITY_TRIGGER && !magnet.getVisibility())
						{
							magnet.setVisibility(true);
						}
						
						magnet.setHit(false);
				    	magnet.translate(pl.getPosition());
				    	magnet.setDirection(pl.getDirection());
				    	magnet.setMagnetOnTrack(trackParts.get(pl.getTrackPartId()));
				    	
						trackParts.get(pl.getTrackPartId()).addChildMod(magnet);
					}
					
					break;
				}
				
				default:
					break;
			} //switch
		}
	}
	
	/**
	 * Returns the pool with threads.
	 * @return - the pool with threads.
	 */
	public ExecutorService getExecutor()
	{
		return executor;
	}
	
	/**
	 * Returns whether the vertex data queue is empty.
	 * @return - true if no vertex data is left.
	 */
	public boolean isQueueEmpty()
	{
		// This shares the sync lock, so it cannot run while addObjectsToFreeLists is moving
		// objects into the pools.
		synchronized(sync)
		{
			return vertexController.getData().isEmpty();
		}
	}
	
	/**
	 * True only once the constructor has finished loading.
	 */
	public boolean isReady()
	{
		return isReady;
	}
	
	public List<AbstractEntity> getTrackParts()
	{
		// The list itself is returned, so callers see and can change the same parts this class
		// moves.
		return trackParts;
	}
	
	public VertexController getVertexController()
	{
		return vertexController;
	}
	
	public Boat getBoat()
	{
		return boat;
	}
	
	public void setBoat(Boat boat)
	{
		this.boat = boat;
	}
	
	public Surfer getSurfer()
	{
		return surfer;
	}

	public void setSurfer(Surfer surfer)
	{
		this.surfer = surfer;
	}

}
