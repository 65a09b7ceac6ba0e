/*
 * Declares what an activity hosting a SlidingMenu provides: setting the view shown behind the
 * content, showing or toggling the menus, and access to the menu itself.
 */
package com.eldemex.app.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    public void setBehindContentView(View view);

    public void setBehindContentView(int layoutResID);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean enabled);

}
