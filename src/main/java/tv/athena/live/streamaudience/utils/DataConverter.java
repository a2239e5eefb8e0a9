package tv.athena.live.streamaudience.utils;

import tv.athena.live.streamaudience.model.VideoScale;

/**
 * Maps the audience's types to the engine's values.
 */
public final class DataConverter {

    private DataConverter() {
    }

    /**
     * The render mode of a thunder canvas: 0 fill, 1 aspect fit, 2 clip to bounds (the CDN player
     * uses the same numbers).
     */
    public static int toThunderScale(VideoScale scale) {
        if (scale == null) {
            return 2;
        }
        switch (scale) {
            case FillParent:
                return 0;
            case AspectFit:
                return 1;
            case ClipToBounds:
            default:
                return 2;
        }
    }
}
