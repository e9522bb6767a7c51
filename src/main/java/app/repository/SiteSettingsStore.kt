package app.repository

import android.content.Context

/**
 * The app's preferences as the PreferenceStore binding names them: the default shared
 * preferences kept by SharedPreferencesStore.
 */
class SiteSettingsStore(context: Context) : SharedPreferencesStore(context)
