package tv.athena.live.component.player.playerkey;

/**
 * LivePlayerFactory 缓存播放器的key: 相同源的key相等(equals/hashCode)
 */
public interface IPlayerKey {

    /**
     * 是否允许预先创建(prepare)此key的播放器
     */
    boolean allowPrepare();
}
