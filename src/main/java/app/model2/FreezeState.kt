/*
 * Converts freeze and licence status codes to singleton states and back, with toString giving
 * display text. code and valueOf are not exact inverses: Licensed gives 3243 but valueOf(3243)
 * returns Unlicensed, and UnknownFreeze gives -1, which valueOf maps back to UnknownFreeze.
 */
package app.model2

sealed class FreezeState{


    /**
     * For example Stop gives 3561 and valueOf(3561) returns Stop again; the else branch serves
     * UnknownFreeze.
     */
    val code: Int
        get() = when(this){
            is Stop -> 3561
            is PhaseOut -> 3562
            is ForcedFrozen -> 3565
            is PreFreeze -> 3563
            is Frozen -> 3564
            is Valid -> 3560
            is Unlicensed -> 3242
            is Licensed -> 3243
            is NotReachable -> 3241
            else -> -1
        }


    companion object {
        // Both 3242 and 3243 map to Unlicensed; unknown codes map to UnknownFreeze.
        fun valueOf(code: Int): FreezeState{
            return when(code){
                3560 -> Valid
                3561 -> Stop
                3562 -> PhaseOut
                3563 -> PreFreeze
                3564 -> Frozen
                3565 -> ForcedFrozen
                3242, 3243 -> Unlicensed
                3241 -> NotReachable
                else -> UnknownFreeze
            }
        }
    }

    /**
     * Default text for any state that does not override it; only Frozen relies on it, so Frozen
     * prints as Frozen.
     */
    override fun toString(): String {
     return "Frozen"
    }

    object Stop: FreezeState(){
        override fun toString() = "Stop"
    }
    object PreFreeze: FreezeState(){
        override fun toString() = "PreFreeze"
    }
    object PhaseOut: FreezeState(){
        override fun toString() = "Phase Out"
    }
    object Frozen: FreezeState()
    object Valid: FreezeState(){
        override fun toString() = "Valid"
    }
    object UnknownFreeze: FreezeState(){
        override fun toString() = "Unknown"
    }
    object ForcedFrozen: FreezeState(){
        override fun toString() = "Forced Frozen"
    }
    object Unlicensed: FreezeState(){
        override fun toString() = "Unlicenced"
    }
    object Licensed: FreezeState(){
        override fun toString() = "Licenced"
    }
    object NotReachable: FreezeState(){
        override fun toString() = "Not Reachable"
    }
}
