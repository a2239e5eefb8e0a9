package tv.athena.live.player.statistics.hiido;

/**
 * 海度上报内容: getContent 返回 "key=value&key=value" 形式的上报参数
 */
public abstract class AbstractHiidoContent {

    public abstract String getContent();
}
