/*
 * Calls a on the receiver's i() with "isViewModel" and true.
 */
package app.viewmodel3

import di.b_2

fun b_2<*>.setIsViewModel() {
    i().a("isViewModel", true)
}
