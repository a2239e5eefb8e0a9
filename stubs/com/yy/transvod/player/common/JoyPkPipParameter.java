// Stand-in for the media player SDK's JoyPkPipParameter: the picture-in-picture rectangle (bottom-left and upper-right
// corners) of a dynamic layout.
package com.yy.transvod.player.common;

public class JoyPkPipParameter {
    public float blX;
    public float blY;
    public float urX;
    public float urY;
    public boolean force;

    public JoyPkPipParameter(float blX, float blY, float urX, float urY, boolean force) {
        this.blX = blX;
        this.blY = blY;
        this.urX = urX;
        this.urY = urY;
        this.force = force;
    }
}
