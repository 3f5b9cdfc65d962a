/*
 * Holds a single permission name as a string constant in a nested class.
 */
package com.raldeno.bskang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.raldeno.mlgy.permission.JPUSH_MESSAGE";
    }
}
