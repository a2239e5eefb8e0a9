/*
 * Holds nothing but the CdnDecodeType enum of unknown, hardware and software decoding.
 */
package tv.athena.live.api;

/**
 * 直播平台服务的公共定义
 */
public interface ILivePlatformService {

    /**
     * CDN 解码方式
     */
    enum CdnDecodeType {
        UNKOWN,
        HWCODEC,
        SWCODEC
    }
}
