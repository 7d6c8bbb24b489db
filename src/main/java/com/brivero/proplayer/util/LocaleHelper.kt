/*
 * Switches the app language: a code read from private preferences becomes the process default
 * Locale and is written into a copy of the resources configuration. createLocalizedContext returns
 * a new context on API 24 and up but changes the given context's resources below that, while
 * applyLocale changes the wrapper's resources in place on every version.
 */
package com.brivero.proplayer.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {
    fun getSavedLanguage(context: Context): String {
        val prefs = context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)
        // The "es" default covers a missing key, and the elvis covers a stored null, so callers
        // always get a code.
        return prefs.getString("app_language", "es") ?: "es"
    }

    fun createLocalizedContext(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            config.setLocales(localeList)
            return context.createConfigurationContext(config)
        } else {
            config.setLocale(locale)
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
            return context
        }
    }

    fun applyLocale(wrapper: ContextWrapper, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val config = Configuration(wrapper.resources.configuration)
        config.setLocale(locale)
        // LocaleList exists only from API 24, so older versions rely on setLocale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            config.setLocales(localeList)
        }
        wrapper.resources.updateConfiguration(config, wrapper.resources.displayMetrics)
    }
}
