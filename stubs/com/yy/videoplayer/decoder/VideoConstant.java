// Stand-in for the video player SDK's VideoConstant: the kinds of view a video is rendered into.
// The constants are mapped by position to the wrapper's own enum, so their order is part of the contract.
package com.yy.videoplayer.decoder;

public class VideoConstant {
    public enum ViewType {
        MULTI_VIEW,
        PLAYER_VIEW,
        PREVIEW_VIEW
    }
}
