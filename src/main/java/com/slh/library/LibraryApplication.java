package com.slh.library;

import android.content.Context;

/**
 * Holds the application context for the library layer; the app hands it over in Application.onCreate.
 */
public class LibraryApplication {

    private static Context context;

    public static void setContext(Context context) {
        LibraryApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
