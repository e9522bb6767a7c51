package app.repository2

/**
 * Read-only session view; most fields are nullable until a session exists.
 */
interface SessionInfo {
    val sessionToken: String?
    val sessionClient: String?
    val sessionHost: String?
    val sessionServer: String?
    val sessionUser: String?
    val sessionIndex: Int
    val sessionKey: String?
    val sessionDevice: String?
    val sessionVersion: String?
    val sessionRegion: String?
    val sessionLabel: String?
    val isSessionActive: Boolean
    /**
     * Active, valid and locked are separate flags that implementations set independently.
     */
    val isSessionValid: Boolean
    val isSessionLocked: Boolean
    val sessionName: String?
    val sessionExpiry: Long
    val sessionCreated: Long
    val sessionStart: Long
    val sessionLastSeen: Long

    suspend fun refreshSession()
}
