// Stand-in for the athena app framework's Sly message bus: subscribe(target) registers the target through its
// `<Target>$$SlyBinder`; postMessage delivers the message to every subscribed binder that declared its class.
package tv.athena.core.sly

class Sly {

    companion object {
        private val bridge = SlyBridge()

        fun subscribe(target: Any) {
            bridge.subscribe(target)
        }

        fun unSubscribe(target: Any) {
            bridge.unSubscribe(target)
        }

        fun postMessage(message: SlyMessage) {
            bridge.dispatch(message)
        }
    }
}
