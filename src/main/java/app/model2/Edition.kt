/*
 * Maps each product edition to a numeric code and back: code gives the number for an edition,
 * fromCode turns a number into the matching singleton, and toString gives its display name. The
 * two mappings are inverses for 3251 to 3256, while any other number becomes UnknownEdition, whose
 * code is -1.
 */
package app.model2

import java.io.Serializable

sealed class Edition : Serializable {
    /**
     * Matches by type with is, so a copy read back by deserialization still gets its number.
     */
    val code: Int
        get() = when(this){
            is AppEdition -> 3252
            is DemoEdition -> 3253
            is ServerEdition -> 3254
            is SetupEdition -> 3251
            is FlexEdition -> 3255
            is MaxEdition -> 3256
            else -> -1
        }
    companion object {
        fun fromCode(code: Int): Edition{
            return when(code){
                3251 -> SetupEdition
                3252 -> AppEdition
                3253 -> DemoEdition
                3254 -> ServerEdition
                3255 -> FlexEdition
                3256 -> MaxEdition
                else -> UnknownEdition
            }
        }
    }
    object SetupEdition: Edition(){
        override fun toString() = "Setup"
    }
    object AppEdition: Edition(){
        override fun toString() = "App"
    }
    object DemoEdition: Edition(){
        override fun toString() = "Demo"
    }
    object ServerEdition: Edition(){
        override fun toString() = "Server"
    }
    object FlexEdition: Edition(){
        override fun toString() = "Flex"
    }
    object MaxEdition: Edition(){
        override fun toString() = "Max"
    }
    object UnknownEdition: Edition(){
        override fun toString() = "Unknown"
    }
}
