/*
 * Holds one permission name string as a constant nested in a permission class.
 */
package com.pelmebex.mipl.supermangga;

@SuppressWarnings("WeakerAccess")
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelmebex.mipl.supermangga.permission.C2D_MESSAGE";

    }

}
