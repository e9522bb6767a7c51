/*
 * Pairs a person id with a close kind, both held as nullable Ints.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Both default to -1 when the key is absent, yet an explicit JSON null still yields null.
 */
data class AlarmPerformerData(
     @SerializedName("PersonId")
     val personId: Int? = -1,
     @SerializedName("CloseKind")
     val closeKind: Int? = -1
)
