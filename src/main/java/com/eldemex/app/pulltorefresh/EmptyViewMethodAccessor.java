package com.eldemex.app.pulltorefresh;

import android.view.View;

/**
 * Simple interface which allows a PullToRefreshBase to communicate with it's AdapterView class.
 */
public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);
}
