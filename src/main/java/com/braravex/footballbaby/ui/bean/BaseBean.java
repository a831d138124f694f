/*
 * Empty type with no fields or methods of its own.
 */
package com.braravex.footballbaby.ui.bean;

public class BaseBean {
}
