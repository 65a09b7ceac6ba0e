package com.eldemex.app.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host adapter: lets the real ActivityGroup code run under Robolectric. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
