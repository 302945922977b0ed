/*
 * Declares two permission-name string constants in a nested holder class; it has no behavior.
 */
package com.melvibex;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.melvibex.permission.C2D_MESSAGE";
        public static final String gcm = "com.melvibex.gcm";
    }
}
