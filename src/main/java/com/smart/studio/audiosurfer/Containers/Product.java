package com.smart.studio.audiosurfer.Containers;

import com.smart.studio.audiosurfer.Enums.CoinQuantity;
import com.smart.studio.audiosurfer.Enums.ProductType;

/**
 * A row of the store: its price as the billing service shows it, the quantity bought, the type
 * and, for coin packs only, which coin icon to show.
 */
public class Product {
	/**
	 * Held as text in the form the billing service gives it, not as a number.
	 */
	private String price = null;
	private int quantity = 0;
	private ProductType type = null;
	private CoinQuantity coinQuantity = null;

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		// Amount the purchase gives; the coin icon below is picked separately.
		this.quantity = quantity;
	}
	public ProductType getType() {
		return type;
	}
	public void setType(ProductType type) {
		this.type = type;
	}
	/**
	 * Null for every type but COIN.
	 */
	public CoinQuantity getCoinQuantity() {
		return coinQuantity;
	}
	public void setCoinQuantity(CoinQuantity coinQuantity) {
		this.coinQuantity = coinQuantity;
	}
}
