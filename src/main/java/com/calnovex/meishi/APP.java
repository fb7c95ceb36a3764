/*
 * Stores the application context in a static field when the app starts and passes the same context
 * to LibraryApplication.setContext.
 */
package com.calnovex.meishi;

import android.app.Application;
import android.content.Context;

import com.slh.library.LibraryApplication;

public class APP extends Application {

    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        LibraryApplication.setContext(getApplicationContext());
    }
}
