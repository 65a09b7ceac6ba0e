package com.eldemex.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host adapter: lets the real TabHost.TabSpec code run under Robolectric. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
