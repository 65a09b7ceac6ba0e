/*
 * Keeps a static reference to itself and sets up the shared User data with the application context
 * when the process starts.
 */
package com.eldemex.app;

import android.app.Application;

import com.eldemex.app.data.User;

public class EldemexApplication  extends Application {
	
	private static EldemexApplication mAppApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppApplication = this;
        
        User.Init(getApplicationContext());
    }
    
}
