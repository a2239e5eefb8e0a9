/*
 * Describes one request: its channel, its packing style, how to write the request and how to read
 * the response, plus flags for worker-thread execution and large packets. Trace ids are built on
 * demand and the last one is kept for logging, such as the timeout message in BaseService.
 */
package tv.athena.live.streambase.services.base;

import tv.athena.live.streambase.services.IChannel;
import tv.athena.live.streambase.services.core.Mob;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;

public abstract class Operation implements Job {
    private String lastTraceId;

    public enum PackType {
        Normal,
        Jsonp,
        Origin
    }

    public abstract IChannel channel();

    public abstract PackType type();

    public abstract long packRequest(Pack pack);

    public abstract void processResponse(int seq, Unpack unpack);

    public boolean shouldRunInWorkThread() {
        return false;
    }

    public boolean is64kPackOperation() {
        return false;
    }

    public String generatTraceId() {
        // Combines the Mob trace id with the service and job numbers; for example, service number
        // 2 and job number 5 append "-2-5".
        lastTraceId = String.format("%s-%d-%d", Mob.getTraceId(), serviceNumber(), jobNumber());
        return lastTraceId;
    }

    public String getLastTraceId() {
        // Stays null until generatTraceId has been called once.
        return lastTraceId;
    }
}
