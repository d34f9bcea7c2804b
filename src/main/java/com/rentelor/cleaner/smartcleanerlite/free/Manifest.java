/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rentelor.cleaner.smartcleanerlite.free.permission.C2D_MESSAGE";
    }
}
