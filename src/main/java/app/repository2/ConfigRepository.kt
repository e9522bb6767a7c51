/*
 * Reads a config name or value by id synchronously, either possibly null, and refreshes them
 * through a suspend call.
 */
package app.repository2

interface ConfigRepository {

        fun getConfigName(id: Int): String?

        fun getConfigValue(id: Int): String?

        suspend fun refreshConfig()
    }
