/*
 * Holds the app's permission name string as a constant in the nested permission class.
 */
package com.lz.klcy;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String TT_PANGOLIN = "com.lz.klcy.openadsdk.permission.TT_PANGOLIN";
    }
}
