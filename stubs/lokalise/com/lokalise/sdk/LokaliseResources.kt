/*
 * Stand-in for the Lokalise SDK's resources: strings come from the app's own resources.
 */
package com.lokalise.sdk

import android.content.Context

class LokaliseResources(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
