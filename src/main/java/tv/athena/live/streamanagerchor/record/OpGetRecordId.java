/*
 * Builds the request that asks the record service for a task id, then hands the returned id to a
 * Completion. packRequest writes a fixed field order into the Pack and then overwrites its leading
 * Uint32 with the final size. processResponse reads the reply fields in their wire order and
 * passes only the task id on. YLKRecordManager launches this first, and the task id it gets back
 * drives the later start and stop requests.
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
import tv.athena.live.streambase.services.core.Uint64;
import tv.athena.live.streambase.services.core.Uint8;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.SafeTypeParser;

public class OpGetRecordId extends Operation implements UriOperation, IRecord {
    private Channel channel;
    private long uid;
    private String programId;
    private final Completion completion;
    /**
     * Built once per instance, so every request packed from the same object carries the same id.
     */
    private String businessId;  //业务标识，即标识本次录制业务

    public OpGetRecordId(Channel channel, long uid, String programId, Completion listener) {
        this.channel = channel;
        this.uid = uid;
        this.programId = programId;
        //业务标识： android + 当前系统时间
        this.businessId = "android-" + System.currentTimeMillis();
        this.completion = listener;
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
        return 11502;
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
        return 2944770;
    }

    @Override
    public long packRequest(Pack pack) {
        // A null channel sends 0 for both sid fields; otherwise the channel strings are parsed.
        long topSid = channel != null ? SafeTypeParser.parseLong(channel.topStr) : 0L;
        long subSid = channel != null ? SafeTypeParser.parseLong(channel.subStr) : 0L;
        int appId = Env.instance().appIDs().ent; // Use ent as the appId
        // Seconds since the epoch, written as a Uint32.
        long timeStamp = System.currentTimeMillis()/1000;
        // CHANNEL's ordinal is 1, so this request always asks for channel-mode recording.
        int recordMode = RECORDMODE.CHANNEL.ordinal();       //录制默认使用当前（直播）频道的模式
        // Placeholder for the total length; it is overwritten once all the fields are pushed.
        pack.push(new Uint32(0));//4
        pack.push(new Uint32(2944514));//4
        pack.push(new Uint16(200));//2
        pack.push(new Uint32(uid));//4
        pack.push(new Uint32(topSid));//4
        pack.push(new Uint32(subSid));//4
        pack.push(new Uint32(appId));//4
        pack.pushFromByteString("");        //dwRecordId, 当前业务填空就行
        pack.pushFromByteString(businessId);    //sBussesId
        pack.push(new Uint8(recordMode));//1
        pack.push(new Uint64(0));       //tExt,当前业务填空即可
        pack.pushFromByteString(programId);
        pack.push(new Uint32(timeStamp));//4
        pack.pushFromByteString("");//sLastRecordId
        pack.push(new Uint32(0)); //4

        // Replaces the placeholder at offset 0 with the final size. Without this step the length
        // field would stay 0.
        int length = pack.size();
        pack.replaceUint32(0, new Uint32(length));

        YLKLog.i("YLK", "OpGetRecordId packRequest length:" + length);
        return 0;
    }

    @Override
    public void processResponse(int backId, Unpack response) {
        // Each pop must follow the server's field order exactly, because skipping or reordering
        // one shifts every later read.
        response.popByteString();//dwRecordId
        response.popByteString();//sServerAddr
        String taskId = response.popByteString();//sTaskId
        // Read only to advance past the field; the value is discarded.
        response.popUint32().longValue();//tExt

        // The task id is passed on even when it is empty; callers such as YLKRecordManager check
        // it with TextUtils.isEmpty before using it.
        if (completion != null) {
            completion.didGetRecordId(taskId);
        }

        YLKLog.i("YLK", "OpGetRecordId processResponse taskId:" + taskId);
        YLKLog.i("YLK", "OpGetRecordId processResponse body:" + response.toString());
    }

    public interface Completion {
        void didGetRecordId(String taskId);
    }

}
