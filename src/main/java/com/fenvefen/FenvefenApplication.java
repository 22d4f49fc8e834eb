package com.fenvefen;

import android.app.Application;

import com.fenvefen.util.AppPreferences;

/**
 * The app's Application: gives AppPreferences the context it reads its preferences from, before
 * any screen asks for them.
 */
public class FenvefenApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.setAppContext(this);
    }
}
