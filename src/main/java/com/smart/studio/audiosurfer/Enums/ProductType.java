package com.smart.studio.audiosurfer.Enums;

/**
 * Type of product.
 */
public enum ProductType {
	COIN,
	HEALTH,
	MAGNET,
	SHIELD;
}
