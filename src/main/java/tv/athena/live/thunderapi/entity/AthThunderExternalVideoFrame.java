package tv.athena.live.thunderapi.entity;

/**
 * A video frame a custom video source pushes into the engine: raw data or a texture.
 */
public class AthThunderExternalVideoFrame {
    public byte[] data;
    public int textureID;
    public int textureFormat;
    public float[] transform;
    public int width;
    public int height;
    public int rotation;
    public long timeStamp;
    public int scaleMode;
}
