// Stand-in for the athena easysignal SDK's log delegate: where LogUtil writes once one is set.
package tv.athena.easysignal.log

interface ILogDelegate {

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable?)
}
