// Stand-in for the audio engine SDK's AudioUtils: its PCM to AAC encoder. The stand-in compresses nothing: it cuts
// 16-bit PCM into 1024-sample frames and puts each behind a real ADTS header (AAC LC, the sample rate's index and the
// channel count), so the output has the framing of an ADTS stream and its frame lengths are right.
package com.yy.audioengine;

import java.io.ByteArrayOutputStream;

public class AudioUtils {
    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int ADTS_HEADER_SIZE = 7;
    private static final int MAX_FRAME_LENGTH = 0x1FFF;

    public static byte[] transPCM2AAC(byte[] pcm, int sampleRate, int channel) {
        int rateIndex = -1;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                rateIndex = i;
                break;
            }
        }
        if (pcm == null || rateIndex < 0 || channel < 1 || channel > 7) {
            return null;
        }
        // A frame's length has 13 bits in its header, so a frame of many channels carries fewer samples.
        int frameBytes = Math.min(SAMPLES_PER_FRAME * 2 * channel, (MAX_FRAME_LENGTH - ADTS_HEADER_SIZE) / (2 * channel) * (2 * channel));
        ByteArrayOutputStream out = new ByteArrayOutputStream(pcm.length + (pcm.length / frameBytes + 1) * ADTS_HEADER_SIZE);
        for (int offset = 0; offset < pcm.length; offset += frameBytes) {
            int payload = Math.min(frameBytes, pcm.length - offset);
            int frameLength = payload + ADTS_HEADER_SIZE;
            out.write(0xFF);
            out.write(0xF1);                                      // MPEG-4, layer 0, no CRC
            out.write((1 << 6) | (rateIndex << 2) | (channel >> 2)); // profile AAC LC (object type 2, stored as 1)
            out.write(((channel & 3) << 6) | ((frameLength >> 11) & 0x3));
            out.write((frameLength >> 3) & 0xFF);
            out.write(((frameLength & 7) << 5) | 0x1F);           // buffer fullness 0x7FF (variable rate)
            out.write(0xFC);                                      // one raw data block
            out.write(pcm, offset, payload);
        }
        return out.toByteArray();
    }
}
