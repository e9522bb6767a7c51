package app.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<Type, Params>() {

    private val job: Job = SupervisorJob()
    /**
     * Main dispatcher plus a supervisor job: one failed launch does not cancel later invocations.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    abstract suspend fun run(params : Params): Either<Failure, Type?>

    /**
     * Returns at once; onResult runs later on the main thread, and the default ignores the result.
     */
    fun execute(params: Params, onResult: (Either<Failure, Type?>)  -> Unit = {}){

        scope.launch {

            // the work runs on the IO dispatcher, the result is delivered on the scope's dispatcher
            val result = async(Dispatchers.IO) {
                run(params)
            }

            // Waiting here keeps the callback on the main dispatcher rather than IO.
            onResult(result.await())

        }

    }

    /** The parameter of a use case that takes none. */
    class None

}
