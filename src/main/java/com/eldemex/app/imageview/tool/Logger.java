/*
 * Logging contract with five levels, verbose through error. Each level takes a tag and message,
 * with an overload adding a Throwable, and returns an int.
 */
package com.eldemex.app.imageview.tool;

public interface Logger {

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable e);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable e);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable e);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable e);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable e);

}
