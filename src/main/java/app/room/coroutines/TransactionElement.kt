/*
 * Coroutine context element, found through its companion Key, that offers a dispatcher for
 * transactions.
 */
package app.room.coroutines

import kotlin.coroutines.CoroutineContext

class TransactionElement : CoroutineContext.Element {

    /**
     * It is declared null with no way to set it, so execute falls back to Room's executors.
     */
    val transactionDispatcher: CoroutineContext? = null

    override val key: CoroutineContext.Key<TransactionElement>
        get() = Key

    companion object Key: CoroutineContext.Key<TransactionElement>
}
