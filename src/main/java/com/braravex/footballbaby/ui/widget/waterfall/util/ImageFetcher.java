package com.braravex.footballbaby.ui.widget.waterfall.util;

/**
 * The picture loader of the staggered wall. The wall's pictures load through the app's image
 * loader, so nothing is asked of it.
 */
public class ImageFetcher {
}
