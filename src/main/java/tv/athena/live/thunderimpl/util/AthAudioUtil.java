/*
 * Implements the IAthAudioUtil PCM-to-AAC conversion by handing the buffer, sample rate and
 * channel count to the audio engine's AudioUtils.
 */
package tv.athena.live.thunderimpl.util;

import com.yy.audioengine.AudioUtils;

import tv.athena.live.thunderapi.util.IAthAudioUtil;

public class AthAudioUtil implements IAthAudioUtil {
    @Override
    public byte[] transPCM2AAC(final byte[] pcmIn, final int sampleRate, final int channel) {
        // A null buffer yields null without reaching the audio engine.
        if (pcmIn == null) {
            return null;
        }
        return AudioUtils.transPCM2AAC(pcmIn, sampleRate, channel);
    }
}
