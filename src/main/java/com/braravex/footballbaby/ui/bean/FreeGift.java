/*
 * Public id and count pair with no methods or checks.
 */
package com.braravex.footballbaby.ui.bean;

public class FreeGift {

	public int id;
	public int num;
}
