/*
 * Serializable value holder for one access right entry and its list order.
 */
package app.model2

import java.io.Serializable

data class AccessRight(val id: Int, val name: String, val type :Int, val hasRight: Boolean, val listOrder: Int):
    Serializable {
}
