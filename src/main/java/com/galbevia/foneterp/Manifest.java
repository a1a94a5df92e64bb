/*
 * Holds the fully qualified name of the app's C2D_MESSAGE custom permission.
 */
package com.galbevia.foneterp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galbevia.foneterp.permission.C2D_MESSAGE";
    }
}
