package core.result

/**
 * Outcome of an action, holding either success or a failure with its error resources.
 */
class ActionResult {

    /**
     * Error resources.
     */
    val errorResources: String?

    /**
     * Whether success or not.
     */
    val isSuccess: Boolean

    /**
     * Creates an [ActionResult]
     *
     * @param isSuccess Whether success result or not.
     * @param errorResources Error resources.
     */
    constructor(isSuccess: Boolean, errorResources: String?) {
        this.isSuccess = isSuccess
        this.errorResources = errorResources
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionResult) return false

        if (isSuccess != other.isSuccess) return false
        if (errorResources != other.errorResources) return false

        return true
    }

    /**
     * Combines the flag as 1 or 0 with the error hash, 0 when null, to stay consistent with
     * equals.
     */
    override fun hashCode() = 31 * (if (isSuccess) 1 else 0) + (errorResources?.hashCode() ?: 0)

    override fun toString() =
        "ActionResult(isSuccess=$isSuccess, errorResources=$errorResources)"

    companion object Factory {

        /** Callers reach the factory as ActionResult.factory. */
        val factory: Factory get() = this

        /**
         * Builds a successful result.
         */
        fun success() = ActionResult(true, null)

        /**
         * Builds an error result.
         *
         * @param errorResources Error message.
         */
        fun failure(errorResources: String) = ActionResult(false, errorResources)
    }
}
