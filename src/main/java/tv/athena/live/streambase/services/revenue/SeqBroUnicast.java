/*
 * Base for handlers of pushed broadcasts and unicasts, keyed by the appId that LpfRevenueService
 * uses as its registration key. Subclasses supply serviceType and the two process methods, which
 * receive an Unpack positioned past the discarded header fields. The generic Broadcast hooks do
 * nothing or return 0.
 */
package tv.athena.live.streambase.services.revenue;

import tv.athena.live.streambase.services.base.Broadcast;
import tv.athena.live.streambase.services.core.Unpack;

/**
 * Service广播解析
 */
public abstract class SeqBroUnicast implements Broadcast {

    private int appId;

    public abstract void processUnicast(Unpack unpack, long uri);
    public abstract void processBro(Unpack unpack, long uri);
    @Override
    public abstract int  serviceType();

    public void onServiceReady(){}

    public SeqBroUnicast(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public void process(Unpack unpack) {
    }

    @Override
    public int serviceNumber() {
        return 0;
    }

    @Override
    public int jobNumber() {
        return 0;
    }
}
