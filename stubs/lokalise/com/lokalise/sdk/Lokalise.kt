/*
 * Stand-in for the Lokalise SDK, which no registry here serves. The app's texts come from its own
 * resources; the locale set here becomes the default locale that those resources resolve with.
 */
package com.lokalise.sdk

import java.util.Locale

object Lokalise {
    fun setLocale(language: String) {
        Locale.setDefault(Locale(language))
    }
}
