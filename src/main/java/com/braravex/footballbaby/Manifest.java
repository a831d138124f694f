/*
 * Holds the flashlight permission name as a string constant for code to reference.
 */
package com.braravex.footballbaby;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
