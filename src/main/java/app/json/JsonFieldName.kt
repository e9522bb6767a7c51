package app.json

/** Gson's field-name annotation, used under this name by the admin staff models. */
typealias JsonFieldName = com.google.gson.annotations.SerializedName
