/*
 * Holds a custom permission name as a constant inside a nested permission class.
 */
package com.teltalio.union;

final public class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.xy.union.permission.JPUSH_MESSAGE";
        public permission() {
        }
    }
}
