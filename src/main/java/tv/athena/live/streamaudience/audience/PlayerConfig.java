/*
 * Mutable holder for a player's line number, quality gear and video source. It is created through
 * Builder, whose defaults are -1, DEFAULT_VGI and -1. build copies the builder's current values,
 * so later setter calls on the builder do not change configs already built.
 */
package tv.athena.live.streamaudience.audience;

import tv.athena.live.streamaudience.model.VideoGearInfo;

class PlayerConfig {

    /**
     * 线路
     */
    private int lineNum;
    /**
     * 清晰度档位
     */
    private VideoGearInfo quality;
    /**
     * 视频源
     */
    private int videoSource;

    /**
     * Copies field values; the quality object reference is shared with the builder, not cloned.
     */
    public PlayerConfig(Builder builder) {
        this.lineNum = builder.lineNum;
        this.quality = builder.quality;
        this.videoSource = builder.videoSource;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public VideoGearInfo getQuality() {
        return quality;
    }

    public void setQuality(VideoGearInfo quality) {
        this.quality = quality;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    @Override
    public String toString() {
        return "PlayerConfig{" +
                "lineNum=" + lineNum +
                ", quality=" + quality +
                ", videoSource=" + videoSource +
                '}';
    }

    /**
     * 默认档位：标清
     */
    static VideoGearInfo DEFAULT_VGI = new VideoGearInfo(1, "标清", 100, 600);

    /**
     * Each setter returns this, so calls can be chained before build.
     */
    static class Builder {
        private int lineNum = -1;
        /**
         * Every builder that never calls setQuality passes the same shared DEFAULT_VGI instance to
         * its configs.
         */
        private VideoGearInfo quality = DEFAULT_VGI;
        private int videoSource = -1;

        public int getLineNum() {
            return lineNum;
        }

        public Builder setLineNum(int lineNum) {
            this.lineNum = lineNum;
            return this;
        }

        public VideoGearInfo getQuality() {
            return quality;
        }

        public Builder setQuality(VideoGearInfo quality) {
            this.quality = quality;
            return this;
        }

        public int getVideoSource() {
            return videoSource;
        }

        public Builder setVideoSource(int videoSource) {
            this.videoSource = videoSource;
            return this;
        }

        /**
         * Each call returns a new config holding the builder's values at that moment.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
