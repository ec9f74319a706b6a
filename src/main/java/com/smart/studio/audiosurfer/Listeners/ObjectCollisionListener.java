/*
 * Applies the game effects of jPCT collisions between the surfer, or its surfboard, and coins,
 * pirate skulls, magnets, shields, sharks and lifebuoys. Each handled object is hidden and marked
 * hit. Its effect on the surfer, the bullet manager or the on-screen counters follows, and most
 * branches also start an animation and raise an achievement counter. Whole calls run under one
 * private lock. Changes to Android views are posted to the UI thread. A surfboard's first parent
 * is cast to Surfer, so it must be one.
 */
package com.smart.studio.audiosurfer.Listeners;

import android.os.Vibrator;

import com.smart.studio.audiosurfer.Activities.TrackActivity;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.ArchievementsValues;
import com.smart.studio.audiosurfer.Containers.SettingsValues;
import com.smart.studio.audiosurfer.Enums.AnimationType;
import com.smart.studio.audiosurfer.Managers.AnimationManager;
import com.smart.studio.audiosurfer.Managers.BulletManager;
import com.smart.studio.audiosurfer.Objects.Coin;
import com.smart.studio.audiosurfer.Objects.Lifebuoy;
import com.smart.studio.audiosurfer.Objects.Magnet;
import com.smart.studio.audiosurfer.Objects.PirateSkull;
import com.smart.studio.audiosurfer.Objects.Shark;
import com.smart.studio.audiosurfer.Objects.Shield;
import com.smart.studio.audiosurfer.Objects.Surfboard;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;

