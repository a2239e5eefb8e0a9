package tv.athena.live.streambase.services.base;

import tv.athena.live.streambase.services.core.Unpack;

/**
 * A server push that a service delivers to its listeners, matched by serviceType, serviceNumber
 * and jobNumber.
 */
public interface Broadcast extends Job {
    void process(Unpack unpack);
}
