package tv.athena.live.streamaudience.audience.play;

import java.util.Set;

import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streambase.YLKLive;

/**
 * Supplies the line number, quality, live info and stream line repo a player reads while playing;
 * MediaPlayManager hands it to whichever player it constructs.
 */
public interface IPlayInfoController {

    /**
     * 获取所有的直播流信息
     *
     * @return 直播流信息集合
     */
    Set<LiveInfo> fetchAllLiveInfoSet();

    /**
     * 设置当前线路编号
     *
     * @param lineNum 线路编号
     */
    void setCurLineNum(int lineNum);

    /**
     * 设置当前清晰度
     *
     * @param curQuality 当前清晰度
     */
    void setCurQuality(VideoGearInfo curQuality);

    /**
     * 获取当前线路编号
     *
     * @return 当前线路编号
     */
    int getCurrentLineNum();

    /**
     * get ylk live
     *
     * @return YLKLive
     */
    YLKLive getYLKLive();

    /**
     * 返回信令线路管理对象, 返回音视频流的线路信息
     *
     * @return 音视频流线路管理对象
     */
    StreamLineRepo getStreamLineRepo();

}
