/*
 * Plain holder of five public string fields with no behaviour.
 */
package com.braravex.footballbaby.ui.bean;

public class DrawMoney {

		public String content;

		public String identityBind;

		public String payId;

		public String payName;

		public String photo;
	}
