/*
 * Shows a shop screen that lists five abilities read from the database, lets the player spend
 * coins to raise an ability's level, and keeps a coin label in step with the stored total.
 * onCreate takes the background from the image cache, or decodes it from resources, then reads the
 * coin total, fills the list in a fixed order, sizes two images by a screen factor and requests a
 * banner ad. onItemClick checks the level cap and the price, deducts the coins, calls
 * updateAbilityLevel, reloads that row into the same list slot and redraws the list. onDestroy
 * recycles the background bitmap and drops the view and list references.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Adapters.AbilitiesArrayAdapter;
import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Ability;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Enums.AbilityType;
import com.smart.studio.audiosurfer.Enums.DialogType;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.ArrayList;

public class AbilitiesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{	
	private ListView							  	listViewAbilities 			= null;
	private AbilitiesArrayAdapter				  	abilitiesArrayAdapter  		= null;
	/**
	 * Backs the adapter, so the position of each item here is its row position on screen;
	 * purchases replace items in place rather than appending.
	 */
	private ArrayList<Ability>					  	abilities 					= new ArrayList<Ability>();
	private RelativeLayout					      	relativeLayout 				= null;
	/**
	 * The same bitmap is stored in ImageCache under the key "gamemenu" and becomes the layout
	 * background.
	 */
	private Bitmap								  	bitmap 						= null;
	private DatabaseAdapter						  	databaseAdapter			  	= null;
	private ScoreValues						      	scoreValues					= null;
	private CustomDialog							dialog						= null;
	private TextView							    textViewAbilitiesCoinCount 	= null;
	/**
	 * Supplies the scale factor used to size the title and back images.
	 */
	private ScreenValue								screenValue					= null;
	private ImageView							    imageViewAbilitiesText 		= null;
	private ImageView								imageViewBack				= null;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abilities);
       
        relativeLayout = (RelativeLayout)findViewById(R.id.abilitiesactivity);
        
        //set background
        ImageCache.getInstance().setContext(this);        
        // The disk cache is tried first, so decoding happens only on a miss.
        bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
        if(bitmap == null)
        {
        	// On a miss the resource is decoded through BitmapHandler and stored under the same
        	// key, so later lookups find it.
        	bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(),4);
            ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
        }
        relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        
        textViewAbilitiesCoinCount = (TextView)findViewById(R.id.textViewAbilitiesCoinCount);
        
        scoreValues = new ScoreValues(this);
        // The label starts from the stored coin total, and onResume rereads it whenever the screen
        // returns.
        textViewAbilitiesCoinCount.setText(String.valueOf(scoreValues.getCoinsValue()));
        
        databaseAdapter = new DatabaseAdapter(this);
        
        //get abilities from database and add them to an arraylist

        databaseAdapter.open();
        
        // The order of these adds fixes the list order: multiplier, shield, magnet, lifebuoy,
        // shark.
        abilities.add(databaseAdapter.getAbility(Constant.MULTIPLIER));
        abilities.add(databaseAdapter.getAbility(Constant.SHIELD));
        abilities.add(databaseAdapter.getAbility(Constant.MAGNET));
        abilities.add(databaseAdapter.getAbility(Constant.LIFEBUOY));
        abilities.add(databaseAdapter.getAbility(Constant.SHARK));
    
        databaseAdapter.close();
        
        //create abilitiesarrayadapter
        listViewAbilities = (ListView)findViewById(R.id.listViewAbilities);
        abilitiesArrayAdapter = new AbilitiesArrayAdapter(this,abilities);
        listViewAbilities.setAdapter(abilitiesArrayAdapter);
        listViewAbilities.setOnItemClickListener(this);
        
        screenValue = new ScreenValue(this);
        
        imageViewAbilitiesText = (ImageView)findViewById(R.id.imageViewAbilitiesText);
        // Sizes scale with the screen factor, which is truncated to whole dp before conversion: a
        // factor of 1.5 gives 375 by 60 dp here.
        imageViewAbilitiesText.getLayoutParams().width = LayoutHandler.dpToPx((int)(250 * screenValue.getValue()));
        imageViewAbilitiesText.getLayoutParams().height = LayoutHandler.dpToPx((int)(40 * screenValue.getValue()));
      
        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int)(180 * screenValue.getValue()));
        imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int)(40 * screenValue.getValue()));
             
        // Any failure while loading the ad is swallowed, so the screen still opens without a
        // banner.
        try{
        AdView adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        }catch(Exception e){
        	
        }
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();	
		// Rereads the stored total so the label matches it each time the screen comes back into
		// view.
		textViewAbilitiesCoinCount.setText(String.valueOf(scoreValues.getCoinsValue()));
	}

	@Override
	protected void onDestroy() 
	{
		// After the base call, the layout's drawables are unbound, and the background's callback
		// is cleared before its bitmap is recycled.
		super.onDestroy();
	
		//clean up to release memory
		BitmapHandler.unbindDrawables(findViewById(R.id.abilitiesactivity));
		((BitmapDrawable)relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable)relativeLayout.getBackground()).getBitmap().recycle();
		
		listViewAbilities = null;
		abilitiesArrayAdapter.clear();
		abilitiesArrayAdapter = null;
		
		abilities.clear();
		abilities = null;
		
		bitmap = null;
		
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		
		textViewAbilitiesCoinCount = null;
		
		dialog = null;
		
		screenValue = null;
		
		imageViewAbilitiesText = null;
		imageViewBack = null;
		
		// Asks for a collection once all the references above have been dropped.
		System.gc();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Closes the screen with no enter animation and activity_open as the exit animation.
		finish();
	    overridePendingTransition(0,R.anim.activity_open);	
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Only the back image is handled; it leaves the screen the same way the back button
			// does.
			case R.id.imageViewBack:
				finish();
			    overridePendingTransition(0,R.anim.activity_open);	
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		int index;
		Ability ability = (Ability)listViewAbilities.getItemAtPosition(position);
		// Abilities at level 5 or higher are capped, so tapping them does nothing.
		if(ability.getLevel() < 5)
		{
			// The price must not exceed the coins: with 500 coins, a price of 500 is bought and
			// leaves 0, while a price of 501 opens the dialog below.
			if(ability.getPrice() <= scoreValues.getCoinsValue())
			{
				int coinValue = scoreValues.getCoinsValue();
				switch(ability.getAbilityType())
				{
					case MULTIPLIER:
						// The reduced value is what gets stored: 800 coins minus a price of 300
						// stores 500.
						scoreValues.setCoinsValue(coinValue -= ability.getPrice());
						
						databaseAdapter.open();
						// Passes this type's numeric row key with the current level, and the row
						// is then read back under that same key so the list shows whatever the
						// database now holds.
						databaseAdapter.updateAbilityLevel(2, ability.getLevel());
						// The slot is found with indexOf, and the row is removed and reinserted at
						// that index, which keeps the list order unchanged.
						index = abilities.indexOf(ability);
						abilities.remove(index);
						abilities.add(index, databaseAdapter.getAbility(2));
						databaseAdapter.close();
					
						// Tells the list to redraw from the updated items, then shows the new coin
						// total.
						abilitiesArrayAdapter.notifyDataSetChanged();
						textViewAbilitiesCoinCount.setText(new StringBuilder().append(scoreValues.getCoinsValue()).toString());
						break;
					// Each remaining case repeats the multiplier steps, differing only in the
					// numeric key passed to updateAbilityLevel and getAbility.
					case SHIELD:
						scoreValues.setCoinsValue(coinValue -= ability.getPrice());
						
						databaseAdapter.open();
						databaseAdapter.updateAbilityLevel(4, ability.getLevel());
						index = abilities.indexOf(ability);
						abilities.remove(index);
						abilities.add(index, databaseAdapter.getAbility(4));
						databaseAdapter.close();
				
						abilitiesArrayAdapter.notifyDataSetChanged();
						textViewAbilitiesCoinCount.setText(new StringBuilder().append(scoreValues.getCoinsValue()).toString());
						break;
					case LIFEBUOY:
						scoreValues.setCoinsValue(coinValue -= ability.getPrice());
						
						databaseAdapter.open();
						databaseAdapter.updateAbilityLevel(0, ability.getLevel());
						index = abilities.indexOf(ability);
						abilities.remove(index);
						abilities.add(index, databaseAdapter.getAbility(0));
						databaseAdapter.close();
					
						abilitiesArrayAdapter.notifyDataSetChanged();
						textViewAbilitiesCoinCount.setText(new StringBuilder().append(scoreValues.getCoinsValue()).toString());
						break;
					case MAGNET:
						scoreValues.setCoinsValue(coinValue -= ability.getPrice());
						
						databaseAdapter.open();
						databaseAdapter.updateAbilityLevel(1, ability.getLevel());
						index = abilities.indexOf(ability);
						abilities.remove(index);
						abilities.add(index, databaseAdapter.getAbility(1));
						databaseAdapter.close();
					
						abilitiesArrayAdapter.notifyDataSetChanged();
						textViewAbilitiesCoinCount.setText(new StringBuilder().append(scoreValues.getCoinsValue()).toString());
						break;
					case SHARK:
						scoreValues.setCoinsValue(coinValue -= ability.getPrice());
						
						databaseAdapter.open();
						databaseAdapter.updateAbilityLevel(3, ability.getLevel());
						index = abilities.indexOf(ability);
						abilities.remove(index);
						abilities.add(index, databaseAdapter.getAbility(3));
						databaseAdapter.close();
					
						abilitiesArrayAdapter.notifyDataSetChanged();
						textViewAbilitiesCoinCount.setText(new StringBuilder().append(scoreValues.getCoinsValue()).toString());
						break;
				}
			}else{
				// When coins are short, a BUY dialog is shown and nothing is deducted or written.
				dialog = new CustomDialog(this,getString(R.string.buyAbility),DialogType.BUY);
				dialog.show();
			}
		}
	}
}
