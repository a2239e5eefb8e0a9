package tv.athena.live.thunderapi.callback;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import tv.athena.live.thunderapi.AthThunderEventHandler;

/**
 * Media extra info (SEI) received with a stream, and the mix info of a mixed stream.
 */
public interface IAthThunderMediaExtraInfoCallback {
    void onSendMediaExtraInfoFailedStatus(int status);

    void onRecvMediaExtraInfo(String uid, ByteBuffer data, int dataLen);

    void onRecvMixAudioInfo(String uid, ArrayList<AthThunderEventHandler.MixAudioInfo> infos);

    void onRecvMixVideoInfo(String uid, ArrayList<AthThunderEventHandler.MixVideoInfo> infos);
}
