// Stand-in for the media player SDK's OnDnsHostResolveCallback: lets the app resolve a host for the player (null: the
// player resolves it itself).
package com.yy.transvod.preference;

public interface OnDnsHostResolveCallback {
    String[] onResolveHost(String host);
}
