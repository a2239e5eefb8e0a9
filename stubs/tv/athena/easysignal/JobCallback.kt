// Stand-in for the athena easysignal SDK's JobCallback: gets the answer event of one signal request (a timeout
// arrives as an ETReportTimeout event).
package tv.athena.easysignal

interface JobCallback<T> {

    fun onSuccess(result: T)
}
