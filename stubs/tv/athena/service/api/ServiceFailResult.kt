// Stand-in for the athena service SDK's ServiceFailResult: why a request or subscription of the service channel failed.
package tv.athena.service.api

class ServiceFailResult(val resultCode: Int, val description: String) {

    override fun toString(): String {
        return "ServiceFailResult(resultCode=$resultCode, description='$description')"
    }
}
