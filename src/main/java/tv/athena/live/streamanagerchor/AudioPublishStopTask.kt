/*
 * Cleanup action that stops audio publishing on the publisher held by its start op.
 */
package tv.athena.live.streamanagerchor

class AudioPublishStopTask(val op: AudioPublishOp) : Runnable {

    override fun run() {
        op.publisher.stopAudioPublish()
    }
}
