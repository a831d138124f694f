/*
 * Serializable pairing of an integer id with a photo string.
 */
package com.braravex.footballbaby.ui.bean;

import java.io.Serializable;

public class UserPhoto implements Serializable {

	public int id;
	public String photo;
	
}
