/*
 * Holds the custom permission name string as a compile-time constant.
 */
package com.evdario.jy;

public final class Manifest {
 
    public static final class permission {
        public static final java.lang.String TT_PANGOLIN="com.jinyou.hldj.fxnew.openadsdk.permission.TT_PANGOLIN";
    }
}
