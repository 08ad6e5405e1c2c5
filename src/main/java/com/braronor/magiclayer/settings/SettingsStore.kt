/*
 * Each property reads and writes SharedPreferences directly, with no cache, so every store
 * instance sees the latest value.
 */
package com.braronor.magiclayer.settings

import android.content.Context
import com.braronor.magiclayer.MagicApp.Companion as MagicAppAccessor

/**
 * The app's saved settings, kept in its SharedPreferences so that they survive a restart: the
 * chosen layer type (0 at first) and whether the layer is enabled (off at first).
 */
class SettingsStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var currentType: Int
        get() = prefs.getInt("current_type", 0)
        set(value) = prefs.edit().putInt("current_type", value).apply()

    var isEnabled: Boolean
        get() = prefs.getBoolean("enabled", false)
        set(value) = prefs.edit().putBoolean("enabled", value).apply()

    companion object {
        // Each call returns a new store over the application's preferences.
        fun getInstance() = SettingsStore(MagicAppAccessor.getApp())
    }
}