public class ObjectCollisionListener implements CollisionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Lock for the whole collision body, so the visibility and hit check and its update run as one
	 * step for calls through this listener.
	 */
	private Object sync = null;	
	private AnimationManager animationManager = null;
	private BulletManager bulletManager = null;
	/**
	 * Scratch value for achievement increments; it is only touched inside the synchronized block.
	 */
	private int value = 0;
	private TrackActivity instance = null; 
	private ArchievementsValues archievementsValues = null;
	private Vibrator vibrator = null;
	private SettingsValues settingsValues = null;

	/**ObjectCollisionListener constructor*/
	public ObjectCollisionListener(AnimationManager animationManager, BulletManager bulletManager, TrackActivity instance, Vibrator vibrator, SettingsValues settingsValues) {		
		this.animationManager = animationManager;
		this.bulletManager = bulletManager;
		this.instance = instance;
		this.vibrator = vibrator;
		this.settingsValues = settingsValues;
		
		// The four achievement counters are set to zero here, so each new listener starts counting
		// from zero.
		archievementsValues = new ArchievementsValues(instance);
		
		archievementsValues.setLifebuoyCounter(0);
		archievementsValues.setMagnetCounter(0);
		archievementsValues.setSharkCounter(0);		
		archievementsValues.setShieldCounter(0);			
		
		sync = new Object();
	}	

	@Override
	public void collision(CollisionEvent event) {		
		synchronized (sync) {			
			// Only events of type TYPE_TARGET with a source are handled.
			if((event.getType() == CollisionEvent.TYPE_TARGET) && (event.getSource()!= null)) {
				
				if(event.getSource() instanceof Coin && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)){
					Coin coin = (Coin)event.getSource();									
					// Visible and not yet hit is the gate used in every branch: after the first
					// handled event the object is hidden and marked hit, so later events for it do
					// nothing.
					if(coin.getVisibility() && !coin.isHit()) {						
						coin.setVisibility(false);
						coin.setHit(true);																
						animationManager.startAnimation(AnimationType.NOTE);
						
						// Views may only be changed on the UI thread, so the increment is posted
						// there. The displayed text is the running total: "12" becomes "13", and
						// that value is also copied into the objects counter.
						instance.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The parse throws if the text is not a plain integer. A local
								// value keeps the collision thread's counter updates out of this
								// count.
								int value = Integer.parseInt((String) instance.getTextViewCoinCount().getText());
								value++;
								instance.getTextViewCoinCount().setText(String.valueOf(value));
								instance.getObjectsCounter().setCoinsCounter(value);
							}
						});																			
					}					
				}					
				else if(event.getSource() instanceof PirateSkull && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)) {							
					PirateSkull pirateSkull = (PirateSkull) event.getSource();												
					if(pirateSkull.getVisibility() && !pirateSkull.isHit()) {
						
						pirateSkull.setVisibility(false);
						pirateSkull.setHit(true);
						
						// A hit on the surfboard is resolved to the Surfer held as its first
						// parent, so both shapes get the same penalty.
						if(event.getObject() instanceof Surfer) {
							
							// An active shield absorbs the skull completely. Without one, shooting
							// starts, any magnet is switched off, and the device vibrates if it
							// has a vibrator and vibration is enabled.
							if(!((Surfer)(event.getObject())).isActiveShield()){							
								bulletManager.startShooting();
								((Surfer)(event.getObject())).setActiveMagnet(false);
								if(vibrator.hasVibrator() && settingsValues.isEnableVibration()){
									vibrator.vibrate(Constant.VIBRATE_TIME);	
								}
							}
							
						} else if(event.getObject() instanceof Surfboard) {
							
							if(!((Surfer)((Surfboard)event.getObject()).getParents()[0]).isActiveShield()){							
								bulletManager.startShooting();
								((Surfer)((Surfboard)event.getObject()).getParents()[0]).setActiveMagnet(false);
								if(vibrator.hasVibrator() && settingsValues.isEnableVibration()){
									vibrator.vibrate(Constant.VIBRATE_TIME);	
								}								
							}						
						}
					}
				}
				else if(event.getSource() instanceof Magnet  && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)){															
					Magnet magnet = (Magnet)event.getSource();
					
					if(magnet.getVisibility() && !magnet.isHit()) {
						
						magnet.setVisibility(false);
						magnet.setHit(true);
						
						// The magnet is switched on for the Surfer, either directly or through the
						// surfboard's first parent.
						if(event.getObject() instanceof Surfer) {							
							((Surfer) event.getObject()).setActiveMagnet(true);						
						} else {
							((Surfer) ((Surfboard)event.getObject()).getParents()[0]).setActiveMagnet(true);
						}
						
						animationManager.startAnimation(AnimationType.MAGNET);
						value = archievementsValues.getMagnetCounter();
						value++;
						archievementsValues.setMagnetCounter(value);
					}
				}					
				else if(event.getSource() instanceof Shield  && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)){
					Shield shield = (Shield)event.getSource();
					
					if(shield.getVisibility() && !shield.isHit()) {						
						shield.setVisibility(false);
						shield.setHit(true);		
												
						if(event.getObject() instanceof Surfer) {							
							((Surfer) event.getObject()).setActiveShield(true);							
						} else {
							((Surfer) ((Surfboard)event.getObject()).getParents()[0]).setActiveShield(true);
						}
						
						animationManager.startAnimation(AnimationType.SHIELD);
						value = archievementsValues.getShieldCounter();
						value++;
						archievementsValues.setShieldCounter(value);
					}
				}					
				else if(event.getSource() instanceof Shark  && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)){
					
					Shark shark = (Shark) event.getSource();										
					if(shark.getVisibility() && !shark.isHit()) {
						
						shark.setVisibility(false);
						shark.setHit(true);
						
						// The shield only blocks the coin and life penalty. The shark animation
						// and achievement count further down run either way.
						if(event.getObject() instanceof Surfer && !((Surfer)(event.getObject())).isActiveShield()) {
							
							((Surfer)(event.getObject())).setActiveMagnet(false);																								
							instance.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Example with a shark value of 20: 50 coins leave 30, while
									// 20 or 15 coins drop to 0, because the test is strictly
									// greater.
									int value = Integer.parseInt((String) instance.getTextViewCoinCount().getText());
									
									if(value > instance.getAbilitiesValues().getSharkValue()){
										value -= instance.getAbilitiesValues().getSharkValue();
									} else {
										value = 0;
									}

									instance.getTextViewCoinCount().setText(String.valueOf(value));
									instance.getObjectsCounter().setCoinsCounter(value);																		
									
									// The runnable runs later on the UI thread; its local value
									// can't be changed by the achievement updates below.
									value = instance.getLifeCount();
									// One life is removed per unshielded shark hit; no lower bound
									// is checked here.
									value--;							
									instance.setLifeCount(value);										
								    
								}
							});	
							if(vibrator.hasVibrator() && settingsValues.isEnableVibration()){
								vibrator.vibrate(Constant.VIBRATE_TIME);	
							}
							
						} else if(event.getObject() instanceof Surfboard && !((Surfer)((Surfboard)event.getObject()).getParents()[0]).isActiveShield()) {
							
							((Surfer)((Surfboard)event.getObject()).getParents()[0]).setActiveMagnet(false);														
							// Same penalty as the Surfer branch, posted for a hit on the
							// surfboard.
							instance.runOnUiThread(new Runnable() {								
								@Override
								public void run() {								
									int value = Integer.parseInt((String) instance.getTextViewCoinCount().getText());
									
									if(value > instance.getAbilitiesValues().getSharkValue()){
										value -= instance.getAbilitiesValues().getSharkValue();
									} else {
										value = 0;
									}

									instance.getTextViewCoinCount().setText(String.valueOf(value));
									instance.getObjectsCounter().setCoinsCounter(value);																		
									
									value = instance.getLifeCount();
									value--;							
									instance.setLifeCount(value);										
								}
							});						
							if(vibrator.hasVibrator() && settingsValues.isEnableVibration()){
								vibrator.vibrate(Constant.VIBRATE_TIME);	
							}								
						}																	
						
						animationManager.startAnimation(AnimationType.SHARK);
						value = archievementsValues.getSharkCounter();
						value++;
						archievementsValues.setSharkCounter(value);
					}
				}					
				else if(event.getSource() instanceof Lifebuoy  && (event.getObject() instanceof Surfer || event.getObject() instanceof Surfboard)) {
					Lifebuoy lifebuoy = (Lifebuoy) event.getSource();
					if(lifebuoy.getVisibility() && !lifebuoy.isHit()){
						lifebuoy.setVisibility(false);
						lifebuoy.setHit(true);
								
						// While the boat is visible, the lifebuoy time is subtracted from the
						// bullet manager thread's counter instead of being added to the stock.
						// This write happens on the collision thread, not on the UI thread.
						if(bulletManager.getBoat().getVisibility()){
							bulletManager.managerThread.counter -= instance.getAbilitiesValues().getLifebuoyTime();							
						} else {						
							instance.runOnUiThread(new Runnable() {								
								@Override
								public void run() {									
									// Otherwise one lifebuoy is added to the displayed stock, and
									// that stock is copied into the objects counter.
									int value = Integer.parseInt((String) instance.getTextViewLifebuoysCount().getText());
									value++;
									instance.getTextViewLifebuoysCount().setText(String.valueOf(value));
									instance.getObjectsCounter().setLifebuoysCounter(value);									
								}
							});							
						}						
						animationManager.startAnimation(AnimationType.LIFEBUOY);
						value = archievementsValues.getLifebuoyCounter();
						value++;
						archievementsValues.setLifebuoyCounter(value);						
					}
				}				
			}
		}	
	}		
	
	/**
	 * Returning false tells jPCT not to gather polygon IDs for these events; no handler here reads
	 * them.
	 */
	@Override
	public boolean requiresPolygonIDs(){
      return false;
    }
}
