/*
 * Immutable record of a video's original encoding parameters: encoder type, frame rate,
 * bitrate-like rate and dimensions. toString gives a readable form for logging.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;

public class VideoOrigInfo implements Serializable, Cloneable {
    public final int encoderType;
    public final int fps;
    public final int width;
    public final int height;
    public final int rate;

    /**
     * The order is rate, then width and height, which differs from the order the fields are
     * declared in.
     */
    public VideoOrigInfo(int encoderType, int fps, int rate, int width, int height) {
        this.encoderType = encoderType;
        this.fps = fps;
        this.rate = rate;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "VideoOrigInfo{" +
                "encoderType=" + encoderType +
                ", fps=" + fps +
                ", width=" + width +
                ", height=" + height +
                ", rate=" + rate +
                '}';
    }
}
