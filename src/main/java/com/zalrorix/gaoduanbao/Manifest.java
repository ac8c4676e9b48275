/*
 * Holds the fully qualified name of one custom Android permission as a string.
 */
package com.zalrorix.gaoduanbao;

public final class Manifest {

    public static final class permission {

        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
