/*
 * Times code with System.nanoTime and reports elapsed milliseconds as a Double.
 */
package benchmark

fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
    val start = System.nanoTime()
    val result = code()
    // Dividing by 1e6 turns 1500000 ns into 1.5 ms.
    val millis = (System.nanoTime() - start) / 1e6
    return Pair(result, millis)
}

fun measureMillis(code: () -> Unit): Double {
    val start = System.nanoTime()
    code()
    return (System.nanoTime() - start) / 1e6
}
