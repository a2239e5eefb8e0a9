/*
 * Adapts the Thunder SDK's media extra-info callbacks to an application
 * IAthThunderMediaExtraInfoCallback. Send-failure statuses and raw extra-info buffers pass
 * straight through. Mixed audio and video info lists are rebuilt element by element into Ath types
 * via AthConverter. Every method returns without doing anything when no callback was supplied.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.IThunderMediaExtraInfoCallback;
import com.thunder.livesdk.ThunderEventHandler;
import com.yy.mediaframework.utils.FP;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback;
import tv.athena.live.thunderimpl.converter.AthConverter;

public class AthThunderMediaExtraInfoCallbackImpl implements IThunderMediaExtraInfoCallback {
    private IAthThunderMediaExtraInfoCallback callback;

    public AthThunderMediaExtraInfoCallbackImpl(IAthThunderMediaExtraInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSendMediaExtraInfoFailedStatus(int status) {
        if (callback != null) {
            callback.onSendMediaExtraInfoFailedStatus(status);
        }
    }

    @Override
    public void onRecvMediaExtraInfo(String uid, ByteBuffer byteBuffer, int dataLen) {
        if (callback != null) {
            callback.onRecvMediaExtraInfo(uid, byteBuffer, dataLen);
        }
    }

    @Override
    public void onRecvMixAudioInfo(String uid, ArrayList<ThunderEventHandler.MixAudioInfo> arrayList) {
        if (callback != null) {
            ArrayList<AthThunderEventHandler.MixAudioInfo> list;
            // When FP.empty is true for the SDK list, a fresh empty list is forwarded instead, so
            // this branch always hands the callback a list object.
            if (!FP.empty(arrayList)) {
                // Pre-sized to the SDK list, but null entries are skipped, so the result can be
                // shorter; for example an input of [a, null, b] yields two converted entries in
                // their original order.
                list = new ArrayList<>(arrayList.size());
                for (ThunderEventHandler.MixAudioInfo info : arrayList) {
                    if (info != null) {
                        list.add(AthConverter.Companion.convert(info));
                    }
                }
            } else {
                list = new ArrayList<>();
            }
            callback.onRecvMixAudioInfo(uid, list);
        }
    }

    @Override
    public void onRecvMixVideoInfo(String uid, ArrayList<ThunderEventHandler.MixVideoInfo> arrayList) {
        if (callback != null) {
            ArrayList<AthThunderEventHandler.MixVideoInfo> list;

            // Same rebuild as the audio list: an empty input gives an empty list, and null entries
            // are dropped.
            if (!FP.empty(arrayList)) {
                list = new ArrayList<>(arrayList.size());
                for (ThunderEventHandler.MixVideoInfo info : arrayList) {
                    if (info != null) {
                        list.add(AthConverter.Companion.convert(info));
                    }
                }
            } else {
                list = new ArrayList<>();
            }
            callback.onRecvMixVideoInfo(uid, list);
        }
    }
}
