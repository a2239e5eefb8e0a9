/*
 * A lifecycle with only create and destroy callbacks.
 */
package tv.athena.live.base.arch;

/**
 * 简单的生命周期
 */
public interface ISimpleLifecycle {

    void onCreate();

    void onDestroy();
}
