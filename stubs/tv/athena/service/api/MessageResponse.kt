// Stand-in for the athena service SDK's MessageResponse: an answer of the service channel (result code 0 = success).
package tv.athena.service.api

class MessageResponse<T>(val resultCode: Int, val descption: String, val message: T) {

    override fun toString(): String {
        return "MessageResponse(resultCode=$resultCode, descption='$descption', message=$message)"
    }
}
