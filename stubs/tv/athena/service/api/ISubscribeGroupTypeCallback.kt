// Stand-in for the athena service SDK's ISubscribeGroupTypeCallback: the answer to a broadcast (un)subscription.
package tv.athena.service.api

interface ISubscribeGroupTypeCallback {

    fun onSuccess(context: String, resultCode: Int)

    fun onFail(failResult: ServiceFailResult, ex: Exception)
}
