/*
 * Defines the protobuf-nano wire messages for starting, stopping and renewing a pushed stream and
 * for fetching stream configuration, plus the response codes they share. Every message class keeps
 * public fields that clear() resets to defaults. writeTo emits only non-default fields, and
 * computeSerializedSize tests exactly the same conditions so the cached size matches the written
 * bytes. mergeFrom rebuilds a message by switching on raw tag values until the input ends.
 * Requests and responses nest StreamAttr, TransferInfo and StopInfo along with StreamCommon
 * messages, and every request and response carries its head on field 100.
 */
package protocol.stream_manager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import tv.athena.live.streambase.protocol.nano.StreamCommon;

/**
 * 客户端推流协议
 */
public interface StreamAnchor2CThunder {
    /**
     * Result codes for the ret field; the five response classes' mergeFrom methods store a decoded
     * ret only when it equals one of these nine values, and 0 doubles as the proto default, so
     * success is never written on the wire.
     */
    final int RET_SUCCESS = 0;
    final int ERR_CLIENT = 400;
    final int ERR_PARAM_APPID = 401;
    final int ERR_PARAM_CID = 402;
    final int ERR_PARAM_SID = 403;
    final int ERR_PARAM_XID_ZERO_ERR = 404;
    final int ERR_SERVER_INTERNAL = 500;
    final int ERR_SERVER_BUSY = 503;
    final int ERR_AUTH_TIMEOUT = 504;


    /**
     * 流属性及扩展信息
     */
    final class StreamAttr extends MessageNano {
        /**
         * Shared zero-length array, created lazily and published through a volatile field so other
         * threads see the finished instance.
         */
        private static volatile StreamAttr[] _emptyArray;
        /**
         * Double-checked locking on the library-wide lock: the unsynchronized first check skips
         * the lock once the array exists, and the second check inside the lock stops two racing
         * threads from each creating one.
         */
        public static StreamAttr[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                       _emptyArray = new StreamAttr[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
        * 编码类型
        */
        public  int encodeType;

        /**
        * 视频帧率
        */
        public  int fps;

        /**
        * 视频码率
        */
        public  int rate;

        /**
        * 视频宽度
        */
        public  int width;

        /**
        * 视频高度
        */
        public  int height;

        /**
        * 视频源
        */
        public  String source ;

        /**
         * 用户自定义字段
         */
        public  String orig;

        /**
         * 雷石流信息
         */
        public StreamCommon.ThunderStream thunderStream;

        /**
         * 保留字段
         */
        public String attrExt;

        /**
         * Starts from the defaults set by clear(), so the string fields are "" rather than null,
         * and writeTo can call equals on them.
         */
        public StreamAttr() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StreamAttr clear() {
            // Resets every field to its proto default: zero for numbers, "" for strings, null for
            // the nested stream. writeTo treats each of these as absent.
            encodeType = 0;
            fps = 0;
            rate = 0;
            width = 0;
            height = 0;
            source = "";
            orig = "";
            thunderStream = null;
            attrExt = "";
            // -1 marks the cached serialized size as not yet computed, so the next size query
            // recomputes it instead of reusing a value from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field number, skipping any that hold a default value; the
         * fields present here are 4 to 10 plus 12 and 13.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (encodeType != 0) {
                output.writeUInt32(4, encodeType);
            }
            if (fps != 0) {
                output.writeUInt32(5, fps);
            }
            if (rate != 0) {
                output.writeUInt32(6, rate);
            }
            if (width != 0) {
                output.writeUInt32(7, width);
            }
            if (height != 0) {
                output.writeUInt32(8, height);
            }
            // Calls equals on the field itself, so source, orig and attrExt must be non-null when
            // serializing; an empty string is treated as unset and produces no bytes.
            if (!this.source.equals("")) {
                output.writeString(9, this.source);
            }

            if (!this.orig.equals("")) {
                output.writeString(10, this.orig);
            }

            // The nested stream is written as a length-delimited sub-message on field 12; null
            // means absent.
            if (this.thunderStream != null) {
                output.writeMessage(12, this.thunderStream);
            }

            if (!this.attrExt.equals("")) {
                output.writeString(13, this.attrExt);
            }
            // Adds whatever the base class writes after the fields declared here.
            super.writeTo(output);
        }

        /**
         * Must apply the same skip conditions as writeTo; if the two disagree, the size cached for
         * a length prefix no longer matches the bytes actually written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();

            if (encodeType != 0) {
                // Each unsigned field costs one tag byte plus its varint: fps 30 on field 5 is 1 +
                // 1 = 2 bytes, while width 1280 needs a two-byte varint because it is at least
                // 128, giving 3.
                size += CodedOutputByteBufferNano.computeUInt32Size(4, encodeType);
            }
            if (fps != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, fps);
            }
            if (rate != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, rate);
            }
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(8, height);
            }
            if (!this.source.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.source);
            }
            if (!this.orig.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.orig);
            }

            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.thunderStream);
            }

            if (!this.attrExt.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.attrExt);
            }
            return size;
        }

        /**
         * Reads tag after tag and assigns the matching field; a field that repeats overwrites the
         * earlier value, except the nested stream, which is merged into.
         */
        @Override
        public StreamAttr mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is used up, which ends parsing normally.
                    case 0:
                        return this;
                    // Unrecognized tags are skipped and dropped; parseUnknownField returns false
                    // on an end-group tag, which also ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 32: {
                        encodeType = input.readUInt32();
                        break;
                    }
                    case 40: {
                        fps = input.readUInt32();
                        break;
                    }
                    case 48: {
                        rate = input.readUInt32();
                        break;
                    }
                    case 56: {
                        width = input.readUInt32();
                        break;
                    }
                    case 64: {
                        height = input.readUInt32();
                        break;
                    }
                    // 74 = 9 << 3 | 2, the length-delimited wire type used for strings.
                    case 74: {
                        source = input.readString();
                        break;
                    }
                    case 82: {
                        orig = input.readString();
                        break;
                    }
                    // 98 = 12 << 3 | 2. An existing nested stream is reused, so a second
                    // occurrence merges its fields into the first instead of replacing it.
                    case 98: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    // 106 = 13 << 3 | 2.
                    case 106: {
                        this.attrExt = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance; the library rejects malformed data by
         * throwing InvalidProtocolBufferNanoException.
         */
        public static StreamAttr parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StreamAttr) MessageNano.mergeFrom(new StreamAttr(), data);
        }

