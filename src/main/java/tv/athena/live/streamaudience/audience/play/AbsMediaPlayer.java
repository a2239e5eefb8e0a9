/*
 * Gives IMediaPlayer implementations empty defaults for two optional methods, so subclasses
 * override only what they use.
 */
package tv.athena.live.streamaudience.audience.play;

import tv.athena.live.player.bean.ATHJoyPkPipParameter;

/**
 * @ Description ：无论是展示方面的播放器实现类，还是用于录制桥接的播放器实现类，都可以继承这个实现类
 */
public abstract class AbsMediaPlayer implements IMediaPlayer {

    /**
     * Ignores the given parameters unless overridden.
     */
    @Override
    public void setDynamicParams(ATHJoyPkPipParameter param) {

    }

    /**
     * The flag has no effect here.
     */
    @Override
    public void enableMediaExtraInfoCallBack(boolean enable) {

    }

}
