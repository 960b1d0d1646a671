/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.tigmooeats.permission.MAPS_RECEIVE";
    }
}
