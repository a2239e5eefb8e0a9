package tv.athena.live.streambase.config;

/**
 * Gives the prefix of the app's live config keys (LiveConfigAppKeys).
 */
public interface ILiveKitConfigAppKeyFetcher {
    String getPrefix();
}
