// Stand-in for the media player SDK's AlphaChannelData: alpha channel information carried in a stream.
package com.yy.transvod.player.common;

public class AlphaChannelData {
}
