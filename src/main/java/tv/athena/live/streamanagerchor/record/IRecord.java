/*
 * Shared constants for the record operations: the service type taken from Env and the recording
 * modes whose ordinals are sent on the wire.
 */
package tv.athena.live.streamanagerchor.record;

import tv.athena.live.streambase.Env;

public interface IRecord {
    int RECORDAPPID = Env.STREAM_RECORD_APPID;
    //录制方式
    enum RECORDMODE {
        SPEAKER,
        CHANNEL
    }

}
