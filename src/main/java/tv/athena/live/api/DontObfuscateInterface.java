package tv.athena.live.api;

/**
 * 标记: 实现类的字段名不被混淆(用于JSON解析)
 */
public interface DontObfuscateInterface {
}
