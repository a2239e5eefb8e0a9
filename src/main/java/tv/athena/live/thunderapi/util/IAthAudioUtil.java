package tv.athena.live.thunderapi.util;

/**
 * Audio conversion helpers of the engine.
 */
public interface IAthAudioUtil {
    byte[] transPCM2AAC(byte[] pcmIn, int sampleRate, int channel);
}
