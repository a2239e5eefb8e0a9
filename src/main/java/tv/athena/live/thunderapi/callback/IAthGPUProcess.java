package tv.athena.live.thunderapi.callback;

/**
 * A GPU processor of captured camera textures.
 */
public interface IAthGPUProcess {
    void onInit(int textureTarget, int width, int height);

    void onDraw(int textureId, float[] textureCoord, byte[] yuvData, int index);

    void onDestroy();

    void onOutputSizeChanged(int width, int height);
}
