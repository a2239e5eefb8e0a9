/*
 * Defines eight protocol-buffer nano message classes, nested in one interface, that carry stream
 * objects, version numbers, role bits, identifier lists, result codes and texts, and lists of
 * stream records. Each class follows the same cycle: the constructor calls clear() to set
 * defaults, callers fill the public fields, computeSerializedSize() and writeTo() emit only
 * non-default fields in ascending field-number order, and mergeFrom() reads tags back and
 * dispatches on the combined field number and wire type. Six of the classes carry a StreamReqHead
 * as field 100, which is always written last. RegisteAudioInfo appears only as the repeated
 * element of PQueryTidAllAudioRsp. Every class lazily builds one shared zero-length array under
 * the library-wide lock, and the static parseFrom methods always start from a fresh instance
 * before merging.
 */
package tv.athena.live.streambase.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Nested classes of an interface are implicitly public and static, so the interface only groups
 * the message types and adds no behaviour of its own.
 */
public interface StreamAudioBc2CThunder {
    /**
     * Wire layout: thunderStream is field 1 (message), ver is field 2 (int64), sidList is field 3
     * (repeated int64), roles is field 4 (uint32) and head is field 100 (message).
     */
    final class PAudioRegisteReq extends MessageNano {
        /**
         * Volatile is required for the double-checked locking in emptyArray(), so that a thread
         * that skips the lock still sees a fully constructed array.
         */
        private static volatile PAudioRegisteReq[] _emptyArray;
        /**
         * After clear() this is never null. writeTo emits it unpacked, but mergeFrom accepts both
         * the unpacked and the packed form.
         */
        public long[] sidList;
        public StreamCommon.ThunderStream thunderStream;
        /**
         * Sent as uint32, so a negative int goes out as its unsigned 32-bit value and reads back
         * as the same int bits.
         */
        public int roles;
        public StreamCommon.StreamReqHead head;
        public long ver;

		/**
		 * No method of this class reads these constants, and they have no effect on the wire
		 * format.
		 */
		public final static int none = 0;
		public final static int min = 1;
		public final static int max = 9807;

