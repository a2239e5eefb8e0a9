/*
 * Holds the layout of a mixed video: one Style for the background stream and a list of Params,
 * each giving a sub-stream's mic slot, uid and rectangle (x, y, w, h). Both classes compare by
 * value over all their fields. Copying goes through clone, where the outer clone rebuilds the list
 * with cloned Params so the copy shares no Params object with the original.
 */
package tv.athena.live.streamaudience.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合流视频的布局信息：背景流的显示模式和子流的坐标
 */
public final class MixVideoLayout implements Serializable, Cloneable {

    /**
     * 合流视频，背景流的显示模式
     */
    public enum Style {

        /** 高精度模式 */
        HP,

        /** 画中画模式 */
        PIP,

        /** 未知模式 */
        NA
    }

    /** 合流视频的显示模式 */
    public final Style style;

    /** 合流子流的麦位、uid以及显示的坐标 */
    public final List<Params> params;

    public MixVideoLayout(Style style, List<Params> params) {
        this.style = style;
        this.params = params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MixVideoLayout that = (MixVideoLayout) o;

        // Styles compare by identity since they are enum constants; params compare through
        // List.equals element by element in order, so the same Params in a different order make
        // two layouts unequal.
        if (style != that.style) return false;
        return params != null ? params.equals(that.params) : that.params == null;
    }

    @Override
    public int hashCode() {
        int result = style != null ? style.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }

    /**
     * Builds a fresh list and clones each Params into it; the enum style is shared as it is.
     */
    @Override
    public MixVideoLayout clone() throws CloneNotSupportedException {
        List<Params> paramsList = new ArrayList<>();
        for (Params p : this.params) {
            paramsList.add(p.clone());
        }

        return new MixVideoLayout(this.style, paramsList);
    }

    @Override
    public String toString() {
        return "MixVideoLayout{" +
                "style=" + style +
                ", params=" + params +
                '}';
    }

    /** 合流子流的麦位、uid以及显示的坐标 */
    public static class Params implements Serializable, Cloneable {
        public final int h;
        public final int w;
        public final int x;
        public final int y;
        public final int mic;
        public final long uid;

        /**
         * Stores the values exactly as given, with no check on range or sign.
         */
        public Params(int h, int w, int x, int y, int mic, long uid) {
            this.h = h;
            this.w = w;
            this.x = x;
            this.y = y;
            this.mic = mic;
            this.uid = uid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (h != params.h) return false;
            if (w != params.w) return false;
            if (x != params.x) return false;
            if (y != params.y) return false;
            if (mic != params.mic) return false;
            return uid == params.uid;
        }

        @Override
        public int hashCode() {
            int result = h;
            result = 31 * result + w;
            result = 31 * result + x;
            result = 31 * result + y;
            result = 31 * result + mic;
            // Folds the 64-bit uid into an int by XORing its high and low halves: uid 4294967301
            // (2^32 + 5) gives 5 ^ 1 = 4.
            result = 31 * result + (int) (uid ^ (uid >>> 32));
            return result;
        }

        @Override
        public Params clone() {
            return new Params(this.h, this.w, this.x, this.y, this.mic, this.uid);
        }

        @Override
        public String toString() {
            return "Params{" +
                    "h=" + h +
                    ", w=" + w +
                    ", x=" + x +
                    ", y=" + y +
                    ", mic=" + mic +
                    ", uid=" + uid +
                    '}';
        }
    }
}
