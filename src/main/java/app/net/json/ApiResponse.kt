package app.net.json

/**
 *
 * Result parsed from the json body sent by the server
 * */
class ApiResponse constructor(
    val success:Boolean,
    val code:Int,
    val message:String,
    val data:Any? = null
)
