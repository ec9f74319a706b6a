/*
 * Runs the 3D surfing game screen on the jPCT engine as the GL surface renderer. The first
 * onSurfaceChanged builds the whole scene: textures, track, surfer, the animation and bullet
 * managers, the collision listener, camera, lights and a MediaPlayer for the song. Each
 * onDrawFrame advances the game in fixed 30 ms steps while the song plays, then draws the frame
 * and, once a second, counts down the magnet and shield power-ups. The start flag gates all
 * movement, and setSurferPosition turns taps into lane changes. The run ends by opening the
 * summary screen, and cleanAll releases the engine objects, textures and player.
 */
package com.smart.studio.audiosurfer.Renderers;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;

import com.smart.studio.audiosurfer.Activities.GameSummaryActivity;
import com.smart.studio.audiosurfer.Activities.TrackActivity;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.SettingsValues;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Listeners.ObjectCollisionListener;
import com.smart.studio.audiosurfer.Managers.AnimationManager;
import com.smart.studio.audiosurfer.Managers.BulletManager;
import com.smart.studio.audiosurfer.Objects.CameraProvider;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.smart.studio.audiosurfer.Objects.Track;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Threads.FreeObjectsMonitorThread;
import com.smart.studio.audiosurfer.Threads.SurferControllerThread;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.Virtualizer;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRenderer implements GLSurfaceView.Renderer 
{
	//World configuration
	private FrameBuffer fb = null;
	private World world = null;
	private Light frontLight = null;
	private Light centerLight = null;
	private Light backLight = null;
	private Light zeroLight = null;
	
	//Parent Activity
	private TrackActivity instance = null;
	
	//3D Objects
	private Surfer surfer = null;
	private Track track = null;
	private Camera camera = null;
	
	//Other variables
	private SimpleVector vector = new SimpleVector();
	/**
	 * Game time, in ms since startTime, at which the next logic step is due; each step adds 30.
	 */
	private long timer = 0;
	/**
	 * Wall-clock base for timer; reset together with timer on each surface change.
	 */
	private long startTime = 0;
	private CameraProvider cameraProvider = null;
	/**
	 * Lock held by setSurferPosition so that lane changes from input are handled one at a time.
	 */
	private Object sync = new Object();
	private MediaPlayer mediaPlayer = null;
	/**
	 * True while the game runs; while false, onDrawFrame pauses the music and does not move the
	 * track.
	 */
	private boolean start = false;
	private Virtualizer virtualizer = null;
	private AnimationManager animationManager = null;
	private ObjectCollisionListener collisionListener = null;
	private Song song = null;
	/**
	 * Time of the last once-a-second power-up countdown in onDrawFrame. Starting at 0 makes the
	 * first frame count down at once.
	 */
	private long time = 0;
	private BulletManager bulletManager = null;
	
	private SimpleVector lightPosition = null;
	
	private SimpleVector oldCamPos = null;
	private SimpleVector oldestCamPos = null;
	private SimpleVector cameraProviderCenter = null;
	private SimpleVector camPos = null;
	private SimpleVector zOffset = null;
	private SimpleVector yOffset = null;
	private SimpleVector delta = null;
	
	/**
	 * Set on the first onSurfaceChanged so that later surface changes only replace the frame
	 * buffer and keep the scene.
	 */
	private boolean created = false;
	
	private GameMode gameMode = GameMode.NORMAL;
	/**
	 * Last track part index returned by moveTrack; showSummary multiplies it by 10 for the
	 * distance counter.
	 */
	private int distance = 0;
	private Vibrator vibrator = null;
	
	private SettingsValues settingsValues = null;
	/**
	 * Set by the player's completion listener. From then on, onDrawFrame keeps moving the track
	 * instead of restarting the music.
	 */
	private boolean isStoped = false;
	
	private SurferControllerThread surferControllerThread = null;
    
	//Constructor of global renderer
	public MainRenderer (TrackActivity activity, Song song, GameMode gameMode)
	{
		this.instance = activity;
		this.song = song;
		this.gameMode = gameMode;
		// This is a global jPCT setting, so it applies to every texture loaded after this point,
		// including those in onSurfaceChanged.
		Config.cacheCompressedTextures = true;
		this.settingsValues = new SettingsValues(activity);

		// Shared by the bullet manager and the collision listener; cleanAll cancels any vibration
		// still running.
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
    //Set current frame buffer and initialize objects
    public void onSurfaceChanged(GL10 gl, int w, int h) 
    {
		//Set current frame buffer
        if (fb != null) 
        {
            // The old buffer belongs to the previous surface size, so it is freed before a buffer
            // is made for the new width and height.
            fb.dispose();
        }
        fb = new FrameBuffer(gl, w, h);
        
        //Set world
        if(instance != null && !created) 
        {
        	created = true;
            world = new World();
            world.setAmbientLight(20, 20, 20);
            
            //Set textures
            virtualizer = new Virtualizer();
    		// The virtualizer must be registered with the TextureManager before loadTextures,
    		// because every texture it loads is virtualized right away.
    		virtualizer.setContext(instance);
    		TextureManager.getInstance().setVirtualizer(virtualizer);
            loadTextures();
            // The background is chosen by surface height. For example, h=480 picks sky512, h=800
            // picks sky1024 and h=1440 picks sky2048.
            if(h<=512)
            	TextureManager.getInstance().addTexture("background", new Texture(instance.getResources().openRawResource(R.raw.sky512)));
            else if(h<=1024)
            	TextureManager.getInstance().addTexture("background", new Texture(instance.getResources().openRawResource(R.raw.sky1024)));
            else
            	TextureManager.getInstance().addTexture("background", new Texture(instance.getResources().openRawResource(R.raw.sky2048)));
            TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("background"));
            
            //Create track
            track = new Track(world, instance.getResources(), song.getTitle());
            //Create Surfer
            surfer  = new Surfer(instance, instance.getResources(), gameMode, instance.getAbilitiesValues().getMagnetTime(), instance.getAbilitiesValues().getShieldTime());
            surferControllerThread = new SurferControllerThread(surfer);
            animationManager = new AnimationManager(world, surfer, Constant.ANIMATION_ELEMENTS_LIMIT);
            bulletManager = new BulletManager(instance, world, track.getBoat(), surfer, instance.getResources(), Constant.BULLETS_LIMIT, vibrator, settingsValues);
            collisionListener = new ObjectCollisionListener(animationManager, bulletManager, instance, vibrator, settingsValues);
            surfer.addCollisionListener(collisionListener);
            surfer.addToWorld(world);
            // The surfer keeps its x and z but is lifted to 5 units above the track's start point
            // (jPCT's y axis points down). The same vector then places the camera provider, so
            // both start together.
            vector = surfer.getTranslation();
            vector.y = track.getVertexController().getStartPoint()-5;
            surfer.clearTranslation();
            surfer.translate(vector);
            track.setSurfer(surfer);
            //Set camera provider
            cameraProvider = new CameraProvider();
            cameraProvider.addToWorld(world);
            cameraProvider.clearTranslation();
            cameraProvider.translate(vector);
            //Set camera position
            vector = track.getBoat().getTranslation();
            track.getBoat().clearTranslation();
            vector.y=surfer.getTranslation().y;
            track.getBoat().translate(vector);
            camera = world.getCamera();
            camera.setPosition(-100, -250, -500);
            // This is only the starting view; moveCamera later pulls the camera toward a point
            // behind and above the camera provider.
            camera.lookAt(cameraProvider.getTransformedCenter());
            
            //Set lights
            lightPosition = new SimpleVector();
            lightPosition.y -=100;
            lightPosition.z -=200;
            zeroLight = new Light(world);
            zeroLight.setIntensity(250, 250, 250);
            zeroLight.setPosition(lightPosition);
            lightPosition.y -=100;
            lightPosition.z -=100;
            frontLight = new Light(world);
            frontLight.setIntensity(250, 250, 250);
            frontLight.setPosition(lightPosition);
            lightPosition = new SimpleVector();
            lightPosition.y -=100;
            lightPosition.z += 250;
            centerLight = new Light(world);
            centerLight.setIntensity(250, 250, 250);
            centerLight.setPosition(lightPosition);
            lightPosition = new SimpleVector();
            lightPosition.y -=100;
            lightPosition.z +=500;
            backLight = new Light(world);
            backLight.setIntensity(250, 250, 250);
            backLight.setPosition(lightPosition);
                    
            //Compile objects and textures
            world.compileAllObjects();
            TextureManager.getInstance().compress();
            MemoryHelper.compact();
            
            //Initialize media player
            mediaPlayer = new MediaPlayer();
            // A song that can't be read or prepared closes the screen, since the track only
            // moves while the song plays.
            try {
				mediaPlayer.setDataSource(song.getData());
				mediaPlayer.prepare();
				mediaPlayer.setLooping(false);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				instance.finish();
			} catch (SecurityException e) {
				e.printStackTrace();
				instance.finish();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				instance.finish();
			} catch (IOException e) {
				e.printStackTrace();
				instance.finish();
			}
            // The listener is added even after a failed prepare. The screen is already finishing
            // in that case.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					isStoped = true;
				}
			});
        }
        // The tick clock restarts on every surface change, and the tick count with it.
        startTime = System.currentTimeMillis();
        timer = 0;
        // The ready flag is set on the UI thread. The 100 ms sleep there holds the UI thread, not
        // the GL thread.
        instance.runOnUiThread(new Runnable()
        {
			@Override
			public void run() 
	    	{	
	    		instance.setReady(true);
	    		try
	    		{
	    			Thread.sleep(100);
	    		}
	    		catch(InterruptedException exception)
	    		{
	    			exception.printStackTrace();
	    		}
			}
        });
        // Uploads the registered textures to the new frame buffer so the first frames do not stall
        // loading them.
        TextureManager.getInstance().preWarm(fb);
    }
	
	/**
	 * Registers every game texture under the name other classes look it up by, virtualizing each
	 * one just after it is added. cleanAll removes these same names plus "background", so any new
	 * texture needs an entry in both places.
	 */
	private void loadTextures()
	{
		TextureManager.getInstance().addTexture("lifebuoyanimation", new Texture(instance.getResources().openRawResource(R.raw.lifebuoyanimation)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("lifebuoyanimation"));
        TextureManager.getInstance().addTexture("magnetanimation", new Texture(instance.getResources().openRawResource(R.raw.magnetanimation)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("magnetanimation"));
        TextureManager.getInstance().addTexture("shieldanimation", new Texture(instance.getResources().openRawResource(R.raw.shieldanimation)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("shieldanimation"));
        TextureManager.getInstance().addTexture("sharkanimation", new Texture(instance.getResources().openRawResource(R.raw.sharkanimation)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("sharkanimation"));
        TextureManager.getInstance().addTexture("pirateskullanimation", new Texture(instance.getResources().openRawResource(R.raw.pirateskullanimation)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("pirateskullanimation"));
        TextureManager.getInstance().addTexture("glow", new Texture(instance.getResources().openRawResource(R.raw.glow)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("glow"));
        TextureManager.getInstance().addTexture("shield", new Texture(instance.getResources().openRawResource(R.raw.shieldtextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("shield"));
        TextureManager.getInstance().addTexture("target", new Texture(instance.getResources().openRawResource(R.raw.targettextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("target"));
        TextureManager.getInstance().addTexture("magnet", new Texture(instance.getResources().openRawResource(R.raw.magnettextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("magnet"));
        TextureManager.getInstance().addTexture("palm", new Texture(instance.getResources().openRawResource(R.raw.palmtextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("palm"));
        TextureManager.getInstance().addTexture("surfer", new Texture(instance.getResources().openRawResource(R.raw.surfertextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("surfer"));
        TextureManager.getInstance().addTexture("water", new Texture(instance.getResources().openRawResource(R.raw.watertextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("water"));
        TextureManager.getInstance().addTexture("coin", new Texture(instance.getResources().openRawResource(R.raw.cointextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("coin"));
        TextureManager.getInstance().addTexture("shark", new Texture(instance.getResources().openRawResource(R.raw.sharktextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("shark"));
        TextureManager.getInstance().addTexture("lifebuoy", new Texture(instance.getResources().openRawResource(R.raw.lifebuoytextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("lifebuoy"));
        TextureManager.getInstance().addTexture("skull", new Texture(instance.getResources().openRawResource(R.raw.sandtextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("skull"));
        TextureManager.getInstance().addTexture("flag", new Texture(instance.getResources().openRawResource(R.raw.flagtextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("flag"));
        TextureManager.getInstance().addTexture("eye", new Texture(instance.getResources().openRawResource(R.raw.eyetextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("eye"));
        TextureManager.getInstance().addTexture("gun", new Texture(instance.getResources().openRawResource(R.raw.guntextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("gun"));
        TextureManager.getInstance().addTexture("wood", new Texture(instance.getResources().openRawResource(R.raw.woodtextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("wood"));
        TextureManager.getInstance().addTexture("bullet", new Texture(instance.getResources().openRawResource(R.raw.bullettextura)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("bullet"));
        TextureManager.getInstance().addTexture("notegreen", new Texture(instance.getResources().openRawResource(R.raw.notegreen)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("notegreen"));
        TextureManager.getInstance().addTexture("noteblue", new Texture(instance.getResources().openRawResource(R.raw.noteblue)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("noteblue"));
        TextureManager.getInstance().addTexture("notered", new Texture(instance.getResources().openRawResource(R.raw.notered)));
        TextureManager.getInstance().virtualize(TextureManager.getInstance().getTexture("notered"));
	}
	
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
    	
    }
    
    @Override
    //Draw main frame
    public void onDrawFrame(GL10 gl) 
    {	   
    	// A fixed step: logic runs only when elapsed time has reached timer, and timer then moves
    	// on 30 ms, so at most one step runs per frame. For example, with 100 ms elapsed and timer
    	// at 60, one step runs and timer becomes 90; the next frame runs another step. A slow
    	// device therefore catches up one step per frame.
    	if ((System.currentTimeMillis() - startTime) >= timer)
    	{	
    		// timer advances only inside this branch, so steps are not counted up while the track
    		// is still loading.
    		if(track.isReady())
    		{
	    		if(this.isStart())
	    		{	 
	    			// The first due step after start only starts the music. The track moves on the
	    			// following steps, while the song plays or after it has finished.
	    			if(!mediaPlayer.isPlaying() && !isStoped)
	    			{
	    				if(!isStoped)
	    					mediaPlayer.start();
	    			}
	    			else
	    			{
		    			// Holds the track's own lock while its parts are moved and read, so other
		    			// users of track.sync see a consistent set of parts.
		    			synchronized (track.sync) 
		    			{
			    			int index = track.moveTrack();
							// When moveTrack returns TRACK_IS_OVER the track has ended: the music
							// stops, the game stops and the summary opens.
							if(index!=Constant.TRACK_IS_OVER)
							{
								distance=index;
								// The surfer and the camera provider are both snapped to the part
								// at the returned index before the camera follows.
								surfer.setSurferOnTrack(track.getTrackParts().get(index));
								cameraProvider.setCameraProviderPosition(track.getTrackParts().get(index));
								moveCamera();
							}
							else
							{
								mediaPlayer.stop();
								this.setStart(false);
								showSummary(false);
							}
		    			}
	    			}
	    		}
	    		else if(mediaPlayer.isPlaying())
	    			mediaPlayer.pause();
	    		// Unlike the logic above, this add also runs on steps taken while the game is not
	    		// started.
	    		timer += 30;
	    	}
    	}
    	
    	// Drawing runs on every frame whether or not a logic step ran: the background fills the
    	// whole buffer first, and the 3D scene is drawn over it.
    	fb.clear();
        fb.blit(TextureManager.getInstance().getTexture("background"), 
        		0, 0, 0, 0, fb.getWidth(), fb.getHeight(), false);
        world.renderScene(fb);
        world.draw(fb);
        fb.display();
        
        long currentTime = System.currentTimeMillis();
        // Power-up timers count in seconds of wall time, apart from the 30 ms steps. A magnet
        // limit of 3 goes 3→2→1→0 over three seconds and is switched off on the fourth. The
        // countdown only happens while the game is started.
        if(currentTime-time>=1000)
    	{
    		if (surfer.isActiveMagnet() && isStart())
    		{
    			if (surfer.getCurrentMagnetLimit() > 0)
    				surfer.setCurrentMagnetLimit(surfer.getCurrentMagnetLimit() - 1);
    			else
    				surfer.setActiveMagnet(false);
    		}
    		if(surfer.isActiveShield() && isStart())
    		{
    			if (surfer.getCurrentShieldLimit() > 0)
    				surfer.setCurrentShieldLimit(surfer.getCurrentShieldLimit()-1);
    			else
    				surfer.setActiveShield(false);
    		}
    		time = System.currentTimeMillis();
    	}
    }
    
    public MediaPlayer getMediaPlayer()
    {
    	return mediaPlayer;
    }
    
    /**
     * Tears down everything onSurfaceChanged built and drops the renderer's references. It needs
     * the scene to have been built, since each object is dereferenced without a null check.
     * Afterwards the renderer cannot draw again.
     */
    public void cleanAll()
    {
    	world.removeAll();
    	world.dispose();
    	world = null;
    	fb.clear();
    	fb.dispose();
    	fb = null;
    	frontLight.dispose();
    	frontLight = null;
    	centerLight.dispose();
    	centerLight = null;
    	backLight.dispose();
    	backLight = null;
    	zeroLight.dispose();
    	zeroLight = null;
    	// The listener is detached before the surfer is cleared, and the reference is dropped a
    	// few lines later.
    	surfer.removeCollisionListener(collisionListener);
    	surfer.clear();
    	surfer = null;
    	track.clear();
    	track = null;
    	cameraProvider.clear();
    	cameraProvider = null;
    	virtualizer.cleanUp();
    	virtualizer = null;
    	animationManager.destroyObjects();
    	animationManager = null;
    	bulletManager.destroyObjects();
    	bulletManager = null;
    	collisionListener = null;
    	surferControllerThread = null;
    	
    	// These names match those registered in loadTextures and onSurfaceChanged; flush then
    	// empties the manager.
    	TextureManager.getInstance().removeTexture("lifebuoyanimation");
    	TextureManager.getInstance().removeTexture("magnetanimation");
    	TextureManager.getInstance().removeTexture("shieldanimation");
    	TextureManager.getInstance().removeTexture("sharkanimation");
    	TextureManager.getInstance().removeTexture("pirateskullanimation");
    	TextureManager.getInstance().removeTexture("background");
    	TextureManager.getInstance().removeTexture("notegreen");
    	TextureManager.getInstance().removeTexture("notered");
    	TextureManager.getInstance().removeTexture("noteblue");
    	TextureManager.getInstance().removeTexture("water");
    	TextureManager.getInstance().removeTexture("coin");
    	TextureManager.getInstance().removeTexture("shark");
    	TextureManager.getInstance().removeTexture("lifebuoy");
    	TextureManager.getInstance().removeTexture("flag");
    	TextureManager.getInstance().removeTexture("eye");
    	TextureManager.getInstance().removeTexture("skull");
    	TextureManager.getInstance().removeTexture("gun");
    	TextureManager.getInstance().removeTexture("wood");
    	TextureManager.getInstance().removeTexture("glow");
    	TextureManager.getInstance().removeTexture("shield");
    	TextureManager.getInstance().removeTexture("surfer");
    	TextureManager.getInstance().removeTexture("palm");
    	TextureManager.getInstance().removeTexture("magnet");
    	TextureManager.getInstance().removeTexture("target");
    	TextureManager.getInstance().removeTexture("bullet");
    	TextureManager.getInstance().flush();
    	
    	// The player is stopped only while playing and always released; the reference is then
    	// dropped.
    	if(mediaPlayer.isPlaying())
    		mediaPlayer.stop();
    	mediaPlayer.release();
    	mediaPlayer = null;
    	
    	vibrator.cancel();
    	settingsValues = null;
    	instance = null;
    	camera = null;
    	sync = null;
    	song = null;
    	lightPosition = null;
    	oldCamPos = null;
    	oldestCamPos = null;
    	cameraProviderCenter = null;
    	camPos = null;
    	zOffset = null;
    	yOffset = null;
    	delta = null;
    }
    
    public FrameBuffer getFb() 
    {
        return fb;
    }

    public boolean isStart() 
    {
        return start;
    }

    public Surfer getSurfer() 
    {
        return surfer;
    }

    public Track getTrack() 
    {
    	return track;
    }
    
    public BulletManager getBulletManager()
    {
    	return bulletManager;
    }
    
    //Set game start mode
    public void setStart(boolean start) 
    {
        this.start = start;
        if (start)
        {
        	track.managerThread = new FreeObjectsMonitorThread(track);
        	track.managerThread.setWorking(true);
        	track.managerThread.start();
        }
        else
        {	
        	if(track.managerThread!=null)
        		track.managerThread.setWorking(false);
        	track.managerThread = null;
        	if(bulletManager.managerThread!=null)
        		bulletManager.managerThread.setWorking(false);
        	bulletManager.managerThread = null;
        }
    }
    
    //Set position of surfer in current game mode
    public void setSurferPosition(int x)
    {
    	synchronized (sync) 
		{
    		if((x-fb.getWidth()/2)>0)
    		{
    			switch(surfer.getDirection())
	    		{
		    		// The counter gives the step direction (+1 right, -1 left) and the limit gives
		    		// the target offset: -30, 0 or 30 for the left, centre and right lanes.
		    		case LEFT:
		    			surfer.setDirection(DirectionEnum.CENTER);
		    			surferControllerThread.setCounter(1);
		    			surferControllerThread.setLimit(0);
		    			// run is called directly, so the movement runs on the calling thread while
		    			// sync is held, and only if the controller is not already working.
		    			if(!surferControllerThread.isWorking())
		    				surferControllerThread.run();
		    			break;
		    		case CENTER:
		    			surfer.setDirection(DirectionEnum.RIGHT);
		    			surferControllerThread.setCounter(1);
		    			surferControllerThread.setLimit(30);
		    			if(!surferControllerThread.isWorking())
		    				surferControllerThread.run();
		    			break;
		    		default:
		    			break;
	    		}
    		}
    		else
    		{
    			switch(surfer.getDirection())
	    		{
		    		case CENTER:
		    			surfer.setDirection(DirectionEnum.LEFT);
		    			surferControllerThread.setCounter(-1);
		    			surferControllerThread.setLimit(-30);
		    			if(!surferControllerThread.isWorking())
		    				surferControllerThread.run();
		    			break;
		    		case RIGHT:
		    			surfer.setDirection(DirectionEnum.CENTER);
		    			surferControllerThread.setCounter(-1);
		    			surferControllerThread.setLimit(0);
		    			if(!surferControllerThread.isWorking())
		    				surferControllerThread.run();
		    			break;
		    		default:
		    			break;
	    		}
    		}
		}
    }
   
    /**
     * Hands the song, the game mode as text and the ad flag to the summary activity. It records
     * the distance as the last part index times ten, so index 120 becomes 1200, then finishes this
     * activity with the open animation.
     */
    public void showSummary(boolean showAd)
    {
    	instance.startActivity(new Intent(instance, GameSummaryActivity.class)
	    .putExtra("Song", song)
	    .putExtra("GameMode", String.valueOf(gameMode))
	    .putExtra("ShowAd", showAd));
	    instance.getObjectsCounter().setDistanceCounter(distance * 10);
	    instance.finish();
	    instance.overridePendingTransition(0, R.anim.activity_open);
    }
    
    //Replace camera on current position
    private void moveCamera() 
    {
		oldCamPos = camera.getPosition();
		// The unscaled position is copied before oldCamPos is multiplied by 9, because delta is
		// measured from it.
		oldestCamPos = new SimpleVector(oldCamPos);
		oldCamPos.scalarMul(9.0f);
	
		cameraProviderCenter = cameraProvider.getTransformedCenter();
		camPos = new SimpleVector(cameraProviderCenter);
		zOffset = cameraProvider.getZAxis();
		yOffset = new SimpleVector(0, -60, 0);
		zOffset.scalarMul(-250);
		camPos.add(zOffset);
		camPos.add(yOffset);
		camPos.add(oldCamPos);
		camPos.scalarMul(0.1f);
	
		delta = camPos.calcSub(oldestCamPos);
		float len = delta.length();
		// A zero-length move is skipped, since a zero vector cannot be normalized into a
		// direction. Otherwise the camera moves by len along delta, with an ellipsoid of radius 20
		// and up to 3 collision passes.
		if (len != 0) 
		{
			world.checkCameraCollisionEllipsoid(delta.normalize(),
					new SimpleVector(20, 20, 20), len, 3);
		}
		camera.lookAt(cameraProvider.getTransformedCenter());
    }
}
