/*
 * Implementers must answer the two hardware-decode flags and getVideoCut. The other four methods
 * have defaults (surfaceview, false, false, true), so overriding them is optional.
 */
package tv.athena.live.player;

/**
 * 播放器配置桥接: 解码方式、渲染view类型、子进程等, 由接入方提供
 */
public interface IBridge {

    boolean h264UseHwDecode();

    boolean h265UseHwDecode();

    /**
     * 裁剪位置
     */
    int getVideoCut();

    /**
     * "surfaceview" or "textureview"
     */
    default String videoViewType() {
        return "surfaceview";
    }

    default boolean getHardDecodeOutputToBuffer() {
        return false;
    }

    default boolean getIsPlayerSubProcess() {
        return false;
    }

    default boolean needInitMediaDownloader() {
        return true;
    }
}
