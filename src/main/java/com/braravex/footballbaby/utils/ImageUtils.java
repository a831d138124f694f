package com.braravex.footballbaby.utils;

public class ImageUtils {
}
