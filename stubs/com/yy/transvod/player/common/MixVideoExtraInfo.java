// Stand-in for the media player SDK's MixVideoExtraInfo: where one user's video sits on a mixed video's canvas.
package com.yy.transvod.player.common;

public class MixVideoExtraInfo {
    public String uid;
    public int canvasW;
    public int canvasH;
    public int layoutX;
    public int layoutY;
    public int layoutW;
    public int layoutH;
    public int width;
    public int height;
    public int zOrder;
    public float alpha;
    public int content;
}
