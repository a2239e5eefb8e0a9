/*
 * Builds the request that ends recording for a task id. YLKRecordManager launches it once on stop,
 * after cancelling its heartbeat timer, and then clears its task id. The packet has the same
 * header as the start request, followed by programId and taskId, with its length backfilled at
 * offset 0.
 */
package tv.athena.live.streamanagerchor.record;

import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.base.UriOperation;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Uint16;
import tv.athena.live.streambase.services.core.Uint32;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.SafeTypeParser;

public class OpStopRecord extends Operation implements UriOperation, IRecord {
    private Channel channel;
    private long uid;
    private String programId;
    private String taskId;

    public OpStopRecord(Channel channel, long uid, String programId, String taskId) {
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
        return 10503;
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
        return 2688770;
    }

    @Override
    public long packRequest(Pack pack) {
        // A null channel sends 0 for both sid fields.
        long topSid = channel != null ? SafeTypeParser.parseLong(channel.topStr) : 0L;
        long subSid = channel != null ? SafeTypeParser.parseLong(channel.subStr) : 0L;
        int appId = Env.instance().appIDs().ent; // Use ent as the appId
        pack.push(new Uint32(0));//4
        pack.push(new Uint32(uriOpId()));//4
        pack.push(new Uint16(200));//2
        pack.push(new Uint32(uid));//4
        pack.push(new Uint32(topSid));//4
        pack.push(new Uint32(subSid));//4
        pack.push(new Uint32(appId));//4
        // programId and taskId should match the values used by the start heartbeats so that the
        // service can match this stop to that recording.
        pack.pushFromByteString(programId);
        pack.pushFromByteString(taskId);
        pack.push(new Uint32(0)); //4

        // Overwrites the leading zero Uint32 with the real packet size.
        int length = pack.size();
        pack.replaceUint32(0, new Uint32(length));

        YLKLog.i("YLK", "OpStopRecord packRequest length:" + length);
        return 0;
    }

    @Override
    public void processResponse(int backId, Unpack response) {

    }

}
