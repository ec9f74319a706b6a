/*
 * Builds the player model from a 3DS resource, with a surfboard, headphones, two hidden probe
 * spheres and a red glow copy as children, plus left and right surfboards in ADVANCE mode. Each
 * child must also be registered through addToWorld before it is rendered. setSurferOnTrack uses
 * the probe spheres to pitch the model and drop it onto a track piece. Shield and magnet
 * activation keep counters that stack on repeated activation and are shown in TrackActivity text
 * views through its handler, so the context passed in must be a TrackActivity.
 */
package com.smart.studio.audiosurfer.Objects;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.smart.studio.audiosurfer.Activities.TrackActivity;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.R;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Surfer class represents surfer object
 * 
 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity
 * 
 */
public class Surfer extends AbstractEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	// hidden spheres for setting surfer position on curved track
	private Object3D front = null, back = null;
	/**
	 * The second and third surfboards are created only in ADVANCE mode and stay null otherwise, so
	 * their getters return null in NORMAL mode.
	 */
	private Surfboard surfboard = null, surfboardSecond = null, surfboardThird = null;
	private Object3D headphones = null;
	/** if surfer has an activated shield, this object will be shown on screen. */
	private Object3D glow = null;
	private GameMode gameMode = GameMode.NORMAL;
	private boolean activeMagnet = false, activeShield = false;
	/**
	 * The limits are the amount granted per activation; the current values are the remaining
	 * counts shown on screen and reset to 0 on deactivation.
	 */
	private int magnetLimit = 0, shieldLimit = 0;
	private int currentMagnetLimit = 0, currentShieldLimit = 0;
	private Context context = null;
	private SimpleVector surferVector = null;
	/**
	 * Constructor. It creates a surfer
	 * 
	 * @param res {@link Resources}
	 * @param gameMode 
	 * @param magnetLimit 
	 * @param shieldLimit 
	 */
	public Surfer(Context context, Resources res, GameMode gameMode, int magnetLimit, int shieldLimit) {
		super(Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.surfer), 2f)));
		surfboard = new Surfboard(res, DirectionEnum.CENTER);
		headphones = Object3D.mergeAll(Loader.load3DS(res.openRawResource(R.raw.headphones), 2f));
		this.context = context;
		this.gameMode = gameMode;
		this.magnetLimit = magnetLimit;
		this.shieldLimit = shieldLimit;
		this.currentMagnetLimit = magnetLimit;
		this.currentShieldLimit = shieldLimit;
		// Probe spheres are placed 4 units below and 4 ahead of or behind the surfer;
		// translateMesh bakes the offset into the vertices and the translation matrix is then
		// reset, so the offset moves with the parent and getTransformedCenter reports the probe
		// position.
		front = Primitives.getSphere(5, 4f);
		back = Primitives.getSphere(5, 4f);
		addChild(surfboard);
		addChild(headphones);
		addChild(front);
		addChild(back);
		front.translate(new SimpleVector(0f, -4f, 4f));//translate front
		back.translate(new SimpleVector(0f, -4f, -4f));//translate back
		front.translateMesh();//bake translation into mesh
		back.translateMesh();//bake translation into mesh
		front.setTranslationMatrix(new Matrix());
		back.setTranslationMatrix(new Matrix());
		front.setVisibility(false);
		back.setVisibility(false);
		surfboard.setVisibility(true);
		build();
		setTexture("surfer");
		// The side surfboards are created before the build calls below.
		if(gameMode.equals(GameMode.ADVANCE)){
			createSurfboards(res);
		}
		surfboard.build();
		headphones.build();
		front.build();
		back.build();
		setDirection(DirectionEnum.CENTER);
		// Keeps the y and z of the translation left by setDirection(CENTER) but forces x to 0, so
		// the surfer starts on the centre line.
		surferVector = getTranslation();
		surferVector.x = 0f;
		clearTranslation();
		translate(surferVector);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollisionOptimization(true);
		setType(ObjectType.SURFER);
		// The glow is copied from the compiled and stripped surfer, reusing its mesh and sharing
		// its compiled data, and shown as a transparent red overlay only while a shield is active.
		compile();
		strip();
		glow = new Object3D(this, true);
		glow.setTexture("glow");
		glow.setAdditionalColor(RGBColor.RED);
		glow.setLighting(1);
		glow.setTransparency(7);
		glow.shareCompiledData(this);
		glow.build();
		glow.strip();
		glow.setVisibility(false);
		addChild(glow);
	}
	/**
	 * Creates two more surfboards for the advanced game mode
	 * 
	 * @param res
	 */
	private void createSurfboards(Resources res){
		surfboardSecond = new Surfboard(res, DirectionEnum.LEFT);
		addChild(surfboardSecond);
		surfboardThird = new Surfboard(res, DirectionEnum.RIGHT);
		addChild(surfboardThird);
	}
	/*
	 * (non-Javadoc)
	 * @see com.threed.jpct.Object3D#addCollisionListener(com.threed.jpct.CollisionListener)
	 */
	@Override
	public synchronized void addCollisionListener(CollisionListener listener) {
		// In ADVANCE mode the same listener is also registered on both side surfboards, so
		// collisions with them reach it too.
		if(gameMode.equals(GameMode.ADVANCE)){
			surfboardSecond.addCollisionListener(listener);
			surfboardThird.addCollisionListener(listener);
		}
		super.addCollisionListener(listener);
	}
	/* (non-Javadoc)
	 * @see com.smart.studio.audiosurfer.Objects.AbstractEntity#addToWorld(com.threed.jpct.World)
	 */
	@Override
	public void addToWorld(World world) {
		// Children are added to the world one by one because addChild only links their transforms.
		super.addToWorld(world);
		world.addObject(headphones);
		world.addObject(front);
		world.addObject(back);
		world.addObject(glow);
		surfboard.addToWorld(world);
		if(gameMode.equals(GameMode.ADVANCE)){
			surfboardSecond.addToWorld(world);
			surfboardThird.addToWorld(world);
		}
	}
	/**
	 * This method sets surfer on curved track.
	 * 
	 * @param trackPart
	 */
	public void setSurferOnTrack(Object3D trackPart) {
		// The surfer is raised 10 units (negative y is up), rays are cast straight down from each
		// probe centre up to 120 units, and the surfer is moved back, so the 10 is subtracted from
		// each hit distance afterwards.
		SimpleVector dropDown = new SimpleVector(0f, 1f, 0f);
		translate(0f, -10f, 0f);
		float frontValue = trackPart.calcMinDistance(front.getTransformedCenter(), dropDown, 120f);
		float backValue = trackPart.calcMinDistance(back.getTransformedCenter(), dropDown, 120f);
		translate(0f, 10f, 0f);
		// If either ray misses the track piece, the surfer is neither rotated nor moved.
		if (frontValue != Object3D.COLLISION_NONE && backValue != Object3D.COLLISION_NONE) {
			frontValue -= 10f;
			backValue -= 10f;
			// 8 is the front-back gap between the spheres (+4 and -4 on z), so atan gives the
			// pitch angle; for example front 6 and back 2 give atan(0.5), about 0.464 rad.
			double slope = (frontValue - backValue) / 8.0;
			float rot = (float) Math.atan(slope);
			rotateX(rot);
			// The smaller distance is used and reduced by 4; for example raw hits of 16 and 12
			// become 6 and 2, so the surfer moves by 2 - 4 = -2 on y.
			float down = (frontValue < backValue) ? frontValue : backValue;
			dropDown.scalarMul(down - 4f);
			translate(dropDown);
		}
	}
	/**
	 * This method changes visibility of {@link #surfboardSecond} and {@link #surfboardThird}
	 * 
	 * @param visivility
	 */
	public void setSurfboardsVisibility(boolean visivility) {
		surfboardSecond.setVisibility(visivility);
		surfboardThird.setVisibility(visivility);
		
		// Side surfboard glows follow the boards' visibility only while a shield is active in
		// ADVANCE mode.
		if(gameMode.equals(GameMode.ADVANCE) && isActiveShield()){
			surfboardSecond.getGlow().setVisibility(visivility);
			surfboardThird.getGlow().setVisibility(visivility);
		}
	}
	/**
	 * @return {@link #activeShield}
	 */
	public boolean isActiveShield() {
		return activeShield;
	}
	/**
	 * @param activeShield
	 */
	public void setActiveShield(boolean activeShield) {
		// Activating while already active adds another shieldLimit; for example with shieldLimit
		// 3, activate gives 3, activate again gives 6, and deactivate gives 0.
		if(this.activeShield && activeShield){
			currentShieldLimit += shieldLimit;
		} else if(!this.activeShield && activeShield){
			currentShieldLimit = shieldLimit;
		}
		if(activeShield){
			glow.setVisibility(true);
			surfboard.getGlow().setVisibility(true);
			// Side surfboard glows are lit only if both side boards are currently visible.
			if(gameMode.equals(GameMode.ADVANCE) && surfboardSecond.getVisibility() && surfboardThird.getVisibility()){
				surfboardSecond.getGlow().setVisibility(true);
				surfboardThird.getGlow().setVisibility(true);
			}
			((TrackActivity)context).handler.post(new Runnable() {
				public void run() {
					((TrackActivity)context).getTextViewShieldsCounter().setVisibility(View.VISIBLE);
					((TrackActivity)context).getTextViewShieldsCounter().setText(currentShieldLimit+"");
				}
			});
		} else {
			glow.setVisibility(false);
			surfboard.getGlow().setVisibility(false);
			currentShieldLimit = 0;
			if(gameMode.equals(GameMode.ADVANCE)){
				surfboardSecond.getGlow().setVisibility(false);
				surfboardThird.getGlow().setVisibility(false);
			}
			((TrackActivity)context).handler.post(new Runnable() {
				public void run() {
					((TrackActivity)context).getTextViewShieldsCounter().setVisibility(View.INVISIBLE);
				}
			});
		}
		// The flag is stored last because the branches above compare the old value with the new
		// one.
		this.activeShield = activeShield;
	}

	public int getCurrentMagnetLimit() {
		return currentMagnetLimit;
	}

	/**
	 * The final parameter is captured, so the posted text shows the value passed here even if the
	 * field changes before the Runnable runs.
	 */
	public void setCurrentMagnetLimit(final int currentMagnetLimit) {
		this.currentMagnetLimit = currentMagnetLimit;
		((TrackActivity)context).handler.post(new Runnable() {

			@Override
			public void run() {
				((TrackActivity)context).getTextViewMagnetsCounter().setText(currentMagnetLimit+"");
			}
		});
	}
	
	public int getCurrentShieldLimit() {
		return currentShieldLimit;
	}

	/**
	 * Unlike setCurrentMagnetLimit, the posted text reads the field when the Runnable runs.
	 */
	public void setCurrentShieldLimit(int currentShieldLimit) {
		this.currentShieldLimit = currentShieldLimit;
		((TrackActivity)context).handler.post(new Runnable() {

			@Override
			public void run() {
				((TrackActivity)context).getTextViewShieldsCounter().setText(Surfer.this.currentShieldLimit+"");
			}
		});
	}
	/**
	 * @return {@link #headphones}
	 */
	public Object3D getHeadphones() {
		return headphones;
	}
	/**
	 * @return {@link #gameMode}
	 */
	public GameMode getGameMode() {
		return gameMode;
	}
	/**
	 * @return {@link #surfboardSecond}
	 */
	public Surfboard getSurfboardSecond() {
		return surfboardSecond;
	}
	/**
	 * @return {@link #surfboardThird}
	 */
	public Surfboard getSurfboardThird() {
		return surfboardThird;
	}
	/**
	 * @return {@link #activeMagnet}
	 */
	public boolean isActiveMagnet() {
		return activeMagnet;
	}
	/**
	 * @param activeMagnet
	 */
	public void setActiveMagnet(boolean activeMagnet) {
		// Magnet activation stacks the same way as the shield: a repeat activation adds
		// magnetLimit, a fresh one sets it, and deactivation resets it to 0.
		if(this.activeMagnet && activeMagnet){
			currentMagnetLimit += magnetLimit;
		} else if(!this.activeMagnet && activeMagnet){
			currentMagnetLimit = magnetLimit;
		}
		if(activeMagnet){
			((TrackActivity)context).handler.post(new Runnable() {
				public void run() {
					((TrackActivity)context).getTextViewMagnetsCounter().setVisibility(View.VISIBLE);
					((TrackActivity)context).getTextViewMagnetsCounter().setText(currentMagnetLimit+"");
				}
			});
		} else {
			currentMagnetLimit = 0;
			((TrackActivity)context).handler.post(new Runnable() {
				public void run() {
					((TrackActivity)context).getTextViewMagnetsCounter().setVisibility(View.INVISIBLE);
				}
			});
		}
		this.activeMagnet = activeMagnet;
	}
	/**
	 * This method clears surfer
	 */
	public void clear(){
		// Children are detached first, then each is cleared, side boards only in ADVANCE mode, and
		// the surfer itself is cleared last.
		removeChild(surfboard);
		removeChild(headphones);
		removeChild(front);
		removeChild(back);
		removeChild(glow);
		surfboard.clear();
		headphones.clearObject();
		front.clearObject();
		back.clearObject();
		glow.clearObject();
		if(gameMode.equals(GameMode.ADVANCE)){
			surfboardSecond.clear();
			surfboardThird.clear();
		}
		clearObject();
	}

}
