/*
 * Shows a store screen of six products (one health, three coin packs, one shield, one magnet) and
 * sells them through in-app billing, sizing its views by a screen factor. onCreate builds the
 * product list in the same order as the six SKU names read from a string array, so a list
 * position, a SKU index and a product index all mean the same item. Once billing setup succeeds,
 * an inventory query replaces each product's fixed price with the store's price. A tap records the
 * chosen item in ITEM_SKU and starts a purchase; on success the inventory is queried again, the
 * purchase is consumed, and the consume callback credits coins or a counter chosen by the item's
 * index.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.smart.studio.audiosurfer.Adapters.StoreArrayAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.Product;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Enums.CoinQuantity;
import com.smart.studio.audiosurfer.Enums.ProductType;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Utils.IabHelper;
import com.smart.studio.audiosurfer.Utils.IabResult;
import com.smart.studio.audiosurfer.Utils.Inventory;
import com.smart.studio.audiosurfer.Utils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listViewProducts = null;
	
	private StoreArrayAdapter storeArrayAdapter = null;
	
	/**
	 * Order must match ITEMS_SKU, because mGotInventoryListener writes the price for SKU i into
	 * products.get(i).
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private TextView textViewCoinCounter = null;
	private TextView textViewStoreCoinCounterText = null;
	private RelativeLayout relativeLayout = null;
	private ImageView imageViewCoinCounter = null;
	private Bitmap bitmap = null;
	private ScoreValues scoreValues = null;
	private ObjectsCounter objectsCounter = null;
	
	//In App billing
	private IabHelper helper = null; 
	
	private String base64EncodedPublicKey  = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Filled in onCreate from R.array.storeItems; each entry's index is also the id that
	 * mConsumeFinishedListener switches on to decide what to credit.
	 */
	private Item[] ITEMS_SKU = new Item[6];
	/**
	 * Set by the latest list tap and read later by the purchase, inventory and consume callbacks,
	 * which all work on whatever item it holds when they run.
	 */
	private Item ITEM_SKU = null;

	private ScreenValue screenValue = null;
	private ImageView imageViewStoreText = null;
	private ImageView imageViewBack = null;
	
	/**
	 * The same six SKU names as ITEMS_SKU, passed to queryInventoryAsync so the store returns
	 * details for each.
	 */
	private List<String> items = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		
		String[] tempArray = getResources().getStringArray(R.array.storeItems);
		// Reads exactly six names; a string array with fewer entries throws
		// ArrayIndexOutOfBoundsException here.
		for(int i = 0; i < 6; i++){
			ITEMS_SKU[i] = new Item(tempArray[i],i);
			items.add(i, tempArray[i]);
		}
	
		relativeLayout = (RelativeLayout)findViewById(R.id.storeactivity);
		
		//Try to get the background from cache
		ImageCache.getInstance().setContext(this);
		// Reuses a decoded background stored under "gamemenu"; only when none is found is the
		// resource decoded and stored under that same key.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		
		//If the background was not present in the cache
		if( bitmap == null){
			bitmap = BitmapHandler.decodeSampledBitmapFromResource
					(getResources(),R.drawable.gamemenu,relativeLayout.getWidth(), relativeLayout.getHeight(),4);
			
			//Add it to cache
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		imageViewCoinCounter = (ImageView)findViewById(R.id.imageViewCoinCounter);
		imageViewCoinCounter.setBackgroundDrawable(new BitmapDrawable(BitmapHandler.decodeSampledBitmapFromResource
				(getResources(),R.drawable.storecoincount,imageViewCoinCounter.getWidth(), imageViewCoinCounter.getHeight(),2)));
		
		Typeface font = Typeface.createFromAsset(getAssets(), "acidstructure.ttf");
		scoreValues = new ScoreValues(this);
		objectsCounter = new ObjectsCounter(this);
		
		textViewCoinCounter = (TextView)findViewById(R.id.textViewStoreCoinCounter);
		textViewStoreCoinCounterText = (TextView)findViewById(R.id.textViewStoreCoinCounterText);
		textViewStoreCoinCounterText.setTypeface(font);
		textViewCoinCounter.setTypeface(font);
		// Concatenating with "" turns the int count into the text shown.
		textViewCoinCounter.setText(scoreValues.getCoinsValue()+"");
		
		// Products go in SKU order: 0 health, 1 to 3 coin packs of 50000, 150000 and 400000, 4
		// shield, 5 magnet. These quantities match the amounts mConsumeFinishedListener adds, and
		// "1$" is shown until the inventory query supplies real prices.
		Product p = new Product();
		p.setPrice("1$");
		p.setQuantity(1);
		p.setType(ProductType.HEALTH);
		
		products.add(p);
		
		p = new Product();
		p.setPrice("1$");
		p.setQuantity(50000);
		p.setType(ProductType.COIN);
		p.setCoinQuantity(CoinQuantity.SMALL);
		products.add(p);
		
		p = new Product();
		p.setPrice("1$");
		p.setQuantity(150000);
		p.setType(ProductType.COIN);
		p.setCoinQuantity(CoinQuantity.NORMAL);
		products.add(p);
		
		p = new Product();
		p.setPrice("1$");
		p.setQuantity(400000);
		p.setType(ProductType.COIN);
		p.setCoinQuantity(CoinQuantity.LARGE);		
		products.add(p);
	
		p = new Product();
		p.setPrice("1$");
		p.setQuantity(1);
		p.setType(ProductType.SHIELD);
		
		products.add(p);
		
		p = new Product();
		p.setPrice("1$");
		p.setQuantity(1);
		p.setType(ProductType.MAGNET);
		
		products.add(p);
		
		listViewProducts = (ListView)findViewById(R.id.listViewStore);
		storeArrayAdapter = new StoreArrayAdapter(this, products);

		listViewProducts.setAdapter(storeArrayAdapter);
		listViewProducts.setOnItemClickListener(this);
		
		//Setup In App Billing
		helper = new IabHelper(this, base64EncodedPublicKey);
		
		// Setup runs asynchronously; the price query starts only on success, so after a failed
		// setup the list keeps its fixed prices.
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					helper.queryInventoryAsync(true,items,mGotInventoryListener);
				}
			}
		});
		
		
		screenValue = new ScreenValue(this);

		imageViewStoreText = (ImageView) findViewById(R.id.imageViewStoreText);
		// Sizes scale linearly with the screen factor before dpToPx converts them; with a factor
		// of 1.5 this image becomes 375 by 60 dp. The (int) cast truncates, so 1.3 times 250 gives
		// 325 but 1.33 times 40 gives 53.
		imageViewStoreText.getLayoutParams().width = LayoutHandler.dpToPx((int)((screenValue.getValue() * 250)));
		imageViewStoreText.getLayoutParams().height = LayoutHandler.dpToPx((int)(screenValue.getValue() * 40));

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)imageViewStoreText.getLayoutParams();
		rParams.topMargin =  LayoutHandler.dpToPx((int)(screenValue.getValue() * 10));

			
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int)((screenValue.getValue() * 180)));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int)((screenValue.getValue() * 40)));

		
		imageViewCoinCounter.getLayoutParams().height = LayoutHandler.dpToPx((int)((screenValue.getValue() * 120)));

		rParams = (RelativeLayout.LayoutParams)textViewStoreCoinCounterText.getLayoutParams();
		rParams.topMargin =  LayoutHandler.dpToPx((int)(screenValue.getValue() * 20));
		rParams.leftMargin =  LayoutHandler.dpToPx((int)(screenValue.getValue() * 25));
			
		// The factor multiplies the size with its fraction; for example, 1.5 makes it half again
		// as large.
		textViewStoreCoinCounterText.setTextSize((screenValue.getValue() * textViewStoreCoinCounterText.getTextSize())/screenValue.getFontSize());

		
		rParams = (RelativeLayout.LayoutParams)textViewCoinCounter.getLayoutParams();
		rParams.rightMargin =  LayoutHandler.dpToPx((int)(screenValue.getValue() * 50));
		
		// Same scaling as the coin label: getTextSize returns pixels and setTextSize(float) takes
		// sp, so with a factor of 1.5, a 30 px size and a font size of 2 the new size is 22.5 sp.
		textViewCoinCounter.setTextSize((screenValue.getValue() * textViewCoinCounter.getTextSize()) / screenValue.getFontSize()); 
	
		//Load an AdView; failures are ignored
		try{
			// Any exception while finding the view or loading the ad is caught and ignored, so the
			// store still opens without an ad.
			AdView adView = (AdView)this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}catch(Exception e){
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // The helper returns false for results that do not belong to its purchase flow; only those
	   // are passed on to the default handling.
	   if (!helper.handleActivityResult(requestCode, resultCode, data)){
		   super.onActivityResult(requestCode, resultCode, data);
	   }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the stored coin count each time the activity comes back to the foreground.
		textViewCoinCounter.setText(scoreValues.getCoinsValue()+"");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Disposing the helper before clearing the reference releases its billing service
		// connection; callbacks arriving after this find helper null.
		if(helper != null)
			helper.dispose();
		
		helper = null;
		
		// Unbinds the view tree, then detaches and recycles the background bitmap. After recycle
		// that bitmap can no longer be drawn.
		BitmapHandler.unbindDrawables(findViewById(R.id.storeactivity));
		((BitmapDrawable)relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable)relativeLayout.getBackground()).getBitmap().recycle();
		listViewProducts = null;
		
		storeArrayAdapter.clear();
		storeArrayAdapter = null;
		
		products.clear();
		products = null;
		
		textViewCoinCounter = null;
		imageViewCoinCounter = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		
		scoreValues = null;
		screenValue = null;
		objectsCounter = null;
		
		imageViewStoreText = null;
		textViewStoreCoinCounterText = null;
		imageViewBack = null;
		
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes the activity and replaces the default transition with no enter animation and
		// activity_open as the exit animation.
		finish();
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back image closes the store with the same transition as the back key.
		case R.id.imageViewBack: 
			finish();
			overridePendingTransition(0, R.anim.activity_open);
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position arg2 indexes ITEMS_SKU directly, which relies on the products having
		// the same order as the SKUs. 10001 is the request code that later comes back through
		// onActivityResult.
		ITEM_SKU = ITEMS_SKU[arg2];
		helper.launchPurchaseFlow(this, ITEM_SKU.name, 10001,   
	        mPurchaseFinishedListener, "");
	}
	
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
	   = new IabHelper.OnIabPurchaseFinishedListener() {
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	   {
		   // A purchase counts only when it succeeds and its SKU equals the tapped item's name;
		   // then the inventory is fetched again so that purchase can be consumed.
		   if (!result.isFailure() && purchase.getSku().equals(ITEM_SKU.name) ) {
			  helper.queryInventoryAsync(mReceivedInventoryListener);
		   }
		
	   }
	};
	
	/**
	 * Pairs a SKU name with its position in ITEMS_SKU; the position picks what a consumed purchase
	 * credits.
	 */
	private class Item{
		
		public String name = null;
		public int id = 0;
		
		public Item(String name, int id){
			this.name = name;
			this.id = id;
		}
	}
	
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
        		int value = 0;
        		// Credits by index: id 0, 4 and 5 add one life, shield or magnet, and ids 1 to 3
        		// add coins. For example, id 2 with 1000 stored coins stores and shows 151000.
        		switch(ITEM_SKU.id){
                case 0:
                	value = objectsCounter.getLifesCounter()+1;
                	objectsCounter.setLifesCounter(value);
                	break;
                case 1:
                	value = scoreValues.getCoinsValue()+50000;
            		scoreValues.setCoinsValue(value);
            		textViewCoinCounter.setText(scoreValues.getCoinsValue()+"");
            		break;
                case 2:
                	value = scoreValues.getCoinsValue()+150000;
            		scoreValues.setCoinsValue(value);
            		textViewCoinCounter.setText(scoreValues.getCoinsValue()+"");
                	break;
                case 3:
                	value = scoreValues.getCoinsValue()+400000;
            		scoreValues.setCoinsValue(value);
            		textViewCoinCounter.setText(scoreValues.getCoinsValue()+"");
                	 break;
                case 4:
                     value = objectsCounter.getShieldsCounter()+1;
                     objectsCounter.setShieldsCounter(value);
                	break;
                case 5:
                	value = objectsCounter.getMagnetsCounter()+1;
                	objectsCounter.setMagnetsCounter(value);
                	break;
             	}
            }	
        }
    };
    
    
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
	   = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			   if (result.isFailure()) {
				    return;
				    } else {
				            // Consuming the owned purchase lets the same item be bought again; the
				            // credit happens only in mConsumeFinishedListener once consumption
				            // succeeds.
				            helper.consumeAsync(inventory.getPurchase(ITEM_SKU.name), mConsumeFinishedListener);
				        }
				    }
	};
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener
	   = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			   if (result.isFailure()) {
				    return;
				    } else {
					     for(int i = 0; i < ITEMS_SKU.length; i++){
				             // Replaces each fixed "1$" with the price text the store returns for
				             // the SKU at the same index.
				             products.get(i).setPrice(inventory.getSkuDetails(ITEMS_SKU[i].name).getPrice());
					     }
					     // Tells the list to redraw so the new prices appear.
					     storeArrayAdapter.notifyDataSetChanged();
			  }
		  }
		};
}
