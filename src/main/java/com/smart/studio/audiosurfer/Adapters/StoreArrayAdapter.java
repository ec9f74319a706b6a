/*
 * Builds store rows from R.layout.store_item, each showing a quantity, a price and one icon picked
 * from the product's type. getView inflates, scales and styles a row only when no recycled row is
 * given, and keeps the row's views in a ViewHolder stored on its tag. Before each bind, all six
 * icons are hidden, so a recycled row never keeps the icon of the product it showed before. Sizes
 * and margins come from a ScreenValue built from the activity in the constructor. The same font
 * from the app's assets is applied to the four text views of each new row.
 */
package com.smart.studio.audiosurfer.Adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.Product;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.List;

public class StoreArrayAdapter extends ArrayAdapter<Product>
{
	ScreenValue screenValue = null;
	Activity context;
	List<Product> products;
	public StoreArrayAdapter(Activity context, List<Product> products)
	{
		super(context, R.layout.store_item, products);
		
		this.context = context;
		this.products = products;
		
		screenValue = new ScreenValue(context);
	}
		
	/**
	 * getCount and getItem read the products field directly, so they always agree with the list
	 * given to the constructor.
	 */
	@Override
	public int getCount()
	{
		return this.products.size();
	}
	
	@Override
	public Product getItem(int position)
	{
		return products.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder holder = null;
		
		// The typeface, text scaling and margins below are applied once per inflated row; recycled
		// rows keep what was set here.
		if (rowView == null)
		{		
			rowView = inflater.inflate(R.layout.store_item, null);
			holder = new ViewHolder();
			
			// Creating the typeface inside this branch means only new rows read the font from
			// assets.
			Typeface customFont = Typeface.createFromAsset(context.getAssets(), "acidstructure.ttf");
		      
			// Margins, sizes and text are scaled to the screen
			holder.textViewCoinCounter = (TextView) rowView.findViewById(R.id.textViewStoreItemCoinCounter);
			holder.textViewCoinCounter.setTypeface(customFont);
			// The multiplier, fraction included, multiplies the current pixel size, which is then
			// divided by the font size from ScreenValue; with a multiplier of 2.0, a font size of 2
			// and 30 px text, the size stays at 30.
			holder.textViewCoinCounter.setTextSize((screenValue.getValue() * holder.textViewCoinCounter.getTextSize()) / screenValue.getFontSize());
			RelativeLayout.LayoutParams coinCounter = (RelativeLayout.LayoutParams) holder.textViewCoinCounter.getLayoutParams();
			coinCounter.bottomMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
			coinCounter.leftMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
			
			holder.textViewPriceText = (TextView) rowView.findViewById(R.id.textViewPriceText);
			holder.textViewPriceText.setTypeface(customFont);
			holder.textViewPriceText.setTextSize((screenValue.getValue() * holder.textViewPriceText.getTextSize()) / screenValue.getFontSize());
			RelativeLayout.LayoutParams priceTextProps = (RelativeLayout.LayoutParams) holder.textViewPriceText.getLayoutParams();
			// Only the top margin of the price label is scaled; its other margins come from the
			// layout.
			priceTextProps.topMargin = LayoutHandler.dpToPx((int) (2 * screenValue.getValue()));
			
            holder.textViewPrice = (TextView) rowView.findViewById(R.id.textViewPrice);
            holder.textViewPrice.setTypeface(customFont);
            holder.textViewPrice.setTextSize((screenValue.getValue() * holder.textViewPrice.getTextSize()) / screenValue.getFontSize());
            RelativeLayout.LayoutParams priceProps = (RelativeLayout.LayoutParams) holder.textViewPrice.getLayoutParams();
            // Truncation happens before conversion: with a value of 1.5, 55 * 1.5 = 82.5 becomes
            // 82 dp.
            priceProps.rightMargin = LayoutHandler.dpToPx((int) (55 * screenValue.getValue()));
            
            holder.textViewBuyNowText = (TextView) rowView.findViewById(R.id.textViewBuyNow);
            holder.textViewBuyNowText.setTypeface(customFont);
            holder.textViewBuyNowText.setTextSize((screenValue.getValue() * holder.textViewBuyNowText.getTextSize()) / screenValue.getFontSize());
            RelativeLayout.LayoutParams buyNowProps = (RelativeLayout.LayoutParams) holder.textViewBuyNowText.getLayoutParams();
            buyNowProps.bottomMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));
            buyNowProps.rightMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));
            
            holder.imageViewSmall = (ImageView) rowView.findViewById(R.id.imageViewStoreCoinsLittle);
            // small is the same params object that getLayoutParams returns, so the width and
            // height set through the view and the margins set through small end up together. The
            // icon is a square of 45 * value dp, for example 90 dp at a value of 2.
            RelativeLayout.LayoutParams small = (RelativeLayout.LayoutParams) holder.imageViewSmall.getLayoutParams();
            holder.imageViewSmall.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewSmall.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            small.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            small.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            holder.imageViewNormal = (ImageView) rowView.findViewById(R.id.imageViewStoreCoinsMuch);
            // Shares the small coin icon's size and margins; the coin icon shown is chosen only
            // through visibility in the switch below.
            RelativeLayout.LayoutParams normal = (RelativeLayout.LayoutParams) holder.imageViewNormal.getLayoutParams();
            holder.imageViewNormal.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewNormal.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            normal.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            normal.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            holder.imageViewLarge = (ImageView) rowView.findViewById(R.id.imageViewStoreCoinsLot);
            RelativeLayout.LayoutParams large = (RelativeLayout.LayoutParams) holder.imageViewLarge.getLayoutParams();
            holder.imageViewLarge.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewLarge.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            large.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            large.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            // The health, shield and magnet icons repeat the same 45 dp square and margins, so the
            // scaling stays uniform across all six icons.
            holder.imageViewHealth = (ImageView) rowView.findViewById(R.id.imageViewStoreHealth);
            RelativeLayout.LayoutParams health = (RelativeLayout.LayoutParams) holder.imageViewHealth.getLayoutParams();
            holder.imageViewHealth.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewHealth.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            health.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            health.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            holder.imageViewShield = (ImageView) rowView.findViewById(R.id.imageViewStoreShield);
            RelativeLayout.LayoutParams shield = (RelativeLayout.LayoutParams) holder.imageViewShield.getLayoutParams();
            holder.imageViewShield.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewShield.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            shield.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            shield.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            holder.imageViewMagnet = (ImageView) rowView.findViewById(R.id.imageViewStoreMagnet);
            RelativeLayout.LayoutParams magnet = (RelativeLayout.LayoutParams) holder.imageViewMagnet.getLayoutParams();
            holder.imageViewMagnet.getLayoutParams().width = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            holder.imageViewMagnet.getLayoutParams().height = LayoutHandler.dpToPx((int) (45 * screenValue.getValue()));
            magnet.bottomMargin = LayoutHandler.dpToPx((int) (28 * screenValue.getValue()));
            magnet.leftMargin = LayoutHandler.dpToPx((int) (8 * screenValue.getValue()));
            
            holder.imageViewStoreItem = (ImageView) rowView.findViewById(R.id.imageViewStoreItem);
            // Only the height of the item image is scaled; its width comes from the layout.
            holder.imageViewStoreItem.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
		    // Stored so that a later call receiving this row as convertView can reuse the holder.
		    rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Binding is skipped when there are no products.
		if (this.products.size() > 0)
		{
			Product product = getItem(position);
			// Resets every icon to hidden first, because the switch below only ever turns one icon
			// visible and never hides one.
			holder.setVisibility();
			// Each case writes the quantity and price text and reveals one icon. A type without a
			// case here would keep the texts from the row's earlier bind with all icons hidden.
			switch(product.getType())
			{
				case COIN:
					// Appending an empty string hands setText a string, so the number is shown as
					// digits; if the value is an int, setText(int) would otherwise read it as a
					// resource id.
					holder.textViewCoinCounter.setText(product.getQuantity() + "");
					holder.textViewPrice.setText(product.getPrice() + "");
					// The coin size picks one of three coin icons. A size with no case leaves all
					// three hidden.
					switch(product.getCoinQuantity())
					{
						case SMALL:
							holder.imageViewSmall.setVisibility(View.VISIBLE);
						break;
						case NORMAL:
							holder.imageViewNormal.setVisibility(View.VISIBLE);
						break;
						case LARGE:
							holder.imageViewLarge.setVisibility(View.VISIBLE);
						break;
					}
				// The inner breaks only leave the nested switch; this break keeps COIN from
				// falling through into HEALTH.
				break;
				case HEALTH:
					holder.textViewCoinCounter.setText(product.getQuantity() + "");
					holder.textViewPrice.setText(product.getPrice() + "");
					holder.imageViewHealth.setVisibility(View.VISIBLE);
				break;
				case MAGNET:
					holder.textViewCoinCounter.setText(product.getQuantity() + "");
					holder.textViewPrice.setText(product.getPrice() + "");
					holder.imageViewMagnet.setVisibility(View.VISIBLE);
				break;
				case SHIELD:
					holder.textViewCoinCounter.setText(product.getQuantity() + "");
					holder.textViewPrice.setText(product.getPrice() + "");
					holder.imageViewShield.setVisibility(View.VISIBLE);
				break;
			}
		}
		return rowView;
	}
	
	/**
	 * Holds the views looked up once per inflated row. setVisibility is its only behaviour, and
	 * getView calls it before each bind.
	 */
	private class ViewHolder
	{
		ImageView imageViewSmall;
		ImageView imageViewNormal;
		ImageView imageViewLarge;
		ImageView imageViewHealth;
		ImageView imageViewShield;
		ImageView imageViewMagnet;
		ImageView imageViewStoreItem;
		TextView textViewCoinCounter;
		TextView textViewPrice;
		TextView textViewPriceText;
		TextView textViewBuyNowText;
		
		/**
		 * INVISIBLE rather than GONE keeps each icon's space in the layout, so hiding them does
		 * not move the surrounding views.
		 */
		private void setVisibility()
		{
			imageViewSmall.setVisibility(View.INVISIBLE);
			imageViewNormal.setVisibility(View.INVISIBLE);
			imageViewLarge.setVisibility(View.INVISIBLE);
			imageViewHealth.setVisibility(View.INVISIBLE);
			imageViewShield.setVisibility(View.INVISIBLE);
			imageViewMagnet.setVisibility(View.INVISIBLE);
		}
	}
}
