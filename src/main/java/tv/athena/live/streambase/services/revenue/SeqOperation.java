/*
 * Base for requests that LpfRevenueService sends and matches by a sequence string. Subclasses
 * supply seq() to match the response and pack() for the raw request body. The Pack and Unpack
 * hooks from Operation are stubbed, because LpfRevenueService sends pack() directly and delivers
 * the raw response body to the LaunchCompletion. Both channel ids are fixed at "0", and a new
 * IChannel is built on every call.
 */
package tv.athena.live.streambase.services.revenue;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streambase.services.IChannel;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;

/**
 * Service处理请求对象
 */
public abstract class SeqOperation extends Operation{

    /**
     * An empty seq can never be matched, because opIdFromSeq rejects it before scanning.
     */
    public abstract String seq();
    public abstract byte[] pack();

    @Override
    public PackType type() {
        return PackType.Origin;
    }

    @Override
    public IChannel channel() {
        return new IChannel() {
            @NotNull
            @Override
            public String getTopSid() {
                return "0";
            }

            @NotNull
            @Override
            public String getSubSid() {
                return "0";
            }
        };
    }
    @Override
    public long packRequest(Pack pack) { //此处无用
        return 0;
    }

    @Override
    public void processResponse(int responseType, Unpack payload) { //此处无用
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
