package com.eldemex.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host adapter: lets the real TabHost code run under Robolectric. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
