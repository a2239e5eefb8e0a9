// Stand-in for the media framework SDK's Constant: the link-mic layout modes of a multi-person video.
// The constants are mapped by position to the wrapper's own enum, so their order is part of the contract.
package com.yy.mediaframework;

public class Constant {
    public enum MultiLianmaiMode {
        NormalMode,
        TwoPersonMode,
        ThreePersonMode,
        FourPersonMode
    }
}
