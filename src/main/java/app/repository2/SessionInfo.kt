package app.repository2

/**
 * Read-only session view; values read before the first refresh are empty, zero or false.
 */
interface SessionInfo {
    fun getSessionToken(): String
    val sessionClient: String
    val sessionHost: String
    val sessionServer: String
    val sessionUser: String
    val sessionIndex: Int
    val sessionKey: String
    val sessionDevice: String
    val sessionVersion: String
    val sessionRegion: String
    fun getSessionLabel(): String
    val isSessionActive: Boolean
    /**
     * Active, valid and locked are separate flags that implementations set independently.
     */
    fun isSessionValid(): Boolean
    val isSessionLocked: Boolean
    val sessionName: String
    fun getSessionExpiry(): Long
    fun getSessionCreated(): Long
    val sessionStart: Long
    fun getSessionLastSeen(): Long

    suspend fun refreshSession()
}
