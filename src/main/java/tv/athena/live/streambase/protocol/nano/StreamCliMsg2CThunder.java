/*
 * Defines the nano-protobuf messages for stream listings, line address lookups, client attributes,
 * visibility rules, play reports and downstream notifications, plus shared int constants. Each
 * nested class repeats one pattern: the constructor calls clear() to set proto3 defaults,
 * writeTo() emits every non-default field in ascending field-number order, computeSerializedSize()
 * must count exactly those bytes, and mergeFrom() loops over wire tags until input ends, skipping
 * unknown ones. Nested messages are created only when their tag is parsed, so they stay null
 * otherwise. Outer requests and responses embed ChannelStreamInfo, AvpInfoRes and the line types,
 * which in turn embed StreamInfo, LineAddressInfo and CDNStreamUrlInfo.
 */
package tv.athena.live.streambase.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Groups the constants and every message class of this protocol; being an interface, each int
 * field below is implicitly public static final, and each nested class is reached as
 * StreamCliMsg2CThunder.Name.
 */
public interface StreamCliMsg2CThunder {

    /**
     * The two non-zero values equal the field numbers 800 and 801 under which
     * StreamManagerNotifyMessage writes its short and long payloads, and together with 0 they are
     * the only messageType values its mergeFrom keeps.
     */
    int STREAM_NOTFIY_NONE = 0;
    int STREAM_NOTFIY_SHORT_MESSAGE = 800;
    int STREAM_NOTFIY_LONG_MESSAGE = 801;
    /**
     * Sequential codes 0 through 10 with UNKNOWN set apart at 404; they are bare ints, so nothing
     * in this file checks a parsed value against this list.
     */
    int PC_YY = 0;
    int WEB_YY = 1;
    int ANDROID_YY = 2;
    int IOS_YY = 3;
    int MOB_YY = 4;
    int WP_YY = 5;
    int WEB_HLS = 6;
    int WEB_FLV = 7;
    int WEBSOCKET_YY_H5 = 8;
    int WEBRTC_YY = 9;
    int RTMP_YY = 10;
    int UNKNOWN = 404;
    /**
     * Apart from DEFAULT_NONE each value is a single bit (1, 16, 32, 512), so no two of them share
     * a bit when combined in one int.
     */
    int DEFAULT_NONE = 0;
    int VIP_CLIENT = 1;
    int CTCC_CLIENT = 16;
    int CUCC_CLIENT = 32;
    int CMCC_CLIENT = 512;
    /**
     * Result codes; the numbering jumps from 6 to 9, so code that walks or range-checks these
     * values cannot treat them as contiguous.
     */
    int kSuccess = 0;
    int kErrorServerBusy = 1;
    int kErrorInternal = 2;
    int kErrorRequestParam = 3;
    int kErrorPermissionDenied = 4;
    int kErrorBusiness = 5;
    int kErrorWriteList = 6;
    int kErrorGetConfigFail = 9;

