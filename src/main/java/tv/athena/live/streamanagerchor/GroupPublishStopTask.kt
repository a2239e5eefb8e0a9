/*
 * Cleanup action that stops group publishing on the publisher held by its start op.
 */
package tv.athena.live.streamanagerchor

class GroupPublishStopTask(val op :GroupPublishOp): Runnable {

    override fun run() {
        op.publisher.stopGroupPublish()

    }
}
