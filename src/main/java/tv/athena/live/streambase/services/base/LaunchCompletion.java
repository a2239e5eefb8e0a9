/*
 * Callback base for a launched operation in which every method defaults to a no-op, so callers
 * override only the events they need.
 */
package tv.athena.live.streambase.services.base;

import tv.athena.live.streambase.services.core.Unpack;

public abstract class LaunchCompletion {
    public void launchTime(int opId) {};
    public void onLaunchSuccess(int opId, int respId, Unpack unpack) {};
    public void onLaunchFailed(LaunchFailure failure, String desc) {};

    public void onLaunchSuccess(String json, byte[] data) {}

}
