/*
 * Builds the request that starts recording, or keeps it alive, for a task id already obtained from
 * OpGetRecordId. YLKRecordManager launches it once the id arrives and again on each timer tick, so
 * the same packet is sent repeatedly. The layout uses the same length placeholder and backfill as
 * the other record operations. The response is only logged.
 */
package tv.athena.live.streamanagerchor.record;

import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.base.UriOperation;
import java.util.Collections;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.MarshalContainer;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Uint16;
import tv.athena.live.streambase.services.core.Uint32;
import tv.athena.live.streambase.services.core.Uint8;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.SafeTypeParser;

public class OpStartRecord extends Operation implements UriOperation, IRecord {
    private static final String TAG = "OpStartRecord";
    private Channel channel;
    private long uid;
    private String programId;
    /**
     * Must be the id returned by OpGetRecordId; YLKRecordManager skips launching this operation
     * when the id is empty.
     */
    private String taskId;

    public OpStartRecord(Channel channel, long uid, String programId, String taskId) {
        this.channel = channel;
        this.uid = uid;
        this.programId = programId;
        this.taskId = taskId;
    }

    @Override
    public int serviceType() {
        return RECORDAPPID;
    }

    @Override
    public int serviceNumber() {
        return 2;
    }

    @Override
    public int jobNumber() {
        return 10502;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    @Override
    public Operation.PackType type() {
        return Operation.PackType.Normal;
    }

    @Override
    public int uriOpId() {
        return 2688514;
    }

    @Override
    public long packRequest(Pack pack) {
        long topSid = channel != null ? SafeTypeParser.parseLong(channel.topStr) : 0L;
        long subSid = channel != null ? SafeTypeParser.parseLong(channel.subStr) : 0L;
        int appId = Env.instance().appIDs().ent; // Use ent as the appId
        int recordMode = RECORDMODE.CHANNEL.ordinal();       //录制默认使用当前（直播）频道的模式
        pack.push(new Uint32(0));//4
        // Unlike OpGetRecordId, this writes the operation's own uriOpId into the header.
        pack.push(new Uint32(uriOpId()));//4
        pack.push(new Uint16(200));//2
        pack.push(new Uint32(uid));//4
        pack.push(new Uint32(topSid));//4
        pack.push(new Uint32(subSid));//4
        pack.push(new Uint32(appId));//4
        pack.pushFromByteString(programId);
        pack.push(new Uint32(0));
        pack.push(new Uint16(0));
        pack.push(new Uint16(0));
        // Fixed JSON text sent as a byte string.
        pack.pushFromByteString("{\"stream_sys_ver\":1}");
        // Writes an empty Uint32 collection, so only its element count goes on the wire.
        MarshalContainer.marshalColUint32(pack, Collections.<Integer>emptyList());
        pack.pushFromByteString(taskId);
        // Always CHANNEL (ordinal 1), matching what OpGetRecordId asked for.
        pack.push(new Uint8(recordMode));
        pack.push(new Uint32(0));

        // Backfills offset 0 with the total packed size, as in the other record operations.
        int length = pack.size();
        pack.replaceUint32(0, new Uint32(length));

        YLKLog.i(TAG, "OpStartRecord packRequest length:" + length);
        return 0;
    }

    @Override
    public void processResponse(int backId, Unpack response) {
        // The reply body is never read; only the backId is logged.
        YLKLog.i(TAG, "processResponse : " + backId);
    }

}
