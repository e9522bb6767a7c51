package tc

import com.google.gson.annotations.SerializedName

/** Gson's field-name annotation, used under these names by the models. */
typealias c_2 = SerializedName

typealias JsonFieldName = SerializedName
