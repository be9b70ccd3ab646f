package app.network

import app.model.Metadata
import com.google.gson.Gson

/**
 * Keeps a Metadata object as JSON text in one table column. The kind the generated DAOs pass names
 * the column's owner and does not change the format.
 */
class MetadataConverter() {

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int) : this()

    fun toJson(value: Metadata?): String = Gson().toJson(value)

    /**
     * Null or empty text gives null.
     */
    fun fromJson(json: String?): Metadata? =
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, Metadata::class.java)
}
