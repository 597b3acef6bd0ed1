/*
 * Sets up Firebase once when the app process starts, and logs any failure instead of rethrowing it
 * so startup still continues.
 */
package com.zalnoza.app

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp

/**
 * Application class — initializes Firebase
 */
class CairoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        try {
            // Check if already initialized
            if (FirebaseApp.getApps(this).isEmpty()) {
                // This only runs when no Firebase app exists yet, so a second call is avoided.
                FirebaseApp.initializeApp(this)
            }
            // This also logs when initialization was skipped.
            Log.d("CairoApplication", "Firebase initialized successfully.")
        } catch (e: Exception) {
            Log.e("CairoApplication", "Firebase initialization error (using fallback mode): ${e.message}")
        }
    }
}