    /**
     * One stream entry, the element type of ChannelStreamInfo.streams. Field numbers are sparse
     * (1, 7 to 15, 17, 20 to 26, 28), so any new field needs an unused number and matching changes
     * in writeTo, computeSerializedSize and mergeFrom, or sizes and bytes stop agreeing.
     */
    public static final class StreamInfo extends MessageNano {
        /**
         * Volatile so that the double-checked initialisation in emptyArray() publishes the
         * finished array to other threads; the lock used is the library-wide
         * InternalNano.LAZY_INIT_LOCK rather than a per-class one.
         */
        private static volatile StreamInfo[] _emptyArray;
        /**
         * ChannelStreamInfo.clear() uses this as the default for its streams field, so every
         * cleared ChannelStreamInfo points at the same zero-length array.
         */
        public static StreamInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Second null check inside the lock stops two threads that both saw null
                    // outside it from each creating an array; only one instance is ever stored.
                    if (_emptyArray == null) {
                        _emptyArray = new StreamInfo[0];
                    }
                }
            }
            // Every caller gets the same zero-length array; it has no elements, so there is
            // nothing in it a holder could change.
            return _emptyArray;
        }

        /**
         * Strings start as "" and numbers as 0, the proto3 defaults; writeTo skips any field still
         * at its default, so setting a value back to "" or 0 means it is not sent at all.
         */
        public String streamName;
        public int micNo;
        public String json;
        public int audioVideoGroup;
        public String metadata;
        public String streamGroup;
        public int mix;
        public String extend;
        public int type;
        /**
         * ver, uid64 and the other long fields travel as uint64 varints; a negative long is sent
         * as its unsigned 64-bit pattern in ten bytes.
         */
        public long ver;
        public int mixGroupNo;
        /**
         * Stays null until a caller sets it or mergeFrom meets tag 162, which is field 20 with
         * wire type 2; writeTo omits it while null.
         */
        public StreamCommon.ThunderStream thunderStream;
        public long uid64;
        public String cidstr;
        public String sidstr;
        public String appidstr;
        public String bidstr;
        public String streamKey;
        /**
         * Nested list written as field 28; null means the field is absent, while a non-null list
         * with no entries is still written as an empty nested message.
         */
        public LineInfoList lineList;

        /**
         * Delegating to clear() keeps a new instance and a reused, cleared one in identical state.
         */
        public StreamInfo() {
            clear();
        }

        /**
         * Resets every field in place and returns this, so a caller can reuse one object across
         * parses; mergeFrom does not clear on its own, so clear() must come first when reusing.
         */
        public StreamInfo clear() {
            streamName = "";
            micNo = 0;
            json = "";
            audioVideoGroup = 0;
            metadata = "";
            streamGroup = "";
            mix = 0;
            extend = "";
            type = 0;
            ver = 0L;
            mixGroupNo = 0;
            thunderStream = null;
            uid64 = 0L;
            cidstr = "";
            sidstr = "";
            appidstr = "";
            bidstr = "";
            streamKey = "";
            lineList = null;
            // -1 marks the cached serialized size as unknown, so the next size request recomputes
            // it instead of returning a figure for the old contents.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order, each guarded by the same default test
         * used in computeSerializedSize; an enclosing message writes this message's length from
         * that size, so the two methods must always agree.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // equals("") dereferences the field, so a null string here throws
            // NullPointerException; callers must keep string fields non-null, as clear() does by
            // setting them to "".
            if (!this.streamName.equals("")) {
                output.writeString(1, this.streamName);
            }
            if (this.micNo != 0) {
                // int fields go out as uint32 varints, so a negative Java int is written as its
                // unsigned 32-bit value; for example -1 becomes 4294967295 in five bytes.
                output.writeUInt32(7, this.micNo);
            }
            if (!this.json.equals("")) {
                output.writeString(8, this.json);
            }
            if (this.audioVideoGroup != 0) {
                output.writeUInt32(9, this.audioVideoGroup);
            }
            if (!this.metadata.equals("")) {
                output.writeString(10, this.metadata);
            }
            if (!this.streamGroup.equals("")) {
                output.writeString(11, this.streamGroup);
            }
            if (this.mix != 0) {
                output.writeUInt32(12, this.mix);
            }
            if (!this.extend.equals("")) {
                output.writeString(13, this.extend);
            }
            if (this.type != 0) {
                output.writeUInt32(14, this.type);
            }
            if (this.ver != 0L) {
                output.writeUInt64(15, this.ver);
            }
            if (this.mixGroupNo != 0) {
                output.writeUInt32(17, this.mixGroupNo);
            }
            if (this.thunderStream != null) {
                // writeMessage writes the tag, then the nested message's length as a varint, then
                // its fields; the length comes from the nested object's cached size, which the
                // size pass fills in through computeMessageSize before writing starts.
                output.writeMessage(20, this.thunderStream);
            }
            if (this.uid64 != 0L) {
                output.writeUInt64(21, this.uid64);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(22, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(23, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                output.writeString(24, this.appidstr);
            }
            if (!this.bidstr.equals("")) {
                output.writeString(25, this.bidstr);
            }
            if (!this.streamKey.equals("")) {
                output.writeString(26, this.streamKey);
            }
            if (this.lineList != null) {
                output.writeMessage(28, this.lineList);
            }
            // The base MessageNano.writeTo adds nothing; the call keeps the override chain intact.
            super.writeTo(output);
        }

        /**
         * Sums, for each field writeTo would emit, the tag bytes plus the encoded value. Example:
         * streamName "ab" alone gives 1 tag byte + 1 length byte + 2 data bytes = 4, the base call
         * adding 0.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.streamName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.streamName);
            }
            if (this.micNo != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, this.micNo);
            }
            if (!this.json.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.json);
            }
            if (this.audioVideoGroup != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(9, this.audioVideoGroup);
            }
            if (!this.metadata.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.metadata);
            }
            if (!this.streamGroup.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.streamGroup);
            }
            if (this.mix != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(12, this.mix);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.extend);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(14, this.type);
            }
            if (this.ver != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(15, this.ver);
            }
            if (this.mixGroupNo != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(17, this.mixGroupNo);
            }
            if (this.thunderStream != null) {
                // computeMessageSize asks the nested message for its own serialized size, which
                // also refreshes that message's cached size for the later writeMessage call.
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.thunderStream);
            }
            if (this.uid64 != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(21, this.uid64);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(22, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(23, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(24, this.appidstr);
            }
            if (!this.bidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(25, this.bidstr);
            }
            if (!this.streamKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(26, this.streamKey);
            }
            if (this.lineList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(28, this.lineList);
            }
            return size;
        }

        /**
         * Reads tags until readTag returns 0 at the end of input or of the length limit an
         * enclosing message pushed. A scalar seen twice keeps the last value; a nested message
         * seen twice is merged into the same object. Fields are never reset here, so merging into
         * a used object mixes old and new values.
         */
        @Override
        public StreamInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 signals no more data within the current limit, which is the normal way
                    // out of the loop.
                    case 0:
                        return this;
                    default: {
                        // parseUnknownField skips the payload of a field this class does not know
                        // and returns true; it returns false on an end-group tag, which also ends
                        // this message, so unknown data is dropped, not kept.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Case labels are full wire tags, field number shifted left by 3 plus wire
                    // type: 10 is field 1 type 2 (length-delimited), 56 is field 7 type 0
                    // (varint), 136 is field 17 type 0.
                    case 10: {
                        this.streamName = input.readString();
                        break;
                    }
                    case 56: {
                        this.micNo = input.readUInt32();
                        break;
                    }
                    case 66: {
                        this.json = input.readString();
                        break;
                    }
                    case 72: {
                        this.audioVideoGroup = input.readUInt32();
                        break;
                    }
                    case 82: {
                        this.metadata = input.readString();
                        break;
                    }
                    case 90: {
                        this.streamGroup = input.readString();
                        break;
                    }
                    case 96: {
                        this.mix = input.readUInt32();
                        break;
                    }
                    case 106: {
                        this.extend = input.readString();
                        break;
                    }
                    case 112: {
                        this.type = input.readUInt32();
                        break;
                    }
                    case 120: {
                        this.ver = input.readUInt64();
                        break;
                    }
                    case 136: {
                        this.mixGroupNo = input.readUInt32();
                        break;
                    }
                    case 162: {
                        // Reuses an existing ThunderStream so that a second occurrence of field 20
                        // merges into the first rather than replacing it.
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    case 168: {
                        this.uid64 = input.readUInt64();
                        break;
                    }
                    case 178: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 186: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 194: {
                        this.appidstr = input.readString();
                        break;
                    }
                    case 202: {
                        this.bidstr = input.readString();
                        break;
                    }
                    case 210: {
                        this.streamKey = input.readString();
                        break;
                    }
                    // Tag 226 is field 28 with wire type 2; readMessage reads the length prefix,
                    // limits reading to that many bytes and parses the LineInfoList inside them.
                    case 226: {
                        if (this.lineList == null) {
                            this.lineList = new LineInfoList();
                        }
                        input.readMessage(this.lineList);
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh instance and merges the whole array into it; bytes that are truncated or
         * malformed, or that end on something other than a clean tag 0, raise
         * InvalidProtocolBufferNanoException.
         */
        public static StreamInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamInfo(), data);
        }

        /**
         * Reads from the caller's stream at its current position until its end or current limit;
         * the stream is shared with the caller, so its position moves past the parsed bytes.
         */
        public static StreamInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StreamInfo().mergeFrom(input);
        }
    }

    //信令下行消息


    public static final class StreamManagerNotifyMessage extends MessageNano {
        /**
         * The trio none, max and min recurs in each request, response and notify class below, with
         * max fixed at 9701 and min rising one class at a time from 1 here to 11; nothing in this
         * file reads them.
         */
        public static final int none = 0,
                max = 9701,
                min = 1;
        private static volatile StreamManagerNotifyMessage[] _emptyArray;
        public static StreamManagerNotifyMessage[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamManagerNotifyMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * sequence and mixSequence are uint64 counters; they are written only when non-zero, so a
         * receiver sees 0 for any that were left unset.
         */
        public long sequence;
        /**
         * After parsing this holds 0, 800 or 801; mergeFrom drops any other wire value and leaves
         * the previous one in place.
         */
        public int messageType;
        public long mixSequence;
        /**
         * The two payloads are independent nullable fields; nothing in this class enforces that
         * only one is set or that it matches messageType.
         */
        public StreamNotifyShortMessage streamNotifyShortMessage;
        public StreamNotifyLongMessage streamNotifyLongMessage;

        public StreamManagerNotifyMessage() {
            clear();
        }

        /**
         * Nulling both payloads drops references to any previously parsed nested messages, so a
         * reused object does not carry old payloads into the next merge.
         */
        public StreamManagerNotifyMessage clear() {
            sequence = 0L;
            messageType = 0;
            mixSequence = 0L;
            streamNotifyShortMessage = null;
            streamNotifyLongMessage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.sequence != 0L) {
                output.writeUInt64(1, this.sequence);
            }
            if (this.messageType != 0) {
                // messageType is written as int32, not uint32 like most int fields here; a
                // negative value would take ten bytes on the wire.
                output.writeInt32(2, this.messageType);
            }
            if (this.mixSequence != 0L) {
                output.writeUInt64(3, this.mixSequence);
            }
            if (this.streamNotifyShortMessage != null) {
                // Field 800 needs a two-byte tag: (800 << 3) | 2 = 6402, the label mergeFrom
                // matches for the short payload.
                output.writeMessage(800, this.streamNotifyShortMessage);
            }
            if (this.streamNotifyLongMessage != null) {
                output.writeMessage(801, this.streamNotifyLongMessage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sequence != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.sequence);
            }
            if (this.messageType != 0) {
                // computeInt32Size must match the writeInt32 call in writeTo; switching one to
                // uint32 without the other would change the byte count for negative values.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.messageType);
            }
            if (this.mixSequence != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.mixSequence);
            }
            if (this.streamNotifyShortMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(800, this.streamNotifyShortMessage);
            }
            if (this.streamNotifyLongMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(801, this.streamNotifyLongMessage);
            }
            return size;
        }

        @Override
        public StreamManagerNotifyMessage mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Tag 8 is field 1 as a varint.
                    case 8: {
                        this.sequence = input.readUInt64();
                        break;
                    }
                    case 16: {
                        // The inner switch keeps only 0, 800 and 801; any other number falls
                        // through untouched. Example: a wire value 5 leaves messageType at 0 on a
                        // fresh object.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 800:
                            case 801:
                                this.messageType = value;
                                break;
                        }
                        break;
                    }
                    case 24: {
                        this.mixSequence = input.readUInt64();
                        break;
                    }
                    // 6402 is field 800 with wire type 2; the payload object is created on first
                    // sight and reused afterwards.
                    case 6402: {
                        if (this.streamNotifyShortMessage == null) {
                            this.streamNotifyShortMessage = new StreamNotifyShortMessage();
                        }
                        input.readMessage(this.streamNotifyShortMessage);
                        break;
                    }
                    // 6410 is (801 << 3) | 2, the long payload.
                    case 6410: {
                        if (this.streamNotifyLongMessage == null) {
                            this.streamNotifyLongMessage = new StreamNotifyLongMessage();
                        }
                        input.readMessage(this.streamNotifyLongMessage);
                        break;
                    }
                }
            }
        }

        /**
         * Entry point for raw bytes; builds a fresh message so no earlier state mixes into the
         * result.
         */
        public static StreamManagerNotifyMessage parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamManagerNotifyMessage(), data);
        }

        public static StreamManagerNotifyMessage parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StreamManagerNotifyMessage().mergeFrom(input);
        }
    }


    /**
     * Short notification body. Field numbers start at 3 and skip 4, with the three id strings at 5
     * to 7, the same numbers StreamNotifyLongMessage uses for its strings.
     */
    public static final class StreamNotifyShortMessage extends MessageNano {
        private static volatile StreamNotifyShortMessage[] _emptyArray;
        public static StreamNotifyShortMessage[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamNotifyShortMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * version is field 3 as uint64; the three string ids follow at 5, 6 and 7.
         */
        public long version;
        public String cidstr;
        public String sidstr;
        public String appidstr;

        public StreamNotifyShortMessage() {
            clear();
        }

        public StreamNotifyShortMessage clear() {
            version = 0L;
            cidstr = "";
            sidstr = "";
            appidstr = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.version != 0L) {
                output.writeUInt64(3, this.version);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(5, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(6, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                output.writeString(7, this.appidstr);
            }
            super.writeTo(output);
        }

        /**
         * Example: version 1 with all strings empty counts 1 tag byte plus 1 varint byte, giving
         * 2.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.version != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.version);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.appidstr);
            }
            return size;
        }

        @Override
        public StreamNotifyShortMessage mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 24 is field 3 varint; 42, 50 and 58 below are fields 5, 6 and 7
                    // length-delimited.
                    case 24: {
                        this.version = input.readUInt64();
                        break;
                    }
                    case 42: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 50: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 58: {
                        this.appidstr = input.readString();
                        break;
                    }
                }
            }
        }

        public static StreamNotifyShortMessage parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamNotifyShortMessage(), data);
        }

        public static StreamNotifyShortMessage parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StreamNotifyShortMessage().mergeFrom(input);
        }
    }

    /**
     * Long notification body: carries a full ChannelStreamInfo and a map-based AvpInfoResMulti
     * alongside the same id strings at fields 5 to 7 as the short form.
     */
    public static final class StreamNotifyLongMessage extends MessageNano {
        private static volatile StreamNotifyLongMessage[] _emptyArray;
        public static StreamNotifyLongMessage[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamNotifyLongMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null until set or parsed from tag 26 (field 3, length-delimited).
         */
        public ChannelStreamInfo channelStreamInfo;
        public String cidstr;
        public String sidstr;
        public String appidstr;
        /**
         * Field 8; null means absent, and a non-null object with no map entries is still written
         * as an empty nested message.
         */
        public AvpInfoResMulti avpInfoResMulti;


        public StreamNotifyLongMessage() {
            clear();
        }

        public StreamNotifyLongMessage clear() {
            channelStreamInfo = null;
            cidstr = "";
            sidstr = "";
            appidstr = "";
            avpInfoResMulti = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Nested messages are written with a length prefix taken from their cached size, which
            // computeSerializedSize refreshes first.
            if (this.channelStreamInfo != null) {
                output.writeMessage(3, this.channelStreamInfo);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(5, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(6, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                output.writeString(7, this.appidstr);
            }
            if (this.avpInfoResMulti != null) {
                output.writeMessage(8, this.avpInfoResMulti);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.channelStreamInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.channelStreamInfo);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.sidstr);
            }
            if (!this.appidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.appidstr);
            }
            if (this.avpInfoResMulti != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.avpInfoResMulti);
            }
            return size;
        }

        @Override
        public StreamNotifyLongMessage mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Creates ChannelStreamInfo on first sight; a second field-3 entry merges into
                    // it, which appends to its streams array rather than replacing it.
                    case 26: {
                        if (this.channelStreamInfo == null) {
                            this.channelStreamInfo = new ChannelStreamInfo();
                        }
                        input.readMessage(this.channelStreamInfo);
                        break;
                    }
                    case 42: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 50: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 58: {
                        this.appidstr = input.readString();
                        break;
                    }
                    // 66 is field 8 length-delimited; a second occurrence merges more map entries
                    // into the same AvpInfoResMulti.
                    case 66: {
                        if (this.avpInfoResMulti == null) {
                            this.avpInfoResMulti = new AvpInfoResMulti();
                        }
                        input.readMessage(this.avpInfoResMulti);
                        break;
                    }
                }
            }
        }

        public static StreamNotifyLongMessage parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamNotifyLongMessage(), data);
        }

        public static StreamNotifyLongMessage parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StreamNotifyLongMessage().mergeFrom(input);
        }
    }

    /**
     * Versioned list of StreamInfo entries; it appears in query and update responses and in the
     * long notification.
     */
    public static final class ChannelStreamInfo extends MessageNano {
        private static volatile ChannelStreamInfo[] _emptyArray;
        public static ChannelStreamInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelStreamInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * version is field 1 as uint64; streams are field 2, one length-delimited entry per
         * element.
         */
        public long version;
        /**
         * clear() sets this to the shared empty array rather than null; writeTo and
         * computeSerializedSize still check for null and skip null elements, so a sparse array
         * serializes only its filled slots.
         */
        public StreamInfo[] streams;

        public ChannelStreamInfo() {
            clear();
        }

        public ChannelStreamInfo clear() {
            version = 0L;
            streams = StreamInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null element becomes a separate field-2 entry, so element order in the array is
         * the order on the wire.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.version != 0L) {
                output.writeUInt64(1, this.version);
            }
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    StreamInfo element = this.streams[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Must skip the same null elements writeTo skips; counting one would make the enclosing
         * length prefix larger than the bytes written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.version != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.version);
            }
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    StreamInfo element = this.streams[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ChannelStreamInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Tag 8 is field 1 varint.
                    case 8: {
                        this.version = input.readUInt64();
                        break;
                    }
                    // Tag 18 is field 2 length-delimited: one StreamInfo per occurrence.
                    case 18: {
                        // Counts how many consecutive tag-18 entries start here, the current one
                        // included, then rewinds; this sizes the array in one allocation. Example:
                        // three StreamInfo entries back to back give arrayLength 3.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // New entries are appended after any already present, so merging two
                        // payloads concatenates their stream lists.
                        int i = this.streams == null ? 0 : this.streams.length;
                        // The new array is allocated before any element is read, so if a read
                        // fails part-way, streams still holds the old array.
                        StreamInfo[] newArray = new StreamInfo[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.streams, 0, newArray, 0, i);
                        }
                        // Every entry except the last is read and then followed by readTag,
                        // consuming the next tag that the count already showed to be another 18.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new StreamInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StreamInfo();
                        // The last entry is read without consuming a further tag, leaving the
                        // outer loop's readTag to fetch whatever comes next.
                        input.readMessage(newArray[i]);
                        // Publishing the array only after every element has been read keeps
                        // streams unchanged if an exception is thrown mid-read.
                        this.streams = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException for truncated or malformed input instead of
         * returning a partial message.
         */
        public static ChannelStreamInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelStreamInfo(), data);
        }

        public static ChannelStreamInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelStreamInfo().mergeFrom(input);
        }
    }

    //信令参数协议

    public static final class AvpParameter extends MessageNano {
        private static volatile AvpParameter[] _emptyArray;
        public static AvpParameter[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvpParameter[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field numbers are 1, 4 to 7, 11, 12 and 14 to 18; any new field needs an unused number
         * and matching lines in all three serialization methods.
         */
        public int version;
        public int clientType;
        public int serviceType;
        /**
         * imsi is the one 64-bit field here, written as uint64.
         */
        public long imsi;
        public int sendTime;
        /**
         * lineSeq is the one field in this class written as signed int32, so it may be negative; a
         * negative value takes ten bytes on the wire.
         */
        public int lineSeq;
        public int gear;
        public int ssl;
        /**
         * Null until set or until the first field-15 entry is parsed; mergeMapEntry then creates
         * the map through the library's map factory. Keys are uint32 and values strings.
         */
        public java.util.Map<Integer, String> abtestKvmap;
        public int streamFormat;
        public String innerIp;
        public int mustGetLine;

        public AvpParameter() {
            clear();
        }

        /**
         * Setting abtestKvmap to null rather than emptying it leaves any map a caller still holds
         * untouched.
         */
        public AvpParameter clear() {
            version = 0;
            clientType = 0;
            serviceType = 0;
            imsi = 0L;
            sendTime = 0;
            lineSeq = 0;
            gear = 0;
            ssl = 0;
            abtestKvmap = null;
            streamFormat = 0;
            innerIp = "";
            mustGetLine = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.version != 0) {
                output.writeUInt32(1, this.version);
            }
            if (this.clientType != 0) {
                output.writeUInt32(4, this.clientType);
            }
            if (this.serviceType != 0) {
                output.writeUInt32(5, this.serviceType);
            }
            if (this.imsi != 0L) {
                output.writeUInt64(6, this.imsi);
            }
            if (this.sendTime != 0) {
                output.writeUInt32(7, this.sendTime);
            }
            if (this.lineSeq != 0) {
                // writeInt32 pairs with readInt32 for tag 88 and computeInt32Size in the size
                // pass; all three must change together.
                output.writeInt32(11, this.lineSeq);
            }
            if (this.gear != 0) {
                output.writeUInt32(12, this.gear);
            }
            if (this.ssl != 0) {
                output.writeUInt32(14, this.ssl);
            }
            if (this.abtestKvmap != null) {
                // Each map entry is written as its own field-15 message holding the key as field 1
                // and the value as field 2; an empty map writes nothing.
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.abtestKvmap,
                        15, com.google.protobuf.nano.InternalNano.TYPE_UINT32, com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            if (this.streamFormat != 0) {
                output.writeUInt32(16, this.streamFormat);
            }
            if (!this.innerIp.equals("")) {
                output.writeString(17, this.innerIp);
            }
            if (this.mustGetLine != 0) {
                output.writeUInt32(18, this.mustGetLine);
            }
            super.writeTo(output);
        }

        /**
         * Map sizes are summed by computeMapFieldSize with the same field number and key and value
         * types as serializeMapField, keeping the two passes consistent.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.version);
            }
            if (this.clientType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.clientType);
            }
            if (this.serviceType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.serviceType);
            }
            if (this.imsi != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, this.imsi);
            }
            if (this.sendTime != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, this.sendTime);
            }
            if (this.lineSeq != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.lineSeq);
            }
            if (this.gear != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(12, this.gear);
            }
            if (this.ssl != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(14, this.ssl);
            }
            if (this.abtestKvmap != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.abtestKvmap, 15, com.google.protobuf.nano.InternalNano.TYPE_UINT32, com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            if (this.streamFormat != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(16, this.streamFormat);
            }
            if (!this.innerIp.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.innerIp);
            }
            if (this.mustGetLine != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(18, this.mustGetLine);
            }
            return size;
        }

        /**
         * A single call can see several field-15 entries; each adds one key to abtestKvmap.
         */
        @Override
        public AvpParameter mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Fetched once and passed to each mergeMapEntry, which uses it to create or adopt the
            // map it fills.
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    case 8: {
                        this.version = input.readUInt32();
                        break;
                    }
                    case 32: {
                        this.clientType = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.serviceType = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.imsi = input.readUInt64();
                        break;
                    }
                    case 56: {
                        this.sendTime = input.readUInt32();
                        break;
                    }
                    // 88 is field 11 varint, decoded as signed int32 to match how writeTo emits
                    // it.
                    case 88: {
                        this.lineSeq = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.gear = input.readUInt32();
                        break;
                    }
                    case 112: {
                        this.ssl = input.readUInt32();
                        break;
                    }
                    case 122: {
                        // Arguments are key type 13 and value type 9, the descriptor numbers
                        // behind InternalNano.TYPE_UINT32 and TYPE_STRING, no value prototype
                        // because values are not messages, and inner tags 8 (field 1 varint) and
                        // 18 (field 2 length-delimited). A key seen twice keeps the later value.
                        this.abtestKvmap = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.abtestKvmap, mapFactory, 13, 9, null, 8, 18);
                        break;
                    }
                    // Field 16 and above need two-byte tags: 128 is (16 << 3) | 0, 138 is field 17
                    // length-delimited, 144 is field 18 varint.
                    case 128: {
                        this.streamFormat = input.readUInt32();
                        break;
                    }
                    case 138: {
                        this.innerIp = input.readString();
                        break;
                    }
                    case 144: {
                        this.mustGetLine = input.readUInt32();
                        break;
                    }
                }
            }
        }

        public static AvpParameter parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvpParameter(), data);
        }

        public static AvpParameter parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvpParameter().mergeFrom(input);
        }
    }

    /**
     * Opaque byte payload plus the stream names it applies to and a version; data is raw bytes
     * with no further structure given here.
     */
    public static final class AvpPayload extends MessageNano {
        private static volatile AvpPayload[] _emptyArray;
        public static AvpPayload[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvpPayload[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Compared by content with Arrays.equals against EMPTY_BYTES, so any zero-length array,
         * whatever its identity, counts as absent and is not written.
         */
        public byte[] data;
        /**
         * Repeated field 2; null elements are skipped both when writing and when sizing.
         */
        public String[] streamNames;
        /**
         * version is field 3, written as signed int32.
         */
        public int version;

        public AvpPayload() {
            clear();
        }

        /**
         * Defaults to the library's shared empty constants, so a cleared payload allocates
         * nothing.
         */
        public AvpPayload clear() {
            data = WireFormatNano.EMPTY_BYTES;
            streamNames = WireFormatNano.EMPTY_STRING_ARRAY;
            version = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(1, this.data);
            }
            // Each non-null name becomes its own field-2 entry, written in array order.
            if (this.streamNames != null && this.streamNames.length > 0) {
                for (int i = 0; i < this.streamNames.length; i++) {
                    String element = this.streamNames[i];
                    if (element != null) {
                        output.writeString(2, element);
                    }
                }
            }
            if (this.version != 0) {
                output.writeInt32(3, this.version);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same content comparison as writeTo, so an empty data array adds no bytes.
            if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.data);
            }
            if (this.streamNames != null && this.streamNames.length > 0) {
                // Counts only non-null strings, since writeTo skips nulls; each adds one tag byte
                // because field 2's tag, 18, fits in one byte. Example: {"a", null, "bc"} gives
                // data bytes 2 + 3 = 5 plus 2 tag bytes, total 7.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.streamNames.length; i++) {
                    String element = this.streamNames[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // One tag byte per written string; this holds only while the field number stays
                // below 16, whose tags fit in one byte.
                size += 1 * dataCount;
            }
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.version);
            }
            return size;
        }

        @Override
        public AvpPayload mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 10 is field 1 length-delimited; readBytes returns the payload bytes.
                    case 10: {
                        this.data = input.readBytes();
                        break;
                    }
                    case 18: {
                        // Counts consecutive tag-18 strings so the grown array is allocated once.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // Existing names are kept and new ones appended, so repeated merges
                        // accumulate names.
                        int i = this.streamNames == null ? 0 : this.streamNames.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.streamNames, 0, newArray, 0, i);
                        }
                        // Reads each string and then the next tag, already known to be another 18;
                        // the last one is read without consuming a tag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        // Assigned only after every string is read, so a failed read leaves the
                        // old array in place.
                        this.streamNames = newArray;
                        break;
                    }
                    // 24 is field 3 varint, decoded as signed int32.
                    case 24: {
                        this.version = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static AvpPayload parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvpPayload(), data);
        }

        public static AvpPayload parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvpPayload().mergeFrom(input);
        }
    }

    // 客户端参数协议

    public static final class ClientAttribute extends MessageNano {
        private static volatile ClientAttribute[] _emptyArray;
        public static ClientAttribute[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientAttribute[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Device and app descriptors at fields 1 to 13 and 16 to 18; all are strings, even width,
         * height and scale.
         */
        public String client;
        public String model;
        public String cpu;
        public String graphicsCard;
        public String os;
        public String osversion;
        public String vsdkVersion;
        public String appIdentify;
        public String appVersion;
        public String business;
        public String width;
        public String height;
        public String scale;
        /**
         * clientType and h265 are the only integer scalars here, written as uint32 at fields 14
         * and 15.
         */
        public int clientType;
        public int h265;
        public String cpuFrequency;
        public String deviceMemory;
        public String abtest;
        /**
         * int32 keys to int32 values at field 19; null until set or until an entry is parsed.
         */
        public java.util.Map<Integer, Integer> gearEncoderConf;

        public ClientAttribute() {
            clear();
        }

        /**
         * gearEncoderConf is set back to null, so a cleared object writes no field-19 entries.
         */
        public ClientAttribute clear() {
            client = "";
            model = "";
            cpu = "";
            graphicsCard = "";
            os = "";
            osversion = "";
            vsdkVersion = "";
            appIdentify = "";
            appVersion = "";
            business = "";
            width = "";
            height = "";
            scale = "";
            clientType = 0;
            h265 = 0;
            cpuFrequency = "";
            deviceMemory = "";
            abtest = "";
            gearEncoderConf = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Strings equal to "" are not written, so a receiver cannot tell an empty attribute from
         * an unset one.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.client.equals("")) {
                output.writeString(1, this.client);
            }
            if (!this.model.equals("")) {
                output.writeString(2, this.model);
            }
            if (!this.cpu.equals("")) {
                output.writeString(3, this.cpu);
            }
            if (!this.graphicsCard.equals("")) {
                output.writeString(4, this.graphicsCard);
            }
            if (!this.os.equals("")) {
                output.writeString(5, this.os);
            }
            if (!this.osversion.equals("")) {
                output.writeString(6, this.osversion);
            }
            if (!this.vsdkVersion.equals("")) {
                output.writeString(7, this.vsdkVersion);
            }
            if (!this.appIdentify.equals("")) {
                output.writeString(8, this.appIdentify);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(9, this.appVersion);
            }
            if (!this.business.equals("")) {
                output.writeString(10, this.business);
            }
            if (!this.width.equals("")) {
                output.writeString(11, this.width);
            }
            if (!this.height.equals("")) {
                output.writeString(12, this.height);
            }
            if (!this.scale.equals("")) {
                output.writeString(13, this.scale);
            }
            if (this.clientType != 0) {
                output.writeUInt32(14, this.clientType);
            }
            if (this.h265 != 0) {
                output.writeUInt32(15, this.h265);
            }
            if (!this.cpuFrequency.equals("")) {
                output.writeString(16, this.cpuFrequency);
            }
            if (!this.deviceMemory.equals("")) {
                output.writeString(17, this.deviceMemory);
            }
            if (!this.abtest.equals("")) {
                output.writeString(18, this.abtest);
            }
            // Each map entry becomes one field-19 message with key as field 1 and value as field
            // 2, both int32.
            if (this.gearEncoderConf != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.gearEncoderConf,
                        19, com.google.protobuf.nano.InternalNano.TYPE_INT32, com.google.protobuf.nano.InternalNano.TYPE_INT32);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.client.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.client);
            }
            if (!this.model.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
            }
            if (!this.cpu.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.cpu);
            }
            if (!this.graphicsCard.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.graphicsCard);
            }
            if (!this.os.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.os);
            }
            if (!this.osversion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.osversion);
            }
            if (!this.vsdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.vsdkVersion);
            }
            if (!this.appIdentify.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.appIdentify);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.appVersion);
            }
            if (!this.business.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.business);
            }
            if (!this.width.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.width);
            }
            if (!this.height.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.height);
            }
            if (!this.scale.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.scale);
            }
            if (this.clientType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(14, this.clientType);
            }
            if (this.h265 != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(15, this.h265);
            }
            if (!this.cpuFrequency.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(16, this.cpuFrequency);
            }
            if (!this.deviceMemory.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.deviceMemory);
            }
            if (!this.abtest.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, this.abtest);
            }
            if (this.gearEncoderConf != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.gearEncoderConf, 19, com.google.protobuf.nano.InternalNano.TYPE_INT32, com.google.protobuf.nano.InternalNano.TYPE_INT32);
            }
            return size;
        }

        /**
         * Tags 10 to 106 cover fields 1 to 13, each length-delimited except 112 and 120, which are
         * fields 14 and 15 as varints.
         */
        @Override
        public ClientAttribute mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    case 10: {
                        this.client = input.readString();
                        break;
                    }
                    case 18: {
                        this.model = input.readString();
                        break;
                    }
                    case 26: {
                        this.cpu = input.readString();
                        break;
                    }
                    case 34: {
                        this.graphicsCard = input.readString();
                        break;
                    }
                    case 42: {
                        this.os = input.readString();
                        break;
                    }
                    case 50: {
                        this.osversion = input.readString();
                        break;
                    }
                    case 58: {
                        this.vsdkVersion = input.readString();
                        break;
                    }
                    case 66: {
                        this.appIdentify = input.readString();
                        break;
                    }
                    case 74: {
                        this.appVersion = input.readString();
                        break;
                    }
                    case 82: {
                        this.business = input.readString();
                        break;
                    }
                    case 90: {
                        this.width = input.readString();
                        break;
                    }
                    case 98: {
                        this.height = input.readString();
                        break;
                    }
                    case 106: {
                        this.scale = input.readString();
                        break;
                    }
                    case 112: {
                        this.clientType = input.readUInt32();
                        break;
                    }
                    case 120: {
                        this.h265 = input.readUInt32();
                        break;
                    }
                    // 130 is field 16 length-delimited; fields from 16 on need two-byte tags.
                    case 130: {
                        this.cpuFrequency = input.readString();
                        break;
                    }
                    case 138: {
                        this.deviceMemory = input.readString();
                        break;
                    }
                    case 146: {
                        this.abtest = input.readString();
                        break;
                    }
                    case 154: {
                        // Key and value type 5 are the number behind InternalNano.TYPE_INT32;
                        // inner tags are 8 for the key and 16, field 2 as a varint, for the value.
                        this.gearEncoderConf = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.gearEncoderConf, mapFactory, 5, 5, null, 8, 16);
                        break;
                    }
                }
            }
        }

        public static ClientAttribute parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientAttribute(), data);
        }

        public static ClientAttribute parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ClientAttribute().mergeFrom(input);
        }
    }

    /**
     * A pair of uint32 bounds; nothing here checks that minValue is not above maxValue.
     */
    public static final class Range extends MessageNano {
        private static volatile Range[] _emptyArray;
        public static Range[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Range[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Both are written only when non-zero, so a range of 0 to 0 serializes to zero bytes.
         */
        public int minValue;
        public int maxValue;

        public Range() {
            clear();
        }

        public Range clear() {
            minValue = 0;
            maxValue = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.minValue != 0) {
                output.writeUInt32(1, this.minValue);
            }
            if (this.maxValue != 0) {
                output.writeUInt32(2, this.maxValue);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.minValue != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.minValue);
            }
            if (this.maxValue != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.maxValue);
            }
            return size;
        }

        /**
         * 8 is field 1 varint, 16 is field 2 varint.
         */
        @Override
        public Range mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.minValue = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.maxValue = input.readUInt32();
                        break;
                    }
                }
            }
        }

        public static Range parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Range(), data);
        }

        public static Range parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new Range().mergeFrom(input);
        }
    }

    /**
     * A list of uint32 values, the discrete alternative to Range inside IntegerRegion.
     */
    public static final class Discrete extends MessageNano {
        private static volatile Discrete[] _emptyArray;
        public static Discrete[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Discrete[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(), which installs the library's shared empty int array.
         */
        public int[] values;

        public Discrete() {
            clear();
        }

        public Discrete clear() {
            values = WireFormatNano.EMPTY_INT_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Always writes the unpacked form, one tag per value; mergeFrom accepts this form
            // under tag 8 and the packed form under tag 10.
            if (this.values != null && this.values.length > 0) {
                for (int i = 0; i < this.values.length; i++) {
                    output.writeUInt32(1, this.values[i]);
                }
            }
            super.writeTo(output);
        }

        /**
         * Counts one tag byte per value because field 1's tag fits in one byte. Example: {1, 300}:
         * 1 + 2 data bytes plus 2 tag bytes = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.values.length; i++) {
                    int element = this.values[i];
                    // computeUInt32SizeNoTag counts a negative int as five bytes, matching how
                    // writeUInt32 encodes it.
                    dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(element);
                }
                size += dataSize;
                size += 1 * this.values.length;
            }
            return size;
        }

        @Override
        public Discrete mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Unpacked form: each value has its own tag 8; getRepeatedFieldArrayLength
                    // counts the consecutive ones so the array grows once per run.
                    case 8: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int i = this.values == null ? 0 : this.values.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.values, 0, newArray, 0, i);
                        }
                        // Reads a value and then the next tag, already known to be another 8; the
                        // last value is read without a following tag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readUInt32();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readUInt32();
                        this.values = newArray;
                        break;
                    }
                    // Packed form, tag 10: a byte length followed by varints back to back with no
                    // tags between them.
                    case 10: {
                        int length = input.readRawVarint32();
                        // The pushed limit confines reading to the packed block, so
                        // getBytesUntilLimit reaches 0 exactly at its end.
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        // First pass counts the varints by decoding them; the values are thrown
                        // away and read again after the rewind. Example: a 3-byte block of 1 and
                        // 300 counts 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt32();
                            arrayLength++;
                        }
                        // Rewinds to the block's start so the second pass can store the values
                        // into the correctly sized array.
                        input.rewindToPosition(startPos);
                        int i = this.values == null ? 0 : this.values.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.values, 0, newArray, 0, i);
                        }
                        // No readTag between values, since the packed block has none.
                        for (; i < newArray.length; i++) {
                            newArray[i] = input.readUInt32();
                        }
                        this.values = newArray;
                        // Restores the outer message's limit; without this, the rest of the
                        // message would look like end of input.
                        input.popLimit(limit);
                        break;
                    }
                }
            }
        }

        public static Discrete parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Discrete(), data);
        }

        public static Discrete parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new Discrete().mergeFrom(input);
        }
    }

    /**
     * Holds an optional Discrete list and an optional Range; both may be set or both null, and
     * nothing here chooses between them.
     */
    public static final class IntegerRegion extends MessageNano {
        private static volatile IntegerRegion[] _emptyArray;
        public static IntegerRegion[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IntegerRegion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Each sub-message is null until set or parsed, and writeTo omits it while null.
         */
        public Discrete discrete;
        public Range range;

        public IntegerRegion() {
            clear();
        }

        public IntegerRegion clear() {
            discrete = null;
            range = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.discrete != null) {
                output.writeMessage(1, this.discrete);
            }
            if (this.range != null) {
                output.writeMessage(2, this.range);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.discrete != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.discrete);
            }
            if (this.range != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.range);
            }
            return size;
        }

        @Override
        public IntegerRegion mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 10 is field 1 and 18 is field 2, both length-delimited; repeated occurrences
                    // merge into the same objects.
                    case 10: {
                        if (this.discrete == null) {
                            this.discrete = new Discrete();
                        }
                        input.readMessage(this.discrete);
                        break;
                    }
                    case 18: {
                        if (this.range == null) {
                            this.range = new Range();
                        }
                        input.readMessage(this.range);
                        break;
                    }
                }
            }
        }

        public static IntegerRegion parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IntegerRegion(), data);
        }

        public static IntegerRegion parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new IntegerRegion().mergeFrom(input);
        }
    }

    /**
     * A list of strings under field 1, the string counterpart to IntegerRegion.
     */
    public static final class StringRegion extends MessageNano {
        private static volatile StringRegion[] _emptyArray;
        public static StringRegion[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StringRegion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(); writeTo and computeSerializedSize skip null elements.
         */
        public String[] values;

        public StringRegion() {
            clear();
        }

        public StringRegion clear() {
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.values != null && this.values.length > 0) {
                for (int i = 0; i < this.values.length; i++) {
                    String element = this.values[i];
                    if (element != null) {
                        output.writeString(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.values.length; i++) {
                    String element = this.values[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // One tag byte per non-null string, since field 1's tag, 10, fits in one byte.
                size += 1 * dataCount;
            }
            return size;
        }

        @Override
        public StringRegion mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Counts consecutive tag-10 strings, grows the array once and appends after
                    // existing values.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.values == null ? 0 : this.values.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        this.values = newArray;
                        break;
                    }
                }
            }
        }

        public static StringRegion parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StringRegion(), data);
        }

        public static StringRegion parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StringRegion().mergeFrom(input);
        }
    }

    /**
     * Maps string keys to FieldRegion values; because FieldRegion can hold an ObjectRegion in
     * attr, the two types nest to any depth.
     */
    public static final class ObjectRegion extends MessageNano {
        private static volatile ObjectRegion[] _emptyArray;
        public static ObjectRegion[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ObjectRegion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null until set or until the first field-1 entry is parsed.
         */
        public java.util.Map<String, FieldRegion> fields;

        public ObjectRegion() {
            clear();
        }

        public ObjectRegion clear() {
            fields = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Values are messages, so each entry writes its FieldRegion as field 2 of the entry,
            // with a length prefix.
            if (this.fields != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.fields,
                        1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.fields != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.fields, 1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            return size;
        }

        @Override
        public ObjectRegion mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    case 10: {
                        // Type 9 keys and type 11 message values; a fresh FieldRegion is passed on
                        // every entry because the parsed value object itself is stored in the map,
                        // so one shared instance would end up under every key.
                        this.fields = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.fields, mapFactory, 9, 11, new FieldRegion(), 10, 18);
                        break;
                    }
                }
            }
        }

        public static ObjectRegion parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ObjectRegion(), data);
        }

        public static ObjectRegion parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ObjectRegion().mergeFrom(input);
        }
    }

    /**
     * A tagged value: vtype says which of integer, str or attr is meant, though nothing here
     * checks that the matching sub-field is the one set.
     */
    public static final class FieldRegion extends MessageNano {
        /**
         * Local codes for vtype; mergeFrom keeps only these three values.
         */
        public static final int kValueTypeInteger = 0,
                kValueTypeString = 1,
                kValueTypeObject = 2;
        private static volatile FieldRegion[] _emptyArray;
        public static FieldRegion[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FieldRegion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * vtype is field 1, written as signed int32 and only when non-zero, so kValueTypeInteger
         * is never written and parses back as the default 0.
         */
        public int vtype;
        public IntegerRegion integer;
        public StringRegion str;
        public ObjectRegion attr;

        public FieldRegion() {
            clear();
        }

        public FieldRegion clear() {
            vtype = 0;
            integer = null;
            str = null;
            attr = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.vtype != 0) {
                output.writeInt32(1, this.vtype);
            }
            if (this.integer != null) {
                output.writeMessage(2, this.integer);
            }
            if (this.str != null) {
                output.writeMessage(3, this.str);
            }
            if (this.attr != null) {
                output.writeMessage(4, this.attr);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.vtype != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.vtype);
            }
            if (this.integer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.integer);
            }
            if (this.str != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.str);
            }
            if (this.attr != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.attr);
            }
            return size;
        }

        @Override
        public FieldRegion mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        // Values other than 0, 1 and 2 fall through the inner switch, leaving
                        // vtype unchanged. Example: a wire value 7 leaves a fresh vtype at 0.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.vtype = value;
                                break;
                        }
                        break;
                    }
                    case 18: {
                        if (this.integer == null) {
                            this.integer = new IntegerRegion();
                        }
                        input.readMessage(this.integer);
                        break;
                    }
                    case 26: {
                        if (this.str == null) {
                            this.str = new StringRegion();
                        }
                        input.readMessage(this.str);
                        break;
                    }
                    // 34 is field 4 length-delimited; attr is created on first sight and merged
                    // into afterwards.
                    case 34: {
                        if (this.attr == null) {
                            this.attr = new ObjectRegion();
                        }
                        input.readMessage(this.attr);
                        break;
                    }
                }
            }
        }

        public static FieldRegion parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FieldRegion(), data);
        }

        public static FieldRegion parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new FieldRegion().mergeFrom(input);
        }
    }

    /**
     * Rule built from regions; its field names match StreamInfo's type, mix, json and appidstr
     * fields, and field numbers 1, 2, 5 and 6 leave 3 and 4 unused here.
     */
    public static final class StreamVisibilityRule extends MessageNano {
        private static volatile StreamVisibilityRule[] _emptyArray;
        public static StreamVisibilityRule[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StreamVisibilityRule[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FieldRegion type;
        public FieldRegion mix;
        /**
         * json is an ObjectRegion, unlike the other three fields, which are FieldRegion.
         */
        public ObjectRegion json;
        public FieldRegion appidstr;

        public StreamVisibilityRule() {
            clear();
        }

        public StreamVisibilityRule clear() {
            type = null;
            mix = null;
            json = null;
            appidstr = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.type != null) {
                output.writeMessage(1, this.type);
            }
            if (this.mix != null) {
                output.writeMessage(2, this.mix);
            }
            if (this.json != null) {
                output.writeMessage(5, this.json);
            }
            if (this.appidstr != null) {
                output.writeMessage(6, this.appidstr);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.type);
            }
            if (this.mix != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.mix);
            }
            if (this.json != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.json);
            }
            if (this.appidstr != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.appidstr);
            }
            return size;
        }

        @Override
        public StreamVisibilityRule mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 10: {
                        if (this.type == null) {
                            this.type = new FieldRegion();
                        }
                        input.readMessage(this.type);
                        break;
                    }
                    case 18: {
                        if (this.mix == null) {
                            this.mix = new FieldRegion();
                        }
                        input.readMessage(this.mix);
                        break;
                    }
                    // 42 is field 5 and 50 is field 6, both length-delimited.
                    case 42: {
                        if (this.json == null) {
                            this.json = new ObjectRegion();
                        }
                        input.readMessage(this.json);
                        break;
                    }
                    case 50: {
                        if (this.appidstr == null) {
                            this.appidstr = new FieldRegion();
                        }
                        input.readMessage(this.appidstr);
                        break;
                    }
                }
            }
        }

        public static StreamVisibilityRule parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamVisibilityRule(), data);
        }

        public static StreamVisibilityRule parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StreamVisibilityRule().mergeFrom(input);
        }
    }

    /**
     * Wraps a repeated list of StreamVisibilityRule under field 1.
     */
    public static final class ClientCapacity extends MessageNano {
        private static volatile ClientCapacity[] _emptyArray;
        public static ClientCapacity[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientCapacity[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * clear() points this at StreamVisibilityRule's shared empty array; writeTo skips null
         * elements.
         */
        public StreamVisibilityRule[] streamVisibilityRules;

        public ClientCapacity() {
            clear();
        }

        public ClientCapacity clear() {
            streamVisibilityRules = StreamVisibilityRule.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.streamVisibilityRules != null && this.streamVisibilityRules.length > 0) {
                for (int i = 0; i < this.streamVisibilityRules.length; i++) {
                    StreamVisibilityRule element = this.streamVisibilityRules[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.streamVisibilityRules != null && this.streamVisibilityRules.length > 0) {
                for (int i = 0; i < this.streamVisibilityRules.length; i++) {
                    StreamVisibilityRule element = this.streamVisibilityRules[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ClientCapacity mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 10: {
                        // Counts consecutive tag-10 rules and appends them after any already held,
                        // growing the array once.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.streamVisibilityRules == null ? 0 : this.streamVisibilityRules.length;
                        StreamVisibilityRule[] newArray = new StreamVisibilityRule[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.streamVisibilityRules, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new StreamVisibilityRule();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new StreamVisibilityRule();
                        input.readMessage(newArray[i]);
                        this.streamVisibilityRules = newArray;
                        break;
                    }
                }
            }
        }

        public static ClientCapacity parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientCapacity(), data);
        }

        public static ClientCapacity parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ClientCapacity().mergeFrom(input);
        }
    }


    /**
     * Query request: field numbers 7 to 10 for the body plus head at field 100.
     */
    public static final class ChannelStreamsQueryRequest extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 3;
        private static volatile ChannelStreamsQueryRequest[] _emptyArray;
        public static ChannelStreamsQueryRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelStreamsQueryRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * head is declared first but written last, because writeTo emits in field-number order and
         * head is field 100.
         */
        public StreamCommon.StreamReqHead head;
        /**
         * clientAttribute, avpParameter and avattrRequest are each null until set; writeTo omits
         * null ones.
         */
        public ClientAttribute clientAttribute;
        public AvpParameter avpParameter;
        public GetAvAttrRequest avattrRequest;
        /**
         * Written only when non-empty, as field 10.
         */
        public String traceEvent;


        public ChannelStreamsQueryRequest() {
            clear();
        }

        public ChannelStreamsQueryRequest clear() {
            head = null;
            clientAttribute = null;
            avpParameter = null;
            avattrRequest = null;
            traceEvent = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Order on the wire is 7, 8, 9, 10, then 100; mergeFrom accepts fields in any order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientAttribute != null) {
                output.writeMessage(7, this.clientAttribute);
            }
            if (this.avpParameter != null) {
                output.writeMessage(8, this.avpParameter);
            }
            if (this.avattrRequest != null) {
                output.writeMessage(9, this.avattrRequest);
            }
            if (!this.traceEvent.equals("")) {
                output.writeString(10, this.traceEvent);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientAttribute != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.clientAttribute);
            }
            if (this.avpParameter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.avpParameter);
            }
            if (this.avattrRequest != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.avattrRequest);
            }
            if (!this.traceEvent.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.traceEvent);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelStreamsQueryRequest mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 58: {
                        if (this.clientAttribute == null) {
                            this.clientAttribute = new ClientAttribute();
                        }
                        input.readMessage(this.clientAttribute);
                        break;
                    }
                    case 66: {
                        if (this.avpParameter == null) {
                            this.avpParameter = new AvpParameter();
                        }
                        input.readMessage(this.avpParameter);
                        break;
                    }
                    case 74: {
                        if (this.avattrRequest == null) {
                            this.avattrRequest = new GetAvAttrRequest();
                        }
                        input.readMessage(this.avattrRequest);
                        break;
                    }
                    case 82: {
                        this.traceEvent = input.readString();
                        break;
                    }
                    // 802 is (100 << 3) | 2, a two-byte tag for head.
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

        public static ChannelStreamsQueryRequest parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelStreamsQueryRequest(), data);
        }

        public static ChannelStreamsQueryRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelStreamsQueryRequest().mergeFrom(input);
        }
    }

    /**
     * Query response: result at field 1, body messages at 8 to 14, and head at 100.
     */
    public static final class ChannelStreamsQueryResponse extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 4;
        private static volatile ChannelStreamsQueryResponse[] _emptyArray;
        public static ChannelStreamsQueryResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelStreamsQueryResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        /**
         * result is written as uint32 and only when non-zero, so a zero result is carried by its
         * absence.
         */
        public int result;
        /**
         * channelStreamInfo, clientCapacity, avpPayload, avattrResp and avpInfoRes are independent
         * nullable sub-messages; a response may carry any subset.
         */
        public ChannelStreamInfo channelStreamInfo;
        public ClientCapacity clientCapacity;
        public AvpPayload avpPayload;
        /**
         * resultMsg and traceEvent are strings written only when not "".
         */
        public String resultMsg;
        public GetAvAttrResponse avattrResp;
        public String traceEvent;
        public AvpInfoRes avpInfoRes;

        public ChannelStreamsQueryResponse() {
            clear();
        }

        public ChannelStreamsQueryResponse clear() {
            head = null;
            result = 0;
            channelStreamInfo = null;
            clientCapacity = null;
            avpPayload = null;
            resultMsg = "";
            avattrResp = null;
            traceEvent = "";
            avpInfoRes = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes in field-number order 1, 8 to 14, then 100.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (this.channelStreamInfo != null) {
                output.writeMessage(8, this.channelStreamInfo);
            }
            if (this.clientCapacity != null) {
                output.writeMessage(9, this.clientCapacity);
            }
            if (this.avpPayload != null) {
                output.writeMessage(10, this.avpPayload);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(11, this.resultMsg);
            }
            if (this.avattrResp != null) {
                output.writeMessage(12, this.avattrResp);
            }
            if (!this.traceEvent.equals("")) {
                output.writeString(13, this.traceEvent);
            }
            if (this.avpInfoRes != null) {
                output.writeMessage(14, this.avpInfoRes);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
            }
            if (this.channelStreamInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.channelStreamInfo);
            }
            if (this.clientCapacity != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.clientCapacity);
            }
            if (this.avpPayload != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.avpPayload);
            }
            if (!this.resultMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.resultMsg);
            }
            if (this.avattrResp != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.avattrResp);
            }
            if (!this.traceEvent.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.traceEvent);
            }
            if (this.avpInfoRes != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.avpInfoRes);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelStreamsQueryResponse mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 8 is field 1 varint; the sub-message tags that follow, 66 to 114, are fields
                    // 8 to 14 length-delimited.
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
                    case 66: {
                        if (this.channelStreamInfo == null) {
                            this.channelStreamInfo = new ChannelStreamInfo();
                        }
                        input.readMessage(this.channelStreamInfo);
                        break;
                    }
                    case 74: {
                        if (this.clientCapacity == null) {
                            this.clientCapacity = new ClientCapacity();
                        }
                        input.readMessage(this.clientCapacity);
                        break;
                    }
                    case 82: {
                        if (this.avpPayload == null) {
                            this.avpPayload = new AvpPayload();
                        }
                        input.readMessage(this.avpPayload);
                        break;
                    }
                    case 90: {
                        this.resultMsg = input.readString();
                        break;
                    }
                    case 98: {
                        if (this.avattrResp == null) {
                            this.avattrResp = new GetAvAttrResponse();
                        }
                        input.readMessage(this.avattrResp);
                        break;
                    }
                    case 106: {
                        this.traceEvent = input.readString();
                        break;
                    }
                    case 114: {
                        if (this.avpInfoRes == null) {
                            this.avpInfoRes = new AvpInfoRes();
                        }
                        input.readMessage(this.avpInfoRes);
                        break;
                    }
                    // head is parsed into a StreamCommon.StreamReqHead created on first sight.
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

        public static ChannelStreamsQueryResponse parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelStreamsQueryResponse(), data);
        }

        public static ChannelStreamsQueryResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelStreamsQueryResponse().mergeFrom(input);
        }
    }

    /**
     * Update request carrying two uint64 versions, an optional ClientAttribute and head.
     */
    public static final class ChannelStreamsUpdateRequest extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 5;
        private static volatile ChannelStreamsUpdateRequest[] _emptyArray;
        public static ChannelStreamsUpdateRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelStreamsUpdateRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        /**
         * currentVersion is field 7 and requestVersion field 8; each is written only when
         * non-zero.
         */
        public long currentVersion;
        public long requestVersion;
        public ClientAttribute clientAttribute;


        public ChannelStreamsUpdateRequest() {
            clear();
        }

        public ChannelStreamsUpdateRequest clear() {
            head = null;
            currentVersion = 0L;
            requestVersion = 0L;
            clientAttribute = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.currentVersion != 0L) {
                output.writeUInt64(7, this.currentVersion);
            }
            if (this.requestVersion != 0L) {
                output.writeUInt64(8, this.requestVersion);
            }
            if (this.clientAttribute != null) {
                output.writeMessage(9, this.clientAttribute);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.currentVersion != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, this.currentVersion);
            }
            if (this.requestVersion != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(8, this.requestVersion);
            }
            if (this.clientAttribute != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.clientAttribute);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelStreamsUpdateRequest mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 56 is field 7 varint and 64 is field 8 varint.
                    case 56: {
                        this.currentVersion = input.readUInt64();
                        break;
                    }
                    case 64: {
                        this.requestVersion = input.readUInt64();
                        break;
                    }
                    case 74: {
                        if (this.clientAttribute == null) {
                            this.clientAttribute = new ClientAttribute();
                        }
                        input.readMessage(this.clientAttribute);
                        break;
                    }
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

        public static ChannelStreamsUpdateRequest parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelStreamsUpdateRequest(), data);
        }

        public static ChannelStreamsUpdateRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelStreamsUpdateRequest().mergeFrom(input);
        }
    }

    /**
     * Update response: result, an optional ChannelStreamInfo, resultMsg and head.
     */
    public static final class ChannelStreamsUpdateResponse extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 6;
        private static volatile ChannelStreamsUpdateResponse[] _emptyArray;
        public static ChannelStreamsUpdateResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelStreamsUpdateResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        public int result;
        public ChannelStreamInfo channelStreamInfo;
        /**
         * resultMsg is field 9 here but field 11 in ChannelStreamsQueryResponse; each class's
         * serialization methods use their own number.
         */
        public String resultMsg;


        public ChannelStreamsUpdateResponse() {
            clear();
        }

        public ChannelStreamsUpdateResponse clear() {
            head = null;
            result = 0;
            channelStreamInfo = null;
            resultMsg = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (this.channelStreamInfo != null) {
                output.writeMessage(8, this.channelStreamInfo);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(9, this.resultMsg);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
            }
            if (this.channelStreamInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.channelStreamInfo);
            }
            if (!this.resultMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.resultMsg);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelStreamsUpdateResponse mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
                    case 66: {
                        if (this.channelStreamInfo == null) {
                            this.channelStreamInfo = new ChannelStreamInfo();
                        }
                        input.readMessage(this.channelStreamInfo);
                        break;
                    }
                    // 74 is field 9 length-delimited, read as a string.
                    case 74: {
                        this.resultMsg = input.readString();
                        break;
                    }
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

        public static ChannelStreamsUpdateResponse parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelStreamsUpdateResponse(), data);
        }

        public static ChannelStreamsUpdateResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelStreamsUpdateResponse().mergeFrom(input);
        }
    }


    /**
     * Two-field request: reqFlag as uint32 at field 1 and lvalue as a string at field 2.
     */
    public static final class GetAvAttrRequest extends MessageNano {
        private static volatile GetAvAttrRequest[] _emptyArray;
        public static GetAvAttrRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAvAttrRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int reqFlag;
        public String lvalue;

        public GetAvAttrRequest() {
            clear();
        }

        public GetAvAttrRequest clear() {
            reqFlag = 0;
            lvalue = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.reqFlag != 0) {
                output.writeUInt32(1, this.reqFlag);
            }
            if (!this.lvalue.equals("")) {
                output.writeString(2, this.lvalue);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.reqFlag != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.reqFlag);
            }
            if (!this.lvalue.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.lvalue);
            }
            return size;
        }

        @Override
        public GetAvAttrRequest mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // 8 is field 1 varint and 18 is field 2 length-delimited.
                    case 8: {
                        this.reqFlag = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.lvalue = input.readString();
                        break;
                    }
                }
            }
        }

        public static GetAvAttrRequest parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetAvAttrRequest(), data);
        }

        public static GetAvAttrRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetAvAttrRequest().mergeFrom(input);
        }
    }


    /**
     * Response with a return code and an attribute string.
     */
    public static final class GetAvAttrResponse extends MessageNano {
        /**
         * Inside this class kSuccess resolves to this constant rather than the interface's; both
         * are 0, but kInternalError here is 1 while the interface's kErrorInternal is 2.
         */
        public static final int kSuccess = 0,
                kInternalError = 1;
        private static volatile GetAvAttrResponse[] _emptyArray;
        public static GetAvAttrResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAvAttrResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * ret is written as uint32 only when non-zero, so kSuccess is carried by absence.
         */
        public int ret;
        public String avattr;

        public GetAvAttrResponse() {
            clear();
        }

        public GetAvAttrResponse clear() {
            ret = 0;
            avattr = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.ret != 0) {
                output.writeUInt32(1, this.ret);
            }
            if (!this.avattr.equals("")) {
                output.writeString(2, this.avattr);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.ret != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.ret);
            }
            if (!this.avattr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.avattr);
            }
            return size;
        }

        @Override
        public GetAvAttrResponse mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.ret = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.avattr = input.readString();
                        break;
                    }
                }
            }
        }

        public static GetAvAttrResponse parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetAvAttrResponse(), data);
        }

        public static GetAvAttrResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetAvAttrResponse().mergeFrom(input);
        }
    }

    /**
     * Describes one stream URL with its provider and url ids, type, flags and two JSON strings.
     */
    public static final class CDNStreamUrlInfo extends MessageNano {
        private static volatile CDNStreamUrlInfo[] _emptyArray;
        public static CDNStreamUrlInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CDNStreamUrlInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * providerId, urlId and urlType are fields 1 to 3 as uint32 varints.
         */
        public int providerId;
        public int urlId;
        public int urlType;
        public String url;
        /**
         * isQuic and isP2P are ints, not booleans, written as uint32 only when non-zero.
         */
        public int isQuic;
        public int isP2P;
        public String json;
        /**
         * json is field 7 and reportJson field 8, both strings.
         */
        public String reportJson;

        public CDNStreamUrlInfo() {
            clear();
        }

        public CDNStreamUrlInfo clear() {
            providerId = 0;
            urlId = 0;
            urlType = 0;
            url = "";
            isQuic = 0;
            isP2P = 0;
            json = "";
            reportJson = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes in field order 1 to 8; all fields are scalars, so no nested length prefixes are
         * involved.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.providerId != 0) {
                output.writeUInt32(1, this.providerId);
            }
            if (this.urlId != 0) {
                output.writeUInt32(2, this.urlId);
            }
            if (this.urlType != 0) {
                output.writeUInt32(3, this.urlType);
            }
            if (!this.url.equals("")) {
                output.writeString(4, this.url);
            }
            if (this.isQuic != 0) {
                output.writeUInt32(5, this.isQuic);
            }
            if (this.isP2P != 0) {
                output.writeUInt32(6, this.isP2P);
            }
            if (!this.json.equals("")) {
                output.writeString(7, this.json);
            }
            if (!this.reportJson.equals("")) {
                output.writeString(8, this.reportJson);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.providerId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.providerId);
            }
            if (this.urlId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.urlId);
            }
            if (this.urlType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.urlType);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
            }
            if (this.isQuic != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.isQuic);
            }
            if (this.isP2P != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, this.isP2P);
            }
            if (!this.json.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.json);
            }
            if (!this.reportJson.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.reportJson);
            }
            return size;
        }

        @Override
        public CDNStreamUrlInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.providerId = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.urlId = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.urlType = input.readUInt32();
                        break;
                    }
                    case 34: {
                        this.url = input.readString();
                        break;
                    }
                    case 40: {
                        this.isQuic = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.isP2P = input.readUInt32();
                        break;
                    }
                    case 58: {
                        this.json = input.readString();
                        break;
                    }
                    case 66: {
                        this.reportJson = input.readString();
                        break;
                    }
                }
            }
        }

        public static CDNStreamUrlInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CDNStreamUrlInfo(), data);
        }

        public static CDNStreamUrlInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CDNStreamUrlInfo().mergeFrom(input);
        }
    }


    /**
     * One line entry: a sequence number, reason, weight, stage and a nested CDNStreamUrlInfo.
     */
    public static final class LineAddressInfo extends MessageNano {
        private static volatile LineAddressInfo[] _emptyArray;
        public static LineAddressInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LineAddressInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * lineSeq is written as uint32 here, while AvpParameter.lineSeq is written as int32; each
         * class's three methods must keep their own encoding.
         */
        public int lineSeq;
        public String reason;
        /**
         * Null until set or parsed from tag 26, field 3 length-delimited.
         */
        public CDNStreamUrlInfo cdnInfo;
        /**
         * weight is field 4 as uint32 and stage is field 5 as a string.
         */
        public int weight;
        public String stage;

        public LineAddressInfo() {
            clear();
        }

        public LineAddressInfo clear() {
            lineSeq = 0;
            reason = "";
            cdnInfo = null;
            weight = 0;
            stage = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.lineSeq != 0) {
                output.writeUInt32(1, this.lineSeq);
            }
            if (!this.reason.equals("")) {
                output.writeString(2, this.reason);
            }
            if (this.cdnInfo != null) {
                output.writeMessage(3, this.cdnInfo);
            }
            if (this.weight != 0) {
                output.writeUInt32(4, this.weight);
            }
            if (!this.stage.equals("")) {
                output.writeString(5, this.stage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.lineSeq != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.lineSeq);
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
            }
            if (this.cdnInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.cdnInfo);
            }
            if (this.weight != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.weight);
            }
            if (!this.stage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.stage);
            }
            return size;
        }

        @Override
        public LineAddressInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.lineSeq = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.reason = input.readString();
                        break;
                    }
                    case 26: {
                        if (this.cdnInfo == null) {
                            this.cdnInfo = new CDNStreamUrlInfo();
                        }
                        input.readMessage(this.cdnInfo);
                        break;
                    }
                    case 32: {
                        this.weight = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.stage = input.readString();
                        break;
                    }
                }
            }
        }

        public static LineAddressInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LineAddressInfo(), data);
        }

        public static LineAddressInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LineAddressInfo().mergeFrom(input);
        }
    }

    /**
     * Wraps repeated LineAddressInfo entries under field 1; it is the value type of
     * AvpInfoResMulti's map.
     */
    public static final class LineAddressInfoList extends MessageNano {
        private static volatile LineAddressInfoList[] _emptyArray;
        public static LineAddressInfoList[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LineAddressInfoList[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LineAddressInfo[] lineAddrs;

        public LineAddressInfoList() {
            clear();
        }

        public LineAddressInfoList clear() {
            // Points at LineAddressInfo's shared empty array, so clearing allocates nothing.
            lineAddrs = LineAddressInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.lineAddrs != null && this.lineAddrs.length > 0) {
                for (int i = 0; i < this.lineAddrs.length; i++) {
                    LineAddressInfo element = this.lineAddrs[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.lineAddrs != null && this.lineAddrs.length > 0) {
                for (int i = 0; i < this.lineAddrs.length; i++) {
                    LineAddressInfo element = this.lineAddrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public LineAddressInfoList mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Counts consecutive tag-10 entries, grows the array once and appends the
                    // parsed entries after existing ones.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.lineAddrs == null ? 0 : this.lineAddrs.length;
                        LineAddressInfo[] newArray = new LineAddressInfo[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.lineAddrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LineAddressInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new LineAddressInfo();
                        input.readMessage(newArray[i]);
                        this.lineAddrs = newArray;
                        break;
                    }
                }
            }
        }

        public static LineAddressInfoList parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LineAddressInfoList(), data);
        }

        public static LineAddressInfoList parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LineAddressInfoList().mergeFrom(input);
        }
    }

    /**
     * Line description: lineSeq and lineType as uint32, a printable name and a sort key.
     */
    public static final class LineInfo extends MessageNano {
        private static volatile LineInfo[] _emptyArray;
        public static LineInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LineInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int lineSeq;
        public int lineType;
        /**
         * linePrintName is field 3, a string; linePrintSort is field 4 as uint32.
         */
        public String linePrintName;
        public int linePrintSort;

        public LineInfo() {
            clear();
        }

        public LineInfo clear() {
            lineSeq = 0;
            lineType = 0;
            linePrintName = "";
            linePrintSort = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.lineSeq != 0) {
                output.writeUInt32(1, this.lineSeq);
            }
            if (this.lineType != 0) {
                output.writeUInt32(2, this.lineType);
            }
            if (!this.linePrintName.equals("")) {
                output.writeString(3, this.linePrintName);
            }
            if (this.linePrintSort != 0) {
                output.writeUInt32(4, this.linePrintSort);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.lineSeq != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.lineSeq);
            }
            if (this.lineType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.lineType);
            }
            if (!this.linePrintName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.linePrintName);
            }
            if (this.linePrintSort != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.linePrintSort);
            }
            return size;
        }

        @Override
        public LineInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.lineSeq = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.lineType = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.linePrintName = input.readString();
                        break;
                    }
                    case 32: {
                        this.linePrintSort = input.readUInt32();
                        break;
                    }
                }
            }
        }

        public static LineInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LineInfo(), data);
        }

        public static LineInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LineInfo().mergeFrom(input);
        }
    }

    /**
     * Wraps repeated LineInfo entries under field 1; used by StreamInfo.lineList and as the value
     * type of AvpInfoRes.streamLineList.
     */
    public static final class LineInfoList extends MessageNano {
        private static volatile LineInfoList[] _emptyArray;
        public static LineInfoList[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LineInfoList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * clear() sets this to LineInfo's shared empty array; null elements are skipped when
         * writing.
         */
        public LineInfo[] lineInfos;

        public LineInfoList() {
            clear();
        }

        public LineInfoList clear() {
            lineInfos = LineInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.lineInfos != null && this.lineInfos.length > 0) {
                for (int i = 0; i < this.lineInfos.length; i++) {
                    LineInfo element = this.lineInfos[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.lineInfos != null && this.lineInfos.length > 0) {
                for (int i = 0; i < this.lineInfos.length; i++) {
                    LineInfo element = this.lineInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public LineInfoList mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Same grow-and-append read as the other repeated message fields: count the
                    // run, allocate once, read each entry.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.lineInfos == null ? 0 : this.lineInfos.length;
                        LineInfo[] newArray = new LineInfo[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.lineInfos, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LineInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new LineInfo();
                        input.readMessage(newArray[i]);
                        this.lineInfos = newArray;
                        break;
                    }
                }
            }
        }

        public static LineInfoList parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LineInfoList(), data);
        }

        public static LineInfoList parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LineInfoList().mergeFrom(input);
        }
    }

    /**
     * Two string-keyed maps: field 1 holds one LineAddressInfo per key and field 2 one
     * LineInfoList per key.
     */
    public static final class AvpInfoRes extends MessageNano {
        private static volatile AvpInfoRes[] _emptyArray;
        public static AvpInfoRes[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvpInfoRes[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Both maps stay null until set or until an entry for them is parsed.
         */
        public java.util.Map<String, LineAddressInfo> streamLineAddr;
        public java.util.Map<String, LineInfoList> streamLineList;

        public AvpInfoRes() {
            clear();
        }

        public AvpInfoRes clear() {
            streamLineAddr = null;
            streamLineList = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Each entry of each map is written as its own nested message; a null map writes nothing.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.streamLineAddr != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.streamLineAddr,
                        1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            if (this.streamLineList != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.streamLineList,
                        2, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.streamLineAddr != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.streamLineAddr, 1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            if (this.streamLineList != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.streamLineList, 2, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            return size;
        }

        @Override
        public AvpInfoRes mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // The same factory serves both maps during this call.
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    case 10: {
                        // A fresh LineAddressInfo is passed per entry because the parsed object is
                        // stored directly as the map value.
                        this.streamLineAddr = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.streamLineAddr, mapFactory, 9, 11, new LineAddressInfo(), 10, 18);
                        break;
                    }
                    case 18: {
                        // Field 2 entries go to streamLineList, each with its own fresh
                        // LineInfoList value.
                        this.streamLineList = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.streamLineList, mapFactory, 9, 11, new LineInfoList(), 10, 18);
                        break;
                    }
                }
            }
        }

        public static AvpInfoRes parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvpInfoRes(), data);
        }

        public static AvpInfoRes parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvpInfoRes().mergeFrom(input);
        }
    }

    /**
     * Single string-keyed map to LineAddressInfoList, the multi-address counterpart of
     * AvpInfoRes's first map.
     */
    public static final class AvpInfoResMulti extends MessageNano {
        private static volatile AvpInfoResMulti[] _emptyArray;
        public static AvpInfoResMulti[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvpInfoResMulti[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null until set or until the first field-1 entry is parsed.
         */
        public java.util.Map<String, LineAddressInfoList> streamLineAddrList;

        public AvpInfoResMulti() {
            clear();
        }

        public AvpInfoResMulti clear() {
            streamLineAddrList = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.streamLineAddrList != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(
                        output, this.streamLineAddrList,
                        1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.streamLineAddrList != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.streamLineAddrList, 1, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            return size;
        }

        @Override
        public AvpInfoResMulti mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    case 10: {
                        // A fresh LineAddressInfoList per entry, since the parsed object is stored
                        // as the value; a key seen twice keeps the later list.
                        this.streamLineAddrList = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.streamLineAddrList, mapFactory, 9, 11, new LineAddressInfoList(), 10, 18);
                        break;
                    }
                }
            }
        }

        public static AvpInfoResMulti parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvpInfoResMulti(), data);
        }

        public static AvpInfoResMulti parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvpInfoResMulti().mergeFrom(input);
        }
    }


    /**
     * Paired stream keys, versions and stages, each with an r-prefixed twin; field numbers are 1,
     * 2 and 4 to 7.
     */
    public static final class GearStreamKeyInfo extends MessageNano {
        private static volatile GearStreamKeyInfo[] _emptyArray;
        public static GearStreamKeyInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GearStreamKeyInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String streamKey;
        public String rStreamKey;
        /**
         * ver and rVer are uint64 at fields 4 and 5, written only when non-zero.
         */
        public long ver;
        public long rVer;
        public String stage;
        public String rStage;

        public GearStreamKeyInfo() {
            clear();
        }

        public GearStreamKeyInfo clear() {
            streamKey = "";
            rStreamKey = "";
            ver = 0L;
            rVer = 0L;
            stage = "";
            rStage = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.streamKey.equals("")) {
                output.writeString(1, this.streamKey);
            }
            if (!this.rStreamKey.equals("")) {
                output.writeString(2, this.rStreamKey);
            }
            if (this.ver != 0L) {
                output.writeUInt64(4, this.ver);
            }
            if (this.rVer != 0L) {
                output.writeUInt64(5, this.rVer);
            }
            if (!this.stage.equals("")) {
                output.writeString(6, this.stage);
            }
            if (!this.rStage.equals("")) {
                output.writeString(7, this.rStage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.streamKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.streamKey);
            }
            if (!this.rStreamKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.rStreamKey);
            }
            if (this.ver != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, this.ver);
            }
            if (this.rVer != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, this.rVer);
            }
            if (!this.stage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.stage);
            }
            if (!this.rStage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.rStage);
            }
            return size;
        }

        @Override
        public GearStreamKeyInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 10: {
                        this.streamKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.rStreamKey = input.readString();
                        break;
                    }
                    case 32: {
                        this.ver = input.readUInt64();
                        break;
                    }
                    case 40: {
                        this.rVer = input.readUInt64();
                        break;
                    }
                    case 50: {
                        this.stage = input.readString();
                        break;
                    }
                    case 58: {
                        this.rStage = input.readString();
                        break;
                    }
                }
            }
        }

        public static GearStreamKeyInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GearStreamKeyInfo(), data);
        }

        public static GearStreamKeyInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GearStreamKeyInfo().mergeFrom(input);
        }
    }

    /**
     * Gear line query: an AvpParameter, one GearStreamKeyInfo, a repeated list of them and head.
     */
    public static final class ChannelGearLineInfoQueryRequest extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 7;
        private static volatile ChannelGearLineInfoQueryRequest[] _emptyArray;
        public static ChannelGearLineInfoQueryRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelGearLineInfoQueryRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        public AvpParameter avpParameter;
        /**
         * needUrlGearStream is a single nullable message at field 2; needLinenoGearStreams is the
         * repeated field 3.
         */
        public GearStreamKeyInfo needUrlGearStream;
        public GearStreamKeyInfo[] needLinenoGearStreams;

        public ChannelGearLineInfoQueryRequest() {
            clear();
        }

        public ChannelGearLineInfoQueryRequest clear() {
            head = null;
            avpParameter = null;
            needUrlGearStream = null;
            // Starts as GearStreamKeyInfo's shared empty array, so an untouched request writes no
            // field-3 entries.
            needLinenoGearStreams = GearStreamKeyInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.avpParameter != null) {
                output.writeMessage(1, this.avpParameter);
            }
            if (this.needUrlGearStream != null) {
                output.writeMessage(2, this.needUrlGearStream);
            }
            // Each non-null element is written as a separate field-3 entry in array order.
            if (this.needLinenoGearStreams != null && this.needLinenoGearStreams.length > 0) {
                for (int i = 0; i < this.needLinenoGearStreams.length; i++) {
                    GearStreamKeyInfo element = this.needLinenoGearStreams[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.avpParameter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.avpParameter);
            }
            if (this.needUrlGearStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.needUrlGearStream);
            }
            if (this.needLinenoGearStreams != null && this.needLinenoGearStreams.length > 0) {
                for (int i = 0; i < this.needLinenoGearStreams.length; i++) {
                    GearStreamKeyInfo element = this.needLinenoGearStreams[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelGearLineInfoQueryRequest mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 10: {
                        if (this.avpParameter == null) {
                            this.avpParameter = new AvpParameter();
                        }
                        input.readMessage(this.avpParameter);
                        break;
                    }
                    case 18: {
                        if (this.needUrlGearStream == null) {
                            this.needUrlGearStream = new GearStreamKeyInfo();
                        }
                        input.readMessage(this.needUrlGearStream);
                        break;
                    }
                    case 26: {
                        // 26 is field 3 length-delimited; the run of consecutive tag-26 entries is
                        // counted and appended in one allocation.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.needLinenoGearStreams == null ? 0 : this.needLinenoGearStreams.length;
                        GearStreamKeyInfo[] newArray = new GearStreamKeyInfo[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.needLinenoGearStreams, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new GearStreamKeyInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new GearStreamKeyInfo();
                        input.readMessage(newArray[i]);
                        this.needLinenoGearStreams = newArray;
                        break;
                    }
                    // 802 is field 100, head, as in every request and response with head.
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

        public static ChannelGearLineInfoQueryRequest parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelGearLineInfoQueryRequest(), data);
        }

        public static ChannelGearLineInfoQueryRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelGearLineInfoQueryRequest().mergeFrom(input);
        }
    }


    /**
     * Gear line response: result, resultMsg, an AvpInfoRes, one GearStreamKeyInfo and head.
     */
    public static final class ChannelGearLineInfoQueryResponse extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 8;
        private static volatile ChannelGearLineInfoQueryResponse[] _emptyArray;
        public static ChannelGearLineInfoQueryResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelGearLineInfoQueryResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        public int result;
        public String resultMsg;
        /**
         * avpInfoRes is field 3 here but field 14 in ChannelStreamsQueryResponse.
         */
        public AvpInfoRes avpInfoRes;
        public GearStreamKeyInfo needUrlGearStream;

        public ChannelGearLineInfoQueryResponse() {
            clear();
        }

        public ChannelGearLineInfoQueryResponse clear() {
            head = null;
            result = 0;
            resultMsg = "";
            avpInfoRes = null;
            needUrlGearStream = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(2, this.resultMsg);
            }
            if (this.avpInfoRes != null) {
                output.writeMessage(3, this.avpInfoRes);
            }
            // needUrlGearStream is field 4 here but field 2 in the request, so the two classes
            // cannot share field numbers.
            if (this.needUrlGearStream != null) {
                output.writeMessage(4, this.needUrlGearStream);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
            }
            if (!this.resultMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.resultMsg);
            }
            if (this.avpInfoRes != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.avpInfoRes);
            }
            if (this.needUrlGearStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.needUrlGearStream);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelGearLineInfoQueryResponse mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.resultMsg = input.readString();
                        break;
                    }
                    case 26: {
                        if (this.avpInfoRes == null) {
                            this.avpInfoRes = new AvpInfoRes();
                        }
                        input.readMessage(this.avpInfoRes);
                        break;
                    }
                    case 34: {
                        if (this.needUrlGearStream == null) {
                            this.needUrlGearStream = new GearStreamKeyInfo();
                        }
                        input.readMessage(this.needUrlGearStream);
                        break;
                    }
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

        public static ChannelGearLineInfoQueryResponse parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelGearLineInfoQueryResponse(), data);
        }

        public static ChannelGearLineInfoQueryResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelGearLineInfoQueryResponse().mergeFrom(input);
        }
    }

    //主动上报地址拉流健康度等信息

    public static final class ChannelCdnPlayInfoReportRequest extends MessageNano {
        /**
         * Report request fields are all uint32 scalars except the two strings streamKey and
         * reportJson, plus head.
         */
        public static final int none = 0,
                max = 9701,
                min = 9;
        private static volatile ChannelCdnPlayInfoReportRequest[] _emptyArray;
        public static ChannelCdnPlayInfoReportRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelCdnPlayInfoReportRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        /**
         * isP2P, rate, curLineSeq, urlId, useBackupLine and linePlayErrcode are fields 1 to 6;
         * each is written only when non-zero.
         */
        public int isP2P;
        public int rate;
        public int curLineSeq;
        public int urlId;
        public int useBackupLine;
        public int linePlayErrcode;
        /**
         * streamKey is field 7 and reportJson field 9, both strings; staticRate sits between them
         * at field 8.
         */
        public String streamKey;
        public int staticRate;
        public String reportJson;

        public ChannelCdnPlayInfoReportRequest() {
            clear();
        }

        public ChannelCdnPlayInfoReportRequest clear() {
            head = null;
            isP2P = 0;
            rate = 0;
            curLineSeq = 0;
            urlId = 0;
            useBackupLine = 0;
            linePlayErrcode = 0;
            streamKey = "";
            staticRate = 0;
            reportJson = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 9 in order, then head at 100.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.isP2P != 0) {
                output.writeUInt32(1, this.isP2P);
            }
            if (this.rate != 0) {
                output.writeUInt32(2, this.rate);
            }
            if (this.curLineSeq != 0) {
                output.writeUInt32(3, this.curLineSeq);
            }
            if (this.urlId != 0) {
                output.writeUInt32(4, this.urlId);
            }
            if (this.useBackupLine != 0) {
                output.writeUInt32(5, this.useBackupLine);
            }
            if (this.linePlayErrcode != 0) {
                output.writeUInt32(6, this.linePlayErrcode);
            }
            if (!this.streamKey.equals("")) {
                output.writeString(7, this.streamKey);
            }
            if (this.staticRate != 0) {
                output.writeUInt32(8, this.staticRate);
            }
            if (!this.reportJson.equals("")) {
                output.writeString(9, this.reportJson);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.isP2P != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.isP2P);
            }
            if (this.rate != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.rate);
            }
            if (this.curLineSeq != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.curLineSeq);
            }
            if (this.urlId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.urlId);
            }
            if (this.useBackupLine != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.useBackupLine);
            }
            if (this.linePlayErrcode != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, this.linePlayErrcode);
            }
            if (!this.streamKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.streamKey);
            }
            if (this.staticRate != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(8, this.staticRate);
            }
            if (!this.reportJson.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.reportJson);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelCdnPlayInfoReportRequest mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.isP2P = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.rate = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.curLineSeq = input.readUInt32();
                        break;
                    }
                    case 32: {
                        this.urlId = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.useBackupLine = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.linePlayErrcode = input.readUInt32();
                        break;
                    }
                    case 58: {
                        this.streamKey = input.readString();
                        break;
                    }
                    case 64: {
                        this.staticRate = input.readUInt32();
                        break;
                    }
                    case 74: {
                        this.reportJson = input.readString();
                        break;
                    }
                    // head is created on first sight and merged into if it appears again.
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

        public static ChannelCdnPlayInfoReportRequest parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelCdnPlayInfoReportRequest(), data);
        }

        public static ChannelCdnPlayInfoReportRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelCdnPlayInfoReportRequest().mergeFrom(input);
        }
    }

    /**
     * Minimal response: a uint32 result and head.
     */
    public static final class ChannelCdnPlayInfoReportResponse extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 10;
        private static volatile ChannelCdnPlayInfoReportResponse[] _emptyArray;
        public static ChannelCdnPlayInfoReportResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelCdnPlayInfoReportResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StreamCommon.StreamReqHead head;
        public int result;

        public ChannelCdnPlayInfoReportResponse() {
            clear();
        }

        public ChannelCdnPlayInfoReportResponse clear() {
            head = null;
            result = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A zero result is not written, so a response with only head set serializes to the
            // head entry alone.
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        @Override
        public ChannelCdnPlayInfoReportResponse mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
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

        public static ChannelCdnPlayInfoReportResponse parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelCdnPlayInfoReportResponse(), data);
        }

        public static ChannelCdnPlayInfoReportResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelCdnPlayInfoReportResponse().mergeFrom(input);
        }
    }


    /**
     * Notification with a uint64 sequence, three id strings, an AvpInfoRes and an expiry value; it
     * has no head field.
     */
    public static final class ChannelDefaultLineInfoNotifyMessage extends MessageNano {
        public static final int none = 0,
                max = 9701,
                min = 11;
        private static volatile ChannelDefaultLineInfoNotifyMessage[] _emptyArray;
        public static ChannelDefaultLineInfoNotifyMessage[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelDefaultLineInfoNotifyMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long sequence;
        /**
         * This class names its id string appid, at field 2, where other classes use appidstr.
         */
        public String appid;
        public String cidstr;
        public String sidstr;
        public AvpInfoRes avpInfoRes;
        /**
         * clientUrlExpireTime is field 6 as uint32; its unit is not stated here.
         */
        public int clientUrlExpireTime;

        public ChannelDefaultLineInfoNotifyMessage() {
            clear();
        }

        public ChannelDefaultLineInfoNotifyMessage clear() {
            sequence = 0L;
            appid = "";
            cidstr = "";
            sidstr = "";
            avpInfoRes = null;
            clientUrlExpireTime = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 6 in order; avpInfoRes at field 5 is the only nested message.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.sequence != 0L) {
                output.writeUInt64(1, this.sequence);
            }
            if (!this.appid.equals("")) {
                output.writeString(2, this.appid);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(3, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(4, this.sidstr);
            }
            if (this.avpInfoRes != null) {
                output.writeMessage(5, this.avpInfoRes);
            }
            if (this.clientUrlExpireTime != 0) {
                output.writeUInt32(6, this.clientUrlExpireTime);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sequence != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.sequence);
            }
            if (!this.appid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.appid);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.sidstr);
            }
            if (this.avpInfoRes != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.avpInfoRes);
            }
            if (this.clientUrlExpireTime != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, this.clientUrlExpireTime);
            }
            return size;
        }

        @Override
        public ChannelDefaultLineInfoNotifyMessage mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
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
                    // Tags 8, 18, 26, 34, 42 and 48 are fields 1 to 6 with their wire types:
                    // varint, then four length-delimited, then varint.
                    case 8: {
                        this.sequence = input.readUInt64();
                        break;
                    }
                    case 18: {
                        this.appid = input.readString();
                        break;
                    }
                    case 26: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 34: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 42: {
                        if (this.avpInfoRes == null) {
                            this.avpInfoRes = new AvpInfoRes();
                        }
                        input.readMessage(this.avpInfoRes);
                        break;
                    }
                    case 48: {
                        this.clientUrlExpireTime = input.readUInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException for malformed bytes; otherwise returns a new
         * message holding only the fields present in the input.
         */
        public static ChannelDefaultLineInfoNotifyMessage parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelDefaultLineInfoNotifyMessage(), data);
        }

        public static ChannelDefaultLineInfoNotifyMessage parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelDefaultLineInfoNotifyMessage().mergeFrom(input);
        }
    }

}
