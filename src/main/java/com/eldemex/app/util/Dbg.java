/*
 * Prints a debug message to standard output with a fixed prefix.
 */
package com.eldemex.app.util;

@Deprecated
public class Dbg {

    public static void debug(String de) {

        System.out.println("DEBUG: " + de);

    }
}
