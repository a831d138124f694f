package com.braravex.footballbaby.ui.fragment;

/**
 * A page of the old square: the same list as a page of the old community home.
 */
public class SquareChildFragment extends HomeChildFragment {
}