        /**
         * Uses double-checked locking, so after the first call every caller receives the same
         * zero-length array without taking the lock.
         */
        public static PAudioRegisteReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // The second check is needed because another thread may have created the array
                    // while this thread waited for the lock; without it, two different instances
                    // could be handed out.
                    if (_emptyArray == null) {
                        _emptyArray = new PAudioRegisteReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * All defaults come from clear(), so a new instance and a cleared instance are in the same
         * state.
         */
        public PAudioRegisteReq() {
            clear();
        }

        /**
         * Resets every field to the value that writeTo treats as absent, and returns this so calls
         * can be chained.
         */
        public PAudioRegisteReq clear() {
            head = null;
            thunderStream = null;
            ver = 0L;
            sidList = WireFormatNano.EMPTY_LONG_ARRAY;
            roles = 0;
            // Setting -1 marks the cached size as unknown, so the base class recomputes the size
            // instead of reusing a stale one.
            cachedSize = -1;
            return this;
        }

        /**
         * Fields holding their default value are skipped, so a reader cannot tell a ver of 0 from
         * a missing ver. Fields go out in field-number order, with head (field 100) last.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.thunderStream != null) {
                output.writeMessage(1, this.thunderStream);
            }
            if (this.ver != 0L) {
                output.writeInt64(2, this.ver);
            }
            // Unpacked encoding: each element gets its own tag 24 (field 3, varint). For example,
            // {5, 7} becomes four bytes: tag, 5, tag, 7.
            if (this.sidList != null && this.sidList.length > 0) {
                for (int i = 0; i < this.sidList.length; i++) {
                    output.writeInt64(3, this.sidList[i]);
                }
            }
            if (this.roles != 0) {
                output.writeUInt32(4, this.roles);
            }
            if (this.head != null) {
                // Field 100 with wire type 2 gives tag 802, which takes two varint bytes.
                output.writeMessage(100, this.head);
            }
            // Appends whatever the base class contributes after this message's own fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base class's share and adds exactly what writeTo will emit, field by
            // field. The two methods must stay in step, because nested messages are
            // length-prefixed with this value.
            int size = super.computeSerializedSize();
            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.thunderStream);
            }
            if (this.ver != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.ver);
            }
            // Worked example: for sidList {1, 300}, the values take 1 + 2 = 3 bytes, since 300
            // needs two varint bytes, and the two tags add 2 more, for 5 bytes in total. A
            // negative element always costs 10 bytes.
            if (this.sidList != null && this.sidList.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.sidList.length; i++) {
                    long element = this.sidList[i];
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
                }
                size += dataSize;
                // One byte per element covers the tag, because tag 24 is below 128 and fits in a
                // single varint byte. This matches the unpacked form that writeTo produces.
                size += 1 * this.sidList.length;
            }
            if (this.roles != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.roles);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Merges into the current state rather than replacing it: scalars take the last value
         * seen, message fields merge into the existing instance, and sidList appends. The method
         * returns on tag 0 (end of input), or when an unknown-field skip reports an end-group tag.
         */
        public PAudioRegisteReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2. Reusing an existing thunderStream means
                    // repeated occurrences are merged into one object instead of replacing it.
                    case 10: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    // Tag 16 is field 2 as a varint; a later occurrence overwrites an earlier one.
                    case 16: {
                        this.ver = input.readInt64();
                        break;
                    }
                    // Unpacked run of field 3. getRepeatedFieldArrayLength counts how many
                    // consecutive tag-24 entries start here, counting the one already read, and
                    // leaves the position unchanged. For example, with 2 existing elements and 3
                    // tags ahead, the new array holds 5 elements.
                    case 24: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = this.sidList == null ? 0 : this.sidList.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.sidList, 0, newArray, 0, i);
                        }
                        // Each pass reads one value and then consumes the next tag, which the
                        // count guarantees is another 24. The last value is read outside the loop
                        // without consuming a tag, so the outer readTag picks up the following
                        // field.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.sidList = newArray;
                        break;
                    }
                    // Packed form of field 3 (tag 26): a byte length, then varints with no tags.
                    // pushLimit confines reading to those bytes. The values are decoded once just
                    // to count them, and the position is rewound so they can be decoded again into
                    // the array. For example, 3 bytes holding 1 and 300 give a count of 2.
                    case 26: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            arrayLength++;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.sidList == null ? 0 : this.sidList.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.sidList, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.sidList = newArray;
                        // Restores the enclosing limit; this must come after all packed values are
                        // read, or the rest of the message would be cut off.
                        input.popLimit(limit);
                        break;
                    }
                    case 32: {
                        this.roles = input.readUInt32();
                        break;
                    }
                    // Tag 802 is field 100 with wire type 2; the head is merged into any existing
                    // instance.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                    // An unrecognised tag is skipped by its wire type. parseUnknownField returns
                    // false only for an end-group tag, which ends this message. Skipped fields are
                    // not kept, so writing the message back drops them.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Parses the whole array as one message into a fresh instance; malformed bytes raise
         * InvalidProtocolBufferNanoException.
         */
        public static PAudioRegisteReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PAudioRegisteReq(), data);
        }


        /**
         * A fresh instance means nothing is merged from earlier data; reading stops at end of
         * input or at an end-group tag.
         */
        public static PAudioRegisteReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PAudioRegisteReq().mergeFrom(input);
        }
    }

    /**
     * Wire layout: result is field 1 (uint32), resultMsg is field 2 (string) and head is field 100
     * (message).
     */
    final class PAudioRegisteRsp extends MessageNano {
        private static volatile PAudioRegisteRsp[] _emptyArray;
        public StreamCommon.StreamReqHead head;
        public int result;
        /**
         * Must not be null: writeTo and computeSerializedSize call equals on it, which would throw
         * NullPointerException. clear() sets it to the empty string.
         */
        public String resultMsg;

		public final static int none = 0;
		public final static int min = 2;
		public final static int max = 9807;

        /**
         * Same lazy, lock-guarded shared zero-length array as PAudioRegisteReq.emptyArray().
         */
        public static PAudioRegisteRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PAudioRegisteRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PAudioRegisteRsp() {
            clear();
        }

        /**
         * An empty resultMsg and a zero result are both omitted on write, so a freshly cleared
         * response serialises to the head alone, or to nothing if head is null.
         */
        public PAudioRegisteRsp clear() {
            head = null;
            result = 0;
            resultMsg = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Emits result, resultMsg and head in that order, skipping each one that holds its
         * default.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(2, this.resultMsg);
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
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes. For
                // example, "ok" costs 1 + 1 + 2 = 4 bytes.
                size += CodedOutputByteBufferNano.computeStringSize(2, this.resultMsg);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * Same merge rules as the request classes: the last scalar wins, and head merges into an
         * existing instance.
         */
        public PAudioRegisteRsp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint, read back into the int as unsigned 32-bit
                    // bits.
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
                    // Tag 18 is field 2, a length-delimited UTF-8 string.
                    case 18: {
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
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Fresh instance, whole array parsed; malformed data throws
         * InvalidProtocolBufferNanoException.
         */
        public static PAudioRegisteRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PAudioRegisteRsp(), data);
        }


        /**
         * Reads from the stream into a new instance until end of input or an end-group tag.
         */
        public static PAudioRegisteRsp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PAudioRegisteRsp().mergeFrom(input);
        }
    }

    /**
     * Wire layout: thunderStream is field 1, ver is field 2 and head is field 100, matching the
     * field numbers of PAudioRegisteReq without its fields 3 and 4.
     */
    final class PAudioUnRegisteReq extends MessageNano {
        private static volatile PAudioUnRegisteReq[] _emptyArray;
        public StreamCommon.ThunderStream thunderStream;
        public StreamCommon.StreamReqHead head;
        public long ver;

		public final static int none = 0;
		public final static int min = 3;
		public final static int max = 9807;

        public static PAudioUnRegisteReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PAudioUnRegisteReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PAudioUnRegisteReq() {
            clear();
        }

        /**
         * Only three fields to reset; as in the other classes, cachedSize is invalidated last.
         */
        public PAudioUnRegisteReq clear() {
            head = null;
            thunderStream = null;
            ver = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes thunderStream, ver and head in that order, skipping nulls and a zero ver.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.thunderStream != null) {
                output.writeMessage(1, this.thunderStream);
            }
            if (this.ver != 0L) {
                output.writeInt64(2, this.ver);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.thunderStream);
            }
            if (this.ver != 0L) {
                // A ver of 1 costs 2 bytes (tag plus one varint byte), while any negative ver
                // costs 11, because int64 varints sign-extend to 10 bytes.
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.ver);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * A field 3 or 4 coming from a PAudioRegisteReq encoding (tags 24, 26 or 32) has no case
         * here, so it falls to the default branch and is skipped.
         */
        public PAudioUnRegisteReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    case 16: {
                        this.ver = input.readInt64();
                        break;
                    }
                    // Tag 802 is field 100 with wire type 2, merged into any existing head.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Builds a fresh instance from the whole array; malformed bytes raise
         * InvalidProtocolBufferNanoException.
         */
        public static PAudioUnRegisteReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PAudioUnRegisteReq(), data);
        }


        /**
         * Fresh instance, filled from the stream until end of input or an end-group tag.
         */
        public static PAudioUnRegisteReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PAudioUnRegisteReq().mergeFrom(input);
        }
    }

    /**
     * Same field numbers and types as PAudioRegisteRsp (result 1, resultMsg 2, head 100), so the
     * bytes of either class parse as the other.
     */
    final class PAudioUnRegisteRsp extends MessageNano {
        private static volatile PAudioUnRegisteRsp[] _emptyArray;
        public StreamCommon.StreamReqHead head;
        public int result;
        /**
         * Must stay non-null for writeTo and computeSerializedSize; clear() sets it to the empty
         * string.
         */
        public String resultMsg;

		public final static int none = 0;
		public final static int min = 4;
		public final static int max = 9807;

        public static PAudioUnRegisteRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PAudioUnRegisteRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PAudioUnRegisteRsp() {
            clear();
        }

        /**
         * Resets to the values writeTo omits, so a cleared instance writes nothing except a
         * non-null head.
         */
        public PAudioUnRegisteRsp clear() {
            head = null;
            result = 0;
            resultMsg = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes result, resultMsg and head in that order; a zero result is indistinguishable from
         * an absent one.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.result != 0) {
                output.writeUInt32(1, this.result);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(2, this.resultMsg);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sizes are added under the same conditions writeTo uses, so the length prefix stays
            // correct when this message is nested.
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
            }
            if (!this.resultMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.resultMsg);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        /**
         * The last result and resultMsg seen win; the head merges into an existing instance.
         */
        public PAudioUnRegisteRsp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.result = input.readUInt32();
                        break;
                    }
                    case 18: {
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
                    default: {
                        // Unknown fields are skipped and discarded; an end-group tag ends parsing
                        // early.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Parses the whole array into a new instance, or throws InvalidProtocolBufferNanoException
         * on malformed bytes.
         */
        public static PAudioUnRegisteRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PAudioUnRegisteRsp(), data);
        }


        /**
         * Fresh instance, filled from the stream.
         */
        public static PAudioUnRegisteRsp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PAudioUnRegisteRsp().mergeFrom(input);
        }
    }

    /**
     * Wire layout: tid is field 1 (string) and head is field 100 (message).
     */
    final class PQueryTidAllAudioReq extends MessageNano {
        private static volatile PQueryTidAllAudioReq[] _emptyArray;
        public StreamCommon.StreamReqHead head;
        /**
         * Never null after clear(); writeTo calls equals on it, so setting it to null would throw
         * NullPointerException there.
         */
        public String tid;

		public final static int none = 0;
		public final static int min = 5;
		public final static int max = 9807;

        public static PQueryTidAllAudioReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PQueryTidAllAudioReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PQueryTidAllAudioReq() {
            clear();
        }

        public PQueryTidAllAudioReq clear() {
            head = null;
            tid = "";
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty tid is omitted, so a reader sees the same empty string after its own
            // clear().
            if (!this.tid.equals("")) {
                output.writeString(1, this.tid);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // For example, a tid of "abc" adds 1 + 1 + 3 = 5 bytes.
            if (!this.tid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.tid);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        public PQueryTidAllAudioReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Here tag 10 is read as a string, whereas in the stream-carrying classes the
                    // same tag holds a thunderStream message; a tag's meaning depends on the
                    // class.
                    case 10: {
                        this.tid = input.readString();
                        break;
                    }
                    // Tag 802 is field 100 with wire type 2, merged into an existing head if there
                    // is one.
                    case 802: {
                        if (this.head == null) {
                            this.head = new StreamCommon.StreamReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Parses the whole array into a new instance; malformed bytes throw
         * InvalidProtocolBufferNanoException.
         */
        public static PQueryTidAllAudioReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PQueryTidAllAudioReq(), data);
        }


        /**
         * Fresh instance, read until end of input or an end-group tag.
         */
        public static PQueryTidAllAudioReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PQueryTidAllAudioReq().mergeFrom(input);
        }
    }

    /**
     * Wire layout, with no head field: thunderStream 1, cidstr 2, sidstr 3, ver 4 (int64) and
     * roles 5 (uint32). It is nested as the repeated element of PQueryTidAllAudioRsp.
     */
    final class RegisteAudioInfo extends MessageNano {
        private static volatile RegisteAudioInfo[] _emptyArray;
        public StreamCommon.ThunderStream thunderStream;
        /**
         * Both strings must stay non-null for writeTo; clear() sets them to the empty string.
         */
        public String cidstr;
        public String sidstr;
        public long ver;
        public int roles;

        public static RegisteAudioInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RegisteAudioInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RegisteAudioInfo() {
            clear();
        }

        /**
         * Leaves every field at the value that writeTo skips, so a cleared record serialises to
         * zero bytes.
         */
        public RegisteAudioInfo clear() {
            thunderStream = null;
            cidstr = "";
            sidstr = "";
            ver = 0L;
            roles = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 5 in order, skipping null, empty or zero values.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.thunderStream != null) {
                output.writeMessage(1, this.thunderStream);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(2, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(3, this.sidstr);
            }
            if (this.ver != 0L) {
                output.writeInt64(4, this.ver);
            }
            if (this.roles != 0) {
                output.writeUInt32(5, this.roles);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // When this record is nested, PQueryTidAllAudioRsp uses this size as the record's
            // length prefix, so it must match writeTo exactly.
            int size = super.computeSerializedSize();
            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.thunderStream);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.sidstr);
            }
            if (this.ver != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.ver);
            }
            if (this.roles != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.roles);
            }
            return size;
        }

        /**
         * Tag 26 here is sidstr as a string, while in PAudioRegisteReq the same tag is the packed
         * sidList.
         */
        public RegisteAudioInfo mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    case 18: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 26: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 32: {
                        this.ver = input.readInt64();
                        break;
                    }
                    // Tag 40 is field 5 as a varint, read with unsigned 32-bit semantics into
                    // roles.
                    case 40: {
                        this.roles = input.readUInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Parses the whole array into a new record, or throws InvalidProtocolBufferNanoException.
         */
        public static RegisteAudioInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RegisteAudioInfo(), data);
        }


        /**
         * Fresh record, read until end of input or an end-group tag.
         */
        public static RegisteAudioInfo parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RegisteAudioInfo().mergeFrom(input);
        }
    }

    /**
     * Wire layout: registeAudioList is field 1 (repeated message), result is field 2, resultMsg is
     * field 3 and head is field 100. result sits at field 2 here (tag 16), unlike the other
     * responses, where it is field 1 (tag 8).
     */
    final class PQueryTidAllAudioRsp extends MessageNano {
        private static volatile PQueryTidAllAudioRsp[] _emptyArray;
        public StreamCommon.StreamReqHead head;
        /**
         * Defaults to the shared empty array; null elements are skipped on write, so they are
         * never sent.
         */
        public RegisteAudioInfo[] registeAudioList;
        public int result;
        public String resultMsg;

		public final static int none = 0;
		public final static int min = 6;
		public final static int max = 9807;

        public static PQueryTidAllAudioRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PQueryTidAllAudioRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PQueryTidAllAudioRsp() {
            clear();
        }

        public PQueryTidAllAudioRsp clear() {
            head = null;
            // Reuses RegisteAudioInfo's shared zero-length array instead of allocating; because
            // the array has no slots, sharing it cannot leak writes between instances.
            registeAudioList = RegisteAudioInfo.emptyArray();
            result = 0;
            resultMsg = "";
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Each non-null element becomes its own field-1 entry. For example, a list [a, null,
            // b] is written as 2 entries and parses back as a list of 2.
            if (this.registeAudioList != null && this.registeAudioList.length > 0) {
                for (int i = 0; i < this.registeAudioList.length; i++) {
                    RegisteAudioInfo element = this.registeAudioList[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.result != 0) {
                output.writeUInt32(2, this.result);
            }
            if (!this.resultMsg.equals("")) {
                output.writeString(3, this.resultMsg);
            }
            if (this.head != null) {
                output.writeMessage(100, this.head);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.registeAudioList != null && this.registeAudioList.length > 0) {
                for (int i = 0; i < this.registeAudioList.length; i++) {
                    RegisteAudioInfo element = this.registeAudioList[i];
                    if (element != null) {
                        // Each element costs its tag, a length varint and its own serialized size;
                        // nulls are skipped exactly as in writeTo.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.result);
            }
            if (!this.resultMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.resultMsg);
            }
            if (this.head != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(100, this.head);
            }
            return size;
        }

        public PQueryTidAllAudioRsp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Repeated messages under tag 10: the run of consecutive tag-10 entries is
                    // counted first, then the entries are appended after any existing elements.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.registeAudioList == null ? 0 : this.registeAudioList.length;
                        RegisteAudioInfo[] newArray = new RegisteAudioInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.registeAudioList, 0, newArray, 0, i);
                        }
                        // Each entry is parsed into a new RegisteAudioInfo, then the next tag-10
                        // tag is consumed; the final entry below leaves its following tag for the
                        // outer loop.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new RegisteAudioInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new RegisteAudioInfo();
                        input.readMessage(newArray[i]);
                        this.registeAudioList = newArray;
                        break;
                    }
                    // Tag 16 is field 2 (result) in this class.
                    case 16: {
                        this.result = input.readUInt32();
                        break;
                    }
                    // Tag 26 is field 3 (resultMsg) in this class.
                    case 26: {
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
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Fresh instance parsed from the whole array; malformed bytes throw
         * InvalidProtocolBufferNanoException.
         */
        public static PQueryTidAllAudioRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PQueryTidAllAudioRsp(), data);
        }


        /**
         * Fresh instance, read from the stream until end of input or an end-group tag.
         */
        public static PQueryTidAllAudioRsp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PQueryTidAllAudioRsp().mergeFrom(input);
        }
    }

    /**
     * Wire layout, with no head field: fields 1 to 4 as in RegisteAudioInfo, then msgType as field
     * 5 (int32) and roles as field 6 (uint32).
     */
    final class ChannelAudioRegisteNotifyMessage extends MessageNano {
        private static volatile ChannelAudioRegisteNotifyMessage[] _emptyArray;
        public StreamCommon.ThunderStream thunderStream;
        public String cidstr;
        public String sidstr;
        public long ver;
		/**
		 * mergeFrom only ever stores one of the three type constants below, but writeTo sends any
		 * non-zero value as set.
		 */
		public int msgType;
		public int roles;

		/**
		 * No method here reads none, min or max; they do not affect encoding.
		 */
		public final static int none = 0;
		public final static int min = 5;
		public final static int max = 9807;
		
		/**
		 * The only values mergeFrom accepts for msgType; Msg_Type_None equals the default and is
		 * therefore never written.
		 */
		public final static int Msg_Type_None = 0;
		public final static int UnRegiste = 1;
		public final static int Registe = 2;

        public static ChannelAudioRegisteNotifyMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelAudioRegisteNotifyMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ChannelAudioRegisteNotifyMessage() {
            clear();
        }

        /**
         * A cleared message has msgType 0 and roles 0, and both are omitted on write.
         */
        public ChannelAudioRegisteNotifyMessage clear() {
            thunderStream = null;
            cidstr = "";
            sidstr = "";
            ver = 0L;
			msgType = 0;
			roles = 0;
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.thunderStream != null) {
                output.writeMessage(1, this.thunderStream);
            }
            if (!this.cidstr.equals("")) {
                output.writeString(2, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                output.writeString(3, this.sidstr);
            }
            if (this.ver != 0L) {
                output.writeInt64(4, this.ver);
            }
			// Written as int32, so a negative msgType would sign-extend to a 10-byte varint.
			if (this.msgType != 0) {
				output.writeInt32(5, this.msgType);
			}
			if (this.roles != 0) {
				output.writeUInt32(6, this.roles);
			}
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.thunderStream != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.thunderStream);
            }
            if (!this.cidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.cidstr);
            }
            if (!this.sidstr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.sidstr);
            }
            if (this.ver != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.ver);
            }
			if (this.msgType != 0) {
				// The size is counted under the same non-zero condition used in writeTo, with
				// int32 sizing to match writeInt32.
				size += CodedOutputByteBufferNano.computeInt32Size(5, this.msgType);
			}
			if (this.roles != 0) {
				size += CodedOutputByteBufferNano.computeUInt32Size(6, this.roles);
			}
            return size;
        }

        /**
         * Merge rules as in the other classes, except that msgType is filtered against its
         * constants.
         */
        public ChannelAudioRegisteNotifyMessage mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.thunderStream == null) {
                            this.thunderStream = new StreamCommon.ThunderStream();
                        }
                        input.readMessage(this.thunderStream);
                        break;
                    }
                    case 18: {
                        this.cidstr = input.readString();
                        break;
                    }
                    case 26: {
                        this.sidstr = input.readString();
                        break;
                    }
                    case 32: {
                        this.ver = input.readInt64();
                        break;
                    }
					// Tag 40 is field 5 as a varint; the value is checked before it is stored.
					case 40: {
						int value = input.readInt32();
						
						// unknown enum values are ignored
						switch (value) {
							case Msg_Type_None:
							case UnRegiste:
							case Registe:{
								this.msgType = value;
								break;
							}
							// A rejected value leaves msgType as it was. For example, entries 2
							// then 7 leave msgType at 2, and 7 alone leaves it at 0 from clear().
							default: {
							}
						}
						
						break;
					}
					// Tag 48 is field 6 as a varint, read with unsigned 32-bit semantics.
					case 48: {
						this.roles = input.readUInt32();
						break;
					}
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Parses the whole array into a new instance, or throws InvalidProtocolBufferNanoException
         * on malformed bytes.
         */
        public static ChannelAudioRegisteNotifyMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelAudioRegisteNotifyMessage(), data);
        }


        /**
         * Fresh instance, filled from the stream until end of input or an end-group tag.
         */
        public static ChannelAudioRegisteNotifyMessage parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ChannelAudioRegisteNotifyMessage().mergeFrom(input);
        }
    }
}