        /**
         * Reads from an existing stream until tag 0 or an end-group tag, returning a fresh
         * instance.
         */
        public static StreamAttr parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StreamAttr().mergeFrom(input);
        }
    }
    /**
     * 推流信息
     */
    final class TransferInfo extends MessageNano {
        /**
         * Lazily created zero-length array for this type, built the same way as in StreamAttr.
         */
        private static volatile TransferInfo[] _emptyArray;
        /**
         * Same double-checked creation under InternalNano.LAZY_INIT_LOCK.
         */
        public static TransferInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                       _emptyArray = new TransferInfo[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * 麦序号
         */
        public  int micNo;


        /**
        * 服务透传字段
        */
        public  String metaData ;


        /**
        * 意图信息toChannel CID
        */
        public  String toCidstr ;


        /**
        * 意图信息toChannel SID
        */
        public  String toSidstr ;

        /**
         * 序列化雷石流数组
         * 过滤用户
         */
        public StreamCommon.ThunderStream[] filterThunderStream;



        /**
         * Initializes through clear() so the strings start as "" and the repeated field starts as
         * a non-null array.
         */
        public TransferInfo() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public TransferInfo clear() {
            // Resets to defaults; the filter array takes whatever ThunderStream.emptyArray()
            // returns, and that array must be non-null wherever the parser reads its length.
            micNo = 0;
            metaData = "";
            toCidstr = "";
            toSidstr = "";
            // Assigning the shared array avoids allocating a new one on every clear.
            filterThunderStream = StreamCommon.ThunderStream.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Field 3 as an unsigned varint; a micNo of 0 is not written and reads back as 0.
            if (micNo != 0) {
                output.writeUInt32(3, micNo);
            }
            if (!this.metaData.equals("")) {
                output.writeString(5, this.metaData);
            }
            if (!this.toCidstr.equals("")) {
                output.writeString(6, this.toCidstr);
            }
            if (!this.toSidstr.equals("")) {
                output.writeString(7, this.toSidstr);
            }
            // Each non-null element becomes its own field-8 entry; null slots are skipped, so an
            // array holding {a, null, b} writes two entries and parses back with length 2.
            if (this.filterThunderStream != null && this.filterThunderStream.length > 0) {
                for (int i = 0; i < this.filterThunderStream.length; i++) {
                    StreamCommon.ThunderStream element = this.filterThunderStream[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field, including skipping null array elements.
            int size = super.computeSerializedSize();

            if (micNo != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, micNo);
            }

            if (!this.metaData.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.metaData);
            }
            if (!this.toCidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.toCidstr);
            }
            if (!this.toSidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.toSidstr);
            }
            // Adds computeMessageSize for each non-null element: one tag byte, a length varint and
            // the element's own size.
            if (this.filterThunderStream != null && this.filterThunderStream.length > 0) {
                for (int i = 0; i < this.filterThunderStream.length; i++) {
                    StreamCommon.ThunderStream element = this.filterThunderStream[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            return size;
        }

        @Override
        public TransferInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Scalar and string fields overwrite on repeat, while the repeated filter field
            // appends to the array it already has.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 24: {
                        micNo = input.readUInt32();
                        break;
                    }

                    // 42 = 5 << 3 | 2.
                    case 42: {
                        metaData = input.readString();
                        break;
                    }
                    case 50: {
                        toCidstr = input.readString();
                        break;
                    }
                    case 58: {
                        toSidstr = input.readString();
                        break;
                    }
                    // 66 = 8 << 3 | 2. getRepeatedFieldArrayLength counts the run of consecutive
                    // entries with this tag, starting with the one just read, then rewinds the
                    // input to where it began.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        // New entries are appended: with 2 entries already present and a run of 3,
                        // newArray has length 5, slots 0 and 1 are copied and slots 2 to 4 are
                        // parsed.
                        int i = this.filterThunderStream == null ? 0 : this.filterThunderStream.length;
                        StreamCommon.ThunderStream[] newArray = new StreamCommon.ThunderStream[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.filterThunderStream, 0, newArray, 0, i);
                        }
                        // Between entries of one run, readTag consumes the repeated tag that
                        // precedes the next entry, which the counting pass has already confirmed
                        // is identical.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new StreamCommon.ThunderStream();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StreamCommon.ThunderStream();
                        // The final entry is read without consuming the following tag, so the
                        // outer loop's readTag sees whatever field comes after the run.
                        input.readMessage(newArray[i]);
                        this.filterThunderStream = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new TransferInfo from a complete byte array.
         */
        public static TransferInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (TransferInfo) MessageNano.mergeFrom(new TransferInfo(), data);
        }

        /**
         * Builds a new TransferInfo from an open input stream.
         */
        public static TransferInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new TransferInfo().mergeFrom(input);
        }
    }


    /**
     * 推流请求信息
     */
    final class StartStreamReq extends MessageNano {
        /**
         * Shared empty array for StartStreamReq, lazily created.
         */
        private static volatile StartStreamReq[] _emptyArray;
        /**
         * Same double-checked creation as the other message types.
         */
        public static StartStreamReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StartStreamReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Class-level constants: none is 0 and max is 9700 in every message class here, while min
         * differs per class (53 here, 54 for StartStreamResp); nothing in this file reads them.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 53;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
        * 版本号
        */
        public  long ver ;

        /**
        * Token
        */
        public  String token ;

        /**
         * 业务信息
         */
        public  String busInfo ;

        /**
        * 流属性数组
        */
        public StreamAttr[] streamAttrs;

        /**
        * 意图信息数组
        */
        public TransferInfo[] tranInfos;

        /**
         * Starts from clear(), so arrays and strings are non-null and head is null.
         */
        public StartStreamReq() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StartStreamReq clear() {
            // head stays null until it is assigned or parsed, and writeTo omits it while null.
            head = null;
            ver = 0;
            token = "";
            busInfo = "";
            streamAttrs = StreamAttr.emptyArray();
            tranInfos = TransferInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ver is a long written as an unsigned 64-bit varint on field 7; 0 is treated as
            // absent.
            if (ver != 0) {
                output.writeUInt64(7, ver);
            }
            if (!this.token.equals("")) {
                output.writeString(8, this.token);
            }
            if (!this.busInfo.equals("")) {
                output.writeString(10, this.busInfo);
            }
            // Each non-null StreamAttr becomes a separate field-11 entry, written in array order.
            if (this.streamAttrs != null && this.streamAttrs.length > 0) {
                for (int i = 0; i < this.streamAttrs.length; i++) {
                    StreamAttr element = this.streamAttrs[i];
                    if (element != null) {
                        output.writeMessage(11, element);
                    }
                }
            }
            // Transfer infos follow on field 12, one entry per non-null element.
            if (this.tranInfos != null && this.tranInfos.length > 0) {
                for (int i = 0; i < this.tranInfos.length; i++) {
                    TransferInfo element = this.tranInfos[i];
                    if (element != null) {
                        output.writeMessage(12, element);
                    }
                }
            }

            // The head is written last even though it is declared first, because writeTo goes in
            // ascending field number and 100 is the highest; its tag 802 needs two varint bytes.
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Follows writeTo's conditions one for one so the cached size matches the written
            // length.
            int size = super.computeSerializedSize();
            if (ver != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, ver);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.token);
            }
            if (!this.busInfo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.busInfo);
            }
            if (this.streamAttrs != null && this.streamAttrs.length > 0) {
                for (int i = 0; i < this.streamAttrs.length; i++) {
                    StreamAttr element = this.streamAttrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(11, element);
                    }
                }
            }
            if (this.tranInfos != null && this.tranInfos.length > 0) {
                for (int i = 0; i < this.tranInfos.length; i++) {
                    TransferInfo element = this.tranInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                    }
                }
            }

            if (this.head != null) {
                // For field 100 the tag costs 2 bytes, since 802 is at least 128, plus a length
                // varint plus the head's own serialized size.
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Dispatches on raw tags; the repeated attribute and transfer fields append on each run,
         * and head merges into any head already present.
         */
        @Override
        public StartStreamReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 56: {
                        ver = input.readUInt64();
                        break;
                    }
                    // 66 = 8 << 3 | 2. Tag values belong to one message, so the same 66 is the
                    // filter array in TransferInfo but the token here.
                    case 66: {
                        token = input.readString();
                        break;
                    }
                    // 82 = 10 << 3 | 2.
                    case 82: {
                        busInfo = input.readString();
                        break;
                    }
                    // 90 = 11 << 3 | 2. Counts the run of consecutive attribute entries, then
                    // appends them after any attributes already parsed.
                    case 90: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        // Entries from an earlier, separate run of field 11 are kept and copied
                        // into the front of the larger array.
                        int i = this.streamAttrs == null ? 0 : this.streamAttrs.length;
                        StreamAttr[] newArray = new StreamAttr[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.streamAttrs, 0, newArray, 0, i);
                        }
                        // Parses each entry and consumes the tag of the next one, except for the
                        // last entry of the run.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new StreamAttr();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StreamAttr();
                        // The last entry of the run is read without its trailing tag, which is
                        // left for the outer loop.
                        input.readMessage(newArray[i]);
                        this.streamAttrs = newArray;
                        break;
                    }
                    // 98 = 12 << 3 | 2; the transfer infos follow the same counting and append
                    // pattern as the attributes.
                    case 98: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                        // The current array length becomes the starting slot for the new entries.
                        int i = this.tranInfos == null ? 0 : this.tranInfos.length;
                        TransferInfo[] newArray = new TransferInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.tranInfos, 0, newArray, 0, i);
                        }
                        // Runs arrayLength - 1 times, reading the tag that separates consecutive
                        // entries.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new TransferInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new TransferInfo();
                        // Reads the final entry without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.tranInfos = newArray;
                        break;
                    }

                    // 802 = 100 << 3 | 2. A head already set by an earlier occurrence is merged
                    // into rather than replaced.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a whole byte array into a new request.
         */
        public static StartStreamReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StartStreamReq) MessageNano.mergeFrom(new StartStreamReq(), data);
        }

        /**
         * Decodes from an open stream into a new request.
         */
        public static StartStreamReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StartStreamReq().mergeFrom(input);
        }
    }



    /**
     * 推流响应
     */
    final class StartStreamResp extends MessageNano {
        /**
         * Shared empty array for StartStreamResp, lazily created.
         */
        private static volatile StartStreamResp[] _emptyArray;
        public static StartStreamResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StartStreamResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 54 here, one above StartStreamReq's 53.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 54;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
         * 响应码
         */
        public  int ret ;




        /**
         * Begins with head null and ret 0 through clear().
         */
        public StartStreamResp() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StartStreamResp clear() {
            // ret 0 equals RET_SUCCESS, so a cleared response reads as success.
            head = null;
            ret = 0;

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ret uses a signed int32 on field 2; a success code of 0 is omitted, and a receiver
            // restores it from the default.
            if (ret != 0) {
                output.writeInt32(2, ret);
            }

            // The head is written last on field 100, mirroring the request.
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts the same two fields as writeTo: ret when nonzero, head when non-null.
            int size = super.computeSerializedSize();

            if (ret != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
            }

            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Keeps ret only for known codes and merges repeated heads into one object.
         */
        @Override
        public StartStreamResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 16: {
                        int value = input.readInt32();
                        // Only the nine listed codes are stored. A value such as 600 is consumed
                        // from the input and dropped, so ret keeps whatever it held before: 0
                        // after clear, or an earlier accepted code.
                        switch(value) {
                            case RET_SUCCESS:
                            case ERR_CLIENT:
                            case ERR_PARAM_APPID:
                            case ERR_PARAM_CID:
                            case ERR_PARAM_SID:
                            case ERR_PARAM_XID_ZERO_ERR:
                            case ERR_SERVER_INTERNAL:
                            case ERR_SERVER_BUSY:
                            case ERR_AUTH_TIMEOUT:
                                ret = value;
                                break;
                        }
                        break;
                    }

                    // Creates the head on first sight and merges later occurrences into it.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new response.
         */
        public static StartStreamResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StartStreamResp) MessageNano.mergeFrom(new StartStreamResp(), data);
        }

        /**
         * Parses from an open stream into a new response.
         */
        public static StartStreamResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StartStreamResp().mergeFrom(input);
        }
    }


    /**
     * 停止流信息
     */
    final class StopInfo extends MessageNano {
        /**
         * Shared empty array for StopInfo, used by StopStreamReq.clear as the default stop list.
         */
        private static volatile StopInfo[] _emptyArray;
        /**
         * Created once under the library lock; later calls return the same instance.
         */
        public static StopInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                       _emptyArray = new StopInfo[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * 雷石流
         */
        public  StreamCommon.ThunderStream  thunderStream  ;

        /**
        * 意图信息toChannel CID
        */
        public  String toCidstr  ;

        /**
        * 意图信息toChannel SID
        */
        public  String toSidstr ;



        /**
         * Starts from defaults through clear().
         */
        public StopInfo() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StopInfo clear() {
            // The stream is null and both target strings are "", so a cleared StopInfo serializes
            // to no field bytes.
            thunderStream = null;
            toCidstr = "";
            toSidstr = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // The nested stream goes on field 6 only when set.
            if (this.thunderStream != null) {
                output.writeMessage(6, this.thunderStream);
            }
            // Both target strings must be non-null at write time, because equals is called on
            // them.
            if (!this.toCidstr.equals("")) {
                output.writeString(7, this.toCidstr);
            }


            if (!this.toSidstr.equals("")) {
                output.writeString(8, this.toSidstr);
            }

            super.writeTo(output);
        }

        /**
         * Adds the stream's message size and each non-empty string's size, under the same tests as
         * writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.thunderStream);
            }
            if (!this.toCidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.toCidstr);
            }

            if (!this.toSidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.toSidstr);
            }

            return size;
        }

        /**
         * The nested stream merges across repeats, while the two strings are overwritten by later
         * values.
         */
        @Override
        public StopInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 50: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    // 58 = 7 << 3 | 2.
                    case 58: {
                        this.toCidstr = input.readString();
                        break;
                    }

                    // 66 = 8 << 3 | 2.
                    case 66: {
                        this.toSidstr = input.readString();
                        break;
                    }



                }
            }
        }

        /**
         * Decodes a complete byte array into a new StopInfo.
         */
        public static StopInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StopInfo) MessageNano.mergeFrom(new StopInfo(), data);
        }

        /**
         * Decodes from an open stream into a new StopInfo.
         */
        public static StopInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StopInfo().mergeFrom(input);
        }
    }




    /**
     * 停止流请求
     */
    final class StopStreamReq extends MessageNano {
        /**
         * Shared empty array for StopStreamReq, lazily created.
         */
        private static volatile StopStreamReq[] _emptyArray;
        public static StopStreamReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StopStreamReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 55 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 55;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
         * 版本号
         */
        public  long ver ;

        /**
         * Token
         */
        public  String token ;


        /**
         * 停止流的信息数组
         */
        public  StopInfo[] stopInfos ;



        /**
         * Initializes through clear(), which sets the stop list to StopInfo's shared empty array.
         */
        public StopStreamReq() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StopStreamReq clear() {
            // head null, ver 0, token "" and an empty stop list: every field is omitted when
            // serialized.
            head = null;
            ver = 0;
            token = "";
            stopInfos = StopInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ver on field 7 as an unsigned 64-bit varint, the same numbering StartStreamReq uses.
            if (ver != 0) {
                output.writeUInt64(7, ver);
            }
            if (!this.token.equals("")) {
                output.writeString(8, this.token);
            }
            // Each non-null StopInfo is written as its own field-10 entry.
            if (this.stopInfos != null && this.stopInfos.length > 0) {
                for (int i = 0; i < this.stopInfos.length; i++) {
                    StopInfo element = this.stopInfos[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }

            // The head is written last on field 100.
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Keeps the field order and skip rules of writeTo, so the two always agree.
            int size = super.computeSerializedSize();
            if (ver != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, ver);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.token);
            }
            // One message-size term for each non-null StopInfo.
            if (this.stopInfos != null && this.stopInfos.length > 0) {
                for (int i = 0; i < this.stopInfos.length; i++) {
                    StopInfo element = this.stopInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                    }
                }
            }

            // Adds the head's two-byte tag, length varint and body size when the head is present.
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Reads version, token, the stop list and the head; the stop list grows by appending.
         */
        @Override
        public StopStreamReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 56: {
                        ver = input.readUInt64();
                        break;
                    }
                    // 66 = 8 << 3 | 2, the token string.
                    case 66: {
                        token = input.readString();
                        break;
                    }
                    // 82 = 10 << 3 | 2. Counts consecutive StopInfo entries and appends them: with
                    // none present and a run of 2, newArray has length 2.
                    case 82: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        // Existing entries from an earlier run are preserved at the front.
                        int i = this.stopInfos == null ? 0 : this.stopInfos.length;
                        StopInfo[] newArray = new StopInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.stopInfos, 0, newArray, 0, i);
                        }
                        // Reads every entry but the last, consuming the repeated tag before each
                        // following entry.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new StopInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StopInfo();
                        // The last entry leaves the next tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.stopInfos = newArray;
                        break;
                    }

                    // Head merges across repeated occurrences.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new stop request.
         */
        public static StopStreamReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StopStreamReq) MessageNano.mergeFrom(new StopStreamReq(), data);
        }

        /**
         * Decodes from an open stream into a new stop request.
         */
        public static StopStreamReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StopStreamReq().mergeFrom(input);
        }
    }

    /**
     * 停止推流响应
     */
    final class StopStreamResp extends MessageNano {
        /**
         * Shared empty array for StopStreamResp.
         */
        private static volatile StopStreamResp[] _emptyArray;
        public static StopStreamResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StopStreamResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 56 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 56;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head;

        /**
         * 响应码
         */
        public  int  ret ;


        /**
         * Starts with ret 0 and no head.
         */
        public StopStreamResp() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StopStreamResp clear() {
            // Resets ret to 0, the value also used for success.
            head = null;
            ret = 0;

            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Non-success codes go on field 2 as int32; 0 is left out.
            if (ret != 0) {
                output.writeInt32(2, ret);
            }

            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo: ret when nonzero, head when present.
            int size = super.computeSerializedSize();

            if (ret != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
            }

            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Same parsing as StartStreamResp: known codes only, with the head merged.
         */
        @Override
        public StopStreamResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 16: {
                        int value = input.readInt32();
                        // An unknown code is read and ignored, so ret does not change; 503, for
                        // example, is stored as ERR_SERVER_BUSY.
                        switch(value) {
                            case RET_SUCCESS:
                            case ERR_CLIENT:
                            case ERR_PARAM_APPID:
                            case ERR_PARAM_CID:
                            case ERR_PARAM_SID:
                            case ERR_PARAM_XID_ZERO_ERR:
                            case ERR_SERVER_INTERNAL:
                            case ERR_SERVER_BUSY:
                            case ERR_AUTH_TIMEOUT:
                                ret = value;
                                break;
                        }
                        break;
                    }

                    // Merges the head on repeat.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new stop response.
         */
        public static StopStreamResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StopStreamResp) MessageNano.mergeFrom(new StopStreamResp(), data);
        }

        /**
         * Parses from an open stream into a new stop response.
         */
        public static StopStreamResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StopStreamResp().mergeFrom(input);
        }
    }

    /**
     * 流续期请求
     */
    final class StreamHeartBeatReq extends MessageNano {
        /**
         * Shared empty array for StreamHeartBeatReq.
         */
        private static volatile StreamHeartBeatReq[] _emptyArray;
        public static StreamHeartBeatReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamHeartBeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 57 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 57;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head;

        /**
         * 版本号
         */
        public  long ver ;

        /**
         * Token
         */
        public  String token;

        /**
         * 业务信息
         */
        public  String busInfo ;
        /**
         * 流属性数组
         */
        public  StreamAttr[] streamAttrs;


        /**
         * 意图信息数组
         */
        public TransferInfo[] tranInfos;

        /**
         * Initializes through clear().
         */
        public StreamHeartBeatReq() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StreamHeartBeatReq clear() {
            // Same defaults as StartStreamReq; the two use identical field numbers and encodings
            // for all six fields.
            head = null;
            ver = 0;
            token = "";
            busInfo = "";
            streamAttrs = StreamAttr.emptyArray();
            tranInfos = TransferInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ver on field 7 is omitted when 0.
            if (ver != 0) {
                output.writeUInt64(7, ver);
            }
            if (!this.token.equals("")) {
                output.writeString(8, this.token);
            }
            if (!this.busInfo.equals("")) {
                output.writeString(10, this.busInfo);
            }
            // Attributes go out as separate field-11 entries, skipping null elements.
            if (this.streamAttrs != null && this.streamAttrs.length > 0) {
                for (int i = 0; i < this.streamAttrs.length; i++) {
                    StreamAttr element = this.streamAttrs[i];
                    if (element != null) {
                        output.writeMessage(11, element);
                    }
                }
            }
            // Transfer infos go out as field-12 entries, skipping nulls.
            if (this.tranInfos != null && this.tranInfos.length > 0) {
                for (int i = 0; i < this.tranInfos.length; i++) {
                   TransferInfo element = this.tranInfos[i];
                    if (element != null) {
                        output.writeMessage(12, element);
                    }
                }
            }
            // The head comes last on field 100.
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts exactly the fields writeTo emits, with null array elements excluded from the
            // total.
            int size = super.computeSerializedSize();
            if (ver != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, ver);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.token);
            }
            if (!this.busInfo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.busInfo);
            }
            if (this.streamAttrs != null && this.streamAttrs.length > 0) {
                for (int i = 0; i < this.streamAttrs.length; i++) {
                    StreamAttr element = this.streamAttrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(11, element);
                    }
                }
            }

            if (this.tranInfos != null && this.tranInfos.length > 0) {
                for (int i = 0; i < this.tranInfos.length; i++) {
                   TransferInfo element = this.tranInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                    }
                }
            }


            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Reads the heartbeat fields; both arrays append across runs and the head merges.
         */
        @Override
        public StreamHeartBeatReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 56: {
                        ver = input.readUInt64();
                        break;
                    }
                    case 66: {
                        token = input.readString();
                        break;
                    }
                    // 82 = 10 << 3 | 2 is busInfo here, whereas StopStreamReq uses the same tag
                    // for its StopInfo list.
                    case 82: {
                        busInfo = input.readString();
                        break;
                    }

                    // 90 = 11 << 3 | 2. Consecutive attribute entries are counted, then parsed
                    // into slots after the existing ones.
                    case 90: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int i = this.streamAttrs == null ? 0 : this.streamAttrs.length;
                        StreamAttr[] newArray = new StreamAttr[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.streamAttrs, 0, newArray, 0, i);
                        }
                        // The loop consumes the tag that separates entries in the run.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new StreamAttr();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StreamAttr();
                        // The last attribute in the run is read without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.streamAttrs = newArray;
                        break;
                    }


                    // 98 = 12 << 3 | 2; transfer infos are appended in the same way.
                    case 98: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                        int i = this.tranInfos == null ? 0 : this.tranInfos.length;
                        TransferInfo[] newArray = new TransferInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.tranInfos, 0, newArray, 0, i);
                        }
                        // Reads each transfer info but the last, plus the tag that follows it.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new TransferInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new TransferInfo();
                        // The final transfer info leaves the next tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.tranInfos = newArray;
                        break;
                    }

                    // 802 = 100 << 3 | 2; the head merges on repeat.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new heartbeat request.
         */
        public static StreamHeartBeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StreamHeartBeatReq) MessageNano.mergeFrom(new StreamHeartBeatReq(), data);
        }

        /**
         * Decodes from an open stream into a new heartbeat request.
         */
        public static StreamHeartBeatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StreamHeartBeatReq().mergeFrom(input);
        }
    }

    /**
     * 流续期响应
     */
    final class StreamHeartBeatResp extends MessageNano {
        /**
         * Shared empty array for StreamHeartBeatResp.
         */
        private static volatile StreamHeartBeatResp[] _emptyArray;
        public static StreamHeartBeatResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamHeartBeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 58 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 58;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
         * 响应码
         */
        public  int ret ;

        /**
         * Starts from the cleared defaults.
         */
        public StreamHeartBeatResp() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public StreamHeartBeatResp clear() {
            // ret returns to 0 and head to null.
            head = null;
            ret = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ret on field 2 as a signed int32; 0 is left out.
            if (ret != 0) {
                output.writeInt32(2,ret);
            }

            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums ret and head under the same conditions writeTo uses.
            int size = super.computeSerializedSize();

            if (ret != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
            }


            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Stores only recognized codes and merges the head.
         */
        @Override
        public StreamHeartBeatResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 16: {
                        int value = input.readInt32();
                        // Any value outside the nine codes is discarded after it is read, leaving
                        // the previous ret in place.
                        switch(value) {
                            case RET_SUCCESS:
                            case ERR_CLIENT:
                            case ERR_PARAM_APPID:
                            case ERR_PARAM_CID:
                            case ERR_PARAM_SID:
                            case ERR_PARAM_XID_ZERO_ERR:
                            case ERR_SERVER_INTERNAL:
                            case ERR_SERVER_BUSY:
                            case ERR_AUTH_TIMEOUT:
                                ret = value;
                                break;
                        }
                        break;
                    }

                    // The head is created on first occurrence and merged afterwards.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new heartbeat response.
         */
        public static StreamHeartBeatResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StreamHeartBeatResp) MessageNano.mergeFrom(new StreamHeartBeatResp(), data);
        }

        /**
         * Parses from an open stream into a new heartbeat response.
         */
        public static StreamHeartBeatResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StreamHeartBeatResp().mergeFrom(input);
        }
    }
    /*-----------------------------------业务定义----------------------------------*/



    /**
     * 获取推流配置请求
     */
    final class GetStreamConfigReq extends MessageNano {
        /**
         * Shared empty array for GetStreamConfigReq.
         */
        private static volatile GetStreamConfigReq[] _emptyArray;
        public static GetStreamConfigReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetStreamConfigReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 51 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 51;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
        * 业务方APPKEY
        */
        public  String[] appkeys ;

        /**
        * 扩展信息，业务方自定义
        */
        public  byte[] params ;



        /**
         * Initializes through clear().
         */
        public GetStreamConfigReq() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public GetStreamConfigReq clear() {
            // Library empty constants serve as defaults, so a cleared request serializes no
            // appkeys and no params.
            head = null;
            // The app key list starts as the library's shared empty String array.
            appkeys = WireFormatNano.EMPTY_STRING_ARRAY;
            // params starts as the library's shared empty byte array, which writeTo compares
            // against by content.
            params = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null key becomes its own field-7 string entry, in array order.
            if (this.appkeys != null && this.appkeys.length > 0) {
                for (int i = 0; i < this.appkeys.length; i++) {
                    String element = this.appkeys[i];
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            // Compares by content, so any zero-length array counts as unset and is not written; a
            // non-empty array is written as length-delimited bytes on field 8.
            if (!Arrays.equals(this.params, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(8, this.params);
            }

            // The head comes last on field 100.
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds the base size, the keys, params and the head, following writeTo's conditions.
            int size = super.computeSerializedSize();
            // String sizes are totalled without their tags, then one byte per non-null key is
            // added for the tag, which fits in one byte because 58 is below 128.
            if (this.appkeys != null && this.appkeys.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.appkeys.length; i++) {
                    String element = this.appkeys[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // For keys {"ab", "cde"}: computeStringSizeNoTag gives 1 + 2 = 3 and 1 + 3 = 4, so
                // dataSize is 7 and dataCount is 2, which adds 9 bytes.
                size += 1 * dataCount;
            }
            // Uses the same content comparison as writeTo, so a zero-length array adds nothing.
            if (!Arrays.equals(this.params, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(8, this.params);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Appends keys on each run of field 7, replaces params on each occurrence and merges the
         * head.
         */
        @Override
        public GetStreamConfigReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = this.appkeys == null ? 0 : this.appkeys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.appkeys, 0, newArray, 0, i);
                        }
                        // Each iteration reads one string, then consumes the tag that precedes the
                        // next string in the run.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        // The last string has already been read without consuming the next tag, so
                        // the outer loop sees the following field.
                        this.appkeys = newArray;
                        break;
                    }
                    // 66 = 8 << 3 | 2; a later occurrence replaces params rather than
                    // concatenating with it.
                    case 66: {
                        this.params = input.readBytes();
                        break;
                    }

                    // The head merges across repeats.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new config request.
         */
        public static GetStreamConfigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (GetStreamConfigReq) MessageNano.mergeFrom(new GetStreamConfigReq(), data);
        }

        /**
         * Decodes from an open stream into a new config request.
         */
        public static GetStreamConfigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new GetStreamConfigReq().mergeFrom(input);
        }
    }



    /**
     * 获取推流配置响应
     */
    final class GetStreamConfigResp extends MessageNano {
        /**
         * Shared empty array for GetStreamConfigResp.
         */
        private static volatile GetStreamConfigResp[] _emptyArray;
        public static GetStreamConfigResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetStreamConfigResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 52 here, one above GetStreamConfigReq's 51.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 52;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head ;

        /**
         * 响应码
         */
        public  int  ret ;


        /**
        * 配置信息
        */
        public  Map<String, String> config ;


        /**
         * Starts with no config map.
         */
        public GetStreamConfigResp() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public GetStreamConfigResp clear() {
            // Clears head and ret and sets the map to null.
            head = null;
            ret = 0;
            // A null map is the empty state; writeTo and computeSerializedSize both skip it, and
            // parsing creates the map only when an entry arrives.
            config = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // ret on field 2 as int32, omitted when 0.
            if (ret != 0) {
                output.writeInt32(2,ret);
            }

            // Writes each map entry as a field-3 sub-message; the two 9s give the key and value
            // field types, both string in protobuf's type numbering.
            if (this.config != null) {
                InternalNano.serializeMapField(output, this.config,
                        3, 9, 9);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums ret, the map entries and the head under writeTo's conditions.
            int size = super.computeSerializedSize();
            if (ret != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
            }


            // Uses the same field number and key and value types as serializeMapField, so the
            // sizes match.
            if (this.config != null) {
                size += InternalNano.computeMapFieldSize(this.config,
                        3, 9, 9);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Parses ret, map entries and the head; every field-3 entry is added to the same map.
         */
        @Override
        public GetStreamConfigResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // The factory supplies the map instance that mergeMapEntry fills when config is still
            // null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 16: {
                        int value = input.readInt32();
                        // Only the nine listed codes reach ret; any other value is read and
                        // skipped.
                        switch(value) {
                            case RET_SUCCESS:
                            case ERR_CLIENT:
                            case ERR_PARAM_APPID:
                            case ERR_PARAM_CID:
                            case ERR_PARAM_SID:
                            case ERR_PARAM_XID_ZERO_ERR:
                            case ERR_SERVER_INTERNAL:
                            case ERR_SERVER_BUSY:
                            case ERR_AUTH_TIMEOUT:
                                ret = value;
                                break;
                        }
                        break;
                    }
                    // 26 = 3 << 3 | 2. Reads one key/value entry: 10 = 1 << 3 | 2 is the key tag
                    // and 18 = 2 << 3 | 2 the value tag, with both types string and null because
                    // there is no message value. Repeated entries are added to the same map.
                    case 26: {
                        this.config = InternalNano.mergeMapEntry(
                                input, this.config, mapFactory, 9, 9, null,
                                10, 18);
                        break;
                    }
                    // The head merges on repeat.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new config response.
         */
        public static GetStreamConfigResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (GetStreamConfigResp) MessageNano.mergeFrom(new GetStreamConfigResp(), data);
        }

        /**
         * Parses from an open stream into a new config response.
         */
        public static GetStreamConfigResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new GetStreamConfigResp().mergeFrom(input);
        }
    }




    /**
     * 观众请求推流配置请求
     */
    final class GetViewerStreamConfigReq extends MessageNano {
        /**
         * Shared empty array for GetViewerStreamConfigReq.
         */
        private static volatile GetViewerStreamConfigReq[] _emptyArray;
        public static GetViewerStreamConfigReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetViewerStreamConfigReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 61 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 61;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
        * 业务方APPKEY
        */
        public  String[] appkeys ;

        /**
        * 扩展信息，业务方自定义
        */
        public  byte[] params ;



        /**
         * Starts from the cleared defaults.
         */
        public GetViewerStreamConfigReq() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public GetViewerStreamConfigReq clear() {
            // Uses the same defaults and field layout as GetStreamConfigReq: keys on 7, params on
            // 8, head on 100.
            head = null;
            appkeys = WireFormatNano.EMPTY_STRING_ARRAY;
            params = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null keys are skipped, and every other key is written as its own field-7 entry.
            if (this.appkeys != null && this.appkeys.length > 0) {
                for (int i = 0; i < this.appkeys.length; i++) {
                    String element = this.appkeys[i];
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            // A zero-length params array is not written, because the comparison is by content.
            if (!Arrays.equals(this.params, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(8, this.params);
            }

            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Totals the keys with the same one-byte-tag arithmetic as GetStreamConfigReq, then
            // adds params and head.
            int size = super.computeSerializedSize();
            if (this.appkeys != null && this.appkeys.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.appkeys.length; i++) {
                    String element = this.appkeys[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                // dataSize holds the length-prefixed string bytes, and one tag byte is added per
                // non-null key.
                size += dataSize;
                size += 1 * dataCount;
            }
            if (!Arrays.equals(this.params, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(8, this.params);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Keys append on each run, params are replaced and the head is merged.
         */
        @Override
        public GetViewerStreamConfigReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = this.appkeys == null ? 0 : this.appkeys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.appkeys, 0, newArray, 0, i);
                        }
                        // Reads every key but the last, consuming the tag that separates entries.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        // The array now holds the old keys followed by the run just read.
                        this.appkeys = newArray;
                        break;
                    }
                    // 66 = 8 << 3 | 2; the last params occurrence wins.
                    case 66: {
                        this.params = input.readBytes();
                        break;
                    }

                    // 802 = 100 << 3 | 2; the head merges.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new viewer config request.
         */
        public static GetViewerStreamConfigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (GetViewerStreamConfigReq) MessageNano.mergeFrom(new GetViewerStreamConfigReq(), data);
        }

        /**
         * Decodes from an open stream into a new viewer config request.
         */
        public static GetViewerStreamConfigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new GetViewerStreamConfigReq().mergeFrom(input);
        }
    }



    /**
     * 观众请求推流配置响应
     */
    final class GetViewerStreamConfigResp extends MessageNano {
        /**
         * Shared empty array for GetViewerStreamConfigResp.
         */
        private static volatile GetViewerStreamConfigResp[] _emptyArray;
        public static GetViewerStreamConfigResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetViewerStreamConfigResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * min is 62 here.
         */
        public static final int none = 0;
        public static final int max = 9700;
        public static final int min = 62;


        /**
         * SEQ、UID、CID、SID
         */
        public  StreamCommon.StreamReqHead head  ;

        /**
         * 响应码
         */
        public  int  ret ;


        /**
        * 配置信息
        */
        public  Map<String, String> config    ;


        /**
         * Begins with no map, no head and ret 0.
         */
        public GetViewerStreamConfigResp() {
            clear();
        }

        /**
         * 清除所有字段
         */
        public GetViewerStreamConfigResp clear() {
            // Returns to the empty state, in which the response writes no field bytes.
            head = null;
            ret = 0;
            config = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // A non-success ret goes on field 2.
            if (ret != 0) {
                output.writeInt32(2,ret);
            }

            // Map entries on field 3 with string keys and values, matching GetStreamConfigResp's
            // layout.
            if (this.config != null) {
                InternalNano.serializeMapField(output, this.config,
                        3, 9, 9);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo so the cached size matches the written bytes.
            int size = super.computeSerializedSize();
            if (ret != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
            }

            // Sizes the entries with the same field number and types used for writing.
            if (this.config != null) {
                size += InternalNano.computeMapFieldSize(this.config,
                        3, 9, 9);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Parses the same layout as GetStreamConfigResp.
         */
        @Override
        public GetViewerStreamConfigResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Obtains the factory once per call and reuses it for every entry parsed.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();

            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // tag = fieldNumber << 3 | wireType
                    case 16: {
                        int value = input.readInt32();
                        // A recognized code such as 500 is stored, while an unrecognized one is
                        // consumed without changing ret.
                        switch(value) {
                            case RET_SUCCESS:
                            case ERR_CLIENT:
                            case ERR_PARAM_APPID:
                            case ERR_PARAM_CID:
                            case ERR_PARAM_SID:
                            case ERR_PARAM_XID_ZERO_ERR:
                            case ERR_SERVER_INTERNAL:
                            case ERR_SERVER_BUSY:
                            case ERR_AUTH_TIMEOUT:
                                ret = value;
                                break;
                        }
                        break;
                    }
                    // 26 = 3 << 3 | 2; each entry's key tag is 10 and its value tag 18, and every
                    // entry is added to the same map.
                    case 26: {
                        this.config = InternalNano.mergeMapEntry(
                                input, this.config, mapFactory, 9, 9, null,
                                10, 18);
                        break;
                    }
                    // The head merges across repeats.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new viewer config response.
         */
        public static GetViewerStreamConfigResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (GetViewerStreamConfigResp) MessageNano.mergeFrom(new GetViewerStreamConfigResp(), data);
        }

        /**
         * Parses from an open stream into a new viewer config response.
         */
        public static GetViewerStreamConfigResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new GetViewerStreamConfigResp().mergeFrom(input);
        }
    }

}
