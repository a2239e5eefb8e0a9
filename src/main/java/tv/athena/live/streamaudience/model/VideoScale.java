package tv.athena.live.streamaudience.model;

/**
 * How the video fills its view.
 */
public enum VideoScale {
    FillParent,
    AspectFit,
    ClipToBounds
}
