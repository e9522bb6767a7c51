package app.repository

import android.content.Context
import android.content.SharedPreferences
import app.repository2.PreferencesStore
import o0.PreferenceManager

/**
 * Uses the default shared preferences of the given context.
 */
class SharedPreferencesStore(context: Context) : PreferencesStore {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    companion object

}
