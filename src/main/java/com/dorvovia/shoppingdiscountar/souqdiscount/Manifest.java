package com.dorvovia.shoppingdiscountar.souqdiscount;

/**
 * Holds permission name strings for use from code.
 */
public final class Manifest {
    public static final class permission {

        /**
         * Permission to receive remote notifications from Google Play Services
         * */
        public static final String C2D_MESSAGE = "com.dorvovia.shoppingdiscounten.permission.C2D_MESSAGE";
    }
}
