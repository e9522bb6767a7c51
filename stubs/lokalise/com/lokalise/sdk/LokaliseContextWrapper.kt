/*
 * Stand-in for the Lokalise SDK's context wrapper: the wrapped context keeps the app's own
 * resources, in the default locale.
 */
package com.lokalise.sdk

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LokaliseContextWrapper {
    fun wrap(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.getDefault())
        return context.createConfigurationContext(configuration)
    }
}
