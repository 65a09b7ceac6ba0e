package com.eldemex.app.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host adapter: lets the real TabActivity code run under Robolectric. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
