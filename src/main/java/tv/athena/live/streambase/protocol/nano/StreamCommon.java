/*
 * Defines shared integer codes and five protobuf-nano message types that carry trace data, stream
 * counts, numeric ids, a typed pair of string ids and a request header. Every message follows the
 * same cycle. The constructor calls clear to set defaults, writeTo emits only fields that differ
 * from their default, computeSerializedSize adds up exactly those same fields, and mergeFrom reads
 * tags back until the input ends. Enum-like int fields are checked against fixed value sets on
 * read, while counters and ids accept any value. The parseFrom helpers merge into a fresh
 * instance, so anything the bytes leave out comes back as its default.
 */
package tv.athena.live.streambase.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Interface fields are implicitly public static final and nested classes implicitly public static,
 * so all codes and message classes are reached as StreamCommon.X without an instance.
 */
public interface StreamCommon {
  int COM_RES_OK = 0;
  int COM_RES_FAIL = 1;
  /**
   * The values 0 to 19 here are exactly the set TraceContext.mergeFrom keeps for origin. Adding a
   * constant without extending that switch makes parsed messages silently drop it.
   */
  int TRC_ORIG_INIT = 0;
  int TRC_ORIG_MARJOR_REG_SOLO = 1;
  int TRC_ORIG_MARJOR_REG_LINK = 2;
  int TRC_ORIG_MARJOR_REG_LINK_ACCEPT = 3;
  int TRC_ORIG_HEARTBEAT_REG_SOLO = 4;
  int TRC_ORIG_HEARTBEAT_REG_LINK = 5;
  int TRC_ORIG_HEARTBEAT_REG_LINK_ACCEPT = 6;
  int TRC_ORIG_STOPAV_SOLO = 7;
  int TRC_ORIG_STOPAV_LINK = 8;
  int TRC_ORIG_ACCEPT_STOPAV_LINK = 9;
  int TRC_ORIG_TIMER_AUTH_NOTIFY = 10;
  int TRC_ORIG_TIMER_FIX_SNAPSHOT = 11;
  int TRC_ORIG_TIMER_FIX_MIXLIVE_DATA = 12;
  int TRC_ORIG_TRANS_FIRST_AUTH_SUCC = 13;
  int TRC_ORIG_TRANS_AUTH_NOTIFY = 14;
  int TRC_ORIG_ADMIN_DO_MIX = 15;
  int TRC_ORIG_ADMIN_AUTH_NOTIFY = 16;
  int TRC_ORIG_TIMER_MIXPLAY_AUTH_NOTIFY = 17;
  int TRC_ORIG_TIMER_EXPIRED_COVERINFO_NOTIFY = 18;
  int TRC_ORIG_TIMER_SYNC_CROSS_COVERINFO_NOTIFY = 19;
  int SM_INIT = 0;
  int SM_RAW = 1;
  int SM_RAW2 = 2;
  int SM_MIX = 3;
  int SINGLE_MIX = 4;
  int SM_TRANS_CODE = 5;
  /**
   * The CT_ values are the ones StreamReqHead.mergeFrom keeps for clientType: 0, 100 to 110, 404
   * and 1000. CT_MIN and CT_MAX are in that list too, so on read they pass just like real client
   * types.
   */
  int CT_MIN = 0;
  int CT_PC = 100;
  int CT_WEB = 101;
  int CT_ANDROID = 102;
  int CT_IOS = 103;
  int CT_MOB = 104;
  int CT_WP = 105;
  int CT_WEB_HLS = 106;
  int CT_WEB_FLV = 107;
  int CT_WEBSOCKET_H5 = 108;
  int CT_WEBRTC = 109;
  int CT_RTMP = 110;
  int CT_UNKNOWN = 404;
  int CT_MAX = 1000;
  int ST_INIT = 0;
  int ST_AUDIO = 1;
  int ST_VIDEO = 2;
  int ST_GROUP = 3;
  int ST_BC_AUDIO = 4;
  int ST_BC_GROUP = 5;
  int FT_INIT = 0;
  int FT_CLI = 1;
  int FT_SRV = 2;
  /**
   * The kLianMai values are sparse (0, 3, 4, 5, 7, 9, 11, ...), so they can't be treated as a
   * contiguous range or used as array indexes.
   */
  int kLianMaiInit = 0;
  int kLianMaiPcTouPing = 3;
  int kLianMaiShuangShouJi = 4;
  int kLianMaiWaiSheKaiBo = 5;
  int kLianMaiQiRen = 7;
  int kLianMaiJiuRen = 9;
  int kLianMaiLiangRenTongpin = 11;
  int kLianMaiYiQiBo = 17;
  int kLianMaiHuanLeLanQiu = 18;
  int kLianMaiChihuo = 19;
  int kLianMaiBiaoQingXiaoXiao = 20;
  int kLianMaiPkXiaoYouXi = 21;
  int kLianMaiPVPGame = 22;
  int kLianMaiSanRen = 30;
  int kLianMaiBattleBoss = 31;
  int kLianMaiHuanledou = 87;
  int kLianMaiZhuaWaWa = 88;
  int kLianMaiJueZhanTianMingQuan = 89;
  int kYYLiveLianmaiQiren = 107;
  int kYuezhanLianmaiLiuren = 116;
  /**
   * The kXiaoMi values lie from 1000 to 2000, above every kLianMai, kYY and kYuezhan value, the
   * highest of which is 116.
   */
  int kXiaoMiMin = 1000;
  int kXiaoMiLinkTwoAnchor = 1001;
  int kXiaoMiMax = 2000;
  int AUTH_NONE = 0;
  int AUTH_AUDIO_SEND = 1;
  int AUTH_VIDEO_SEND = 2;
  int AUTH_AUDIO_FORWARD_SEND = 3;
  int AUTH_VIDEO_FORWARD_SEND = 4;
  int STREAM_AUTH_ORIGIN_NONE = 0;
  int STREAM_AUTH_ORIGIN_TIMER = 1;
  int STREAM_AUTH_ORIGIN_STREAM_MANAGER = 2;
  /**
   * None shares the value 0 with the other *_NONE and *_INIT codes. The auth result codes start at
   * 1, so 0 means no result.
   */
  int None = 0;
  int STREAM_AUTH_RESULT_CODE_OK = 1;
  int STREAM_AUTH_RESULT_CODE_FAIL = 2;
  int STREAM_AUTH_RESULT_CODE_UNABLEAUTH = 3;
  int STREAM_AUTH_NOTIFY_STATE_OK = 0;
  int STREAM_AUTH_NOTIFY_STATE_FAIL = 1;
  /**
   * STREAM_SYS_ 0 and 1 are the only values StreamReqHead.mergeFrom keeps for streamSysVer.
   */
  int STREAM_SYS_INIT = 0;
  int STREAM_SYS_THUNDER = 1;

  /**
   * Carries a trace id, an origin code, a retry counter and a timestamp as fields 1 to 4. These
   * appear in mergeFrom as wire tags 10, 16, 24 and 32.
   */
  final class TraceContext extends MessageNano {
    /**
     * One zero-length array exists per class and is created lazily. Because it has no elements,
     * sharing it among callers exposes no state.
     */
    private static volatile TraceContext[] _emptyArray;
    public String traceid;
    public int origin;
    public int retry;
    public long timestamp;

    public static TraceContext[] emptyArray() {
      // Double-checked locking. The volatile field makes the array built inside the lock visible
      // to threads that take the unlocked fast path. The lock is InternalNano's shared one, so
      // contention happens only on first use.
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TraceContext[0];
          }
        }
      }
      return _emptyArray;
    }

    public TraceContext() {
      // Relies on clear so that strings start empty rather than null. writeTo calls equals on them
      // and would throw NullPointerException if one were null.
      this.clear();
    }

    public StreamCommon.TraceContext clear() {
      this.traceid = "";
      this.origin = 0;
      this.retry = 0;
      this.timestamp = 0L;
      // -1 marks the cached serialized size as not yet computed, so after a reset MessageNano
      // recomputes the size instead of reusing a stale length.
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only non-default values are written. A reader treats an absent field as its default, so
      // zero and empty values round-trip without using any bytes.
      if (!this.traceid.equals("")) {
        output.writeString(1, this.traceid);
      }

      if (this.origin != 0) {
        // origin goes out as int32, so a negative value takes ten bytes. retry below uses uint32,
        // where a negative int takes five.
        output.writeInt32(2, this.origin);
      }

      if (this.retry != 0) {
        output.writeUInt32(3, this.retry);
      }

      if (this.timestamp != 0L) {
        output.writeInt64(4, this.timestamp);
      }

      super.writeTo(output);
    }

    /**
     * Must count exactly the fields writeTo emits, with the same checks and encodings. If the two
     * drift apart, the size used to allocate or length-prefix the message won't match the bytes
     * actually written.
     */
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.traceid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.traceid);
      }

      if (this.origin != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.origin);
      }

      if (this.retry != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, this.retry);
      }

      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
      }

      return size;
    }

    public StreamCommon.TraceContext mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while(true) {
        // Each tag is (fieldNumber << 3) | wireType. For example, traceid is (1 << 3) | 2 = 10 for
        // a length-delimited string, and origin is (2 << 3) | 0 = 16 for a varint. Tag 0 means the
        // input is exhausted.
        tag = input.readTag();
        switch(tag) {
          case 0:
            return this;
          case 10:
            this.traceid = input.readString();
            break;
          case 16: {
            int value = input.readInt32();
            // A value outside 0 to 19 is consumed but discarded, so origin keeps whatever it held
            // before; reading 25 into a fresh instance leaves 0. The accepted cases fall through
            // to default's break, which ends only the inner switch.
            switch(value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
              case 11:
              case 12:
              case 13:
              case 14:
              case 15:
              case 16:
              case 17:
              case 18:
              case 19:
                this.origin = value;
              default:
                break;
            }
            break;
          }
          case 24:
            // Scalars are overwritten, not accumulated. If a field appears twice, the last
            // occurrence wins, and fields that don't appear keep their current values.
            this.retry = input.readUInt32();
            break;
          case 32:
            this.timestamp = input.readInt64();
            break;
          default:
            // parseUnknownField skips fields this class doesn't define, so a sender can add new
            // fields. It returns false on an end-group tag, and that ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    /**
     * Merges into a new instance, so unset fields keep clear's defaults. Malformed or truncated
     * bytes surface as InvalidProtocolBufferNanoException.
     */
    public static StreamCommon.TraceContext parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (StreamCommon.TraceContext)MessageNano.mergeFrom(new StreamCommon.TraceContext(), data);
    }

    public static StreamCommon.TraceContext parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads until tag 0 or an end-group tag. When this message is embedded in a larger buffer,
      // the input must already be limited to its length, or parsing will run into the data that
      // follows.
      return (new StreamCommon.TraceContext()).mergeFrom(input);
    }
  }

  /**
   * Holds seven counters written as uint32 under fields 1 to 7. All are varints, so their tags in
   * mergeFrom are field << 3: 8, 16, and so on up to 56.
   */
  final class StreamNum extends MessageNano {
    private static volatile StreamNum[] _emptyArray;
    public int aRawNum;
    public int vRawNum;
    public int aMixNum;
    public int vMixNum;
    public int vTranNum;
    public int gNum;
    /**
     * Unlike the enum-like fields of the other messages, lianmaiType is read with no value check.
     * Any number is kept, including one that matches no kLianMai constant.
     */
    public int lianmaiType;

    public static StreamNum[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StreamNum[0];
          }
        }
      }
      return _emptyArray;
    }

    public StreamNum() {
      this.clear();
    }

    public StreamCommon.StreamNum clear() {
      this.aRawNum = 0;
      this.vRawNum = 0;
      this.aMixNum = 0;
      this.vMixNum = 0;
      this.vTranNum = 0;
      this.gNum = 0;
      this.lianmaiType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.aRawNum != 0) {
        // uint32 encodes the int's bit pattern as unsigned. A negative count therefore writes five
        // bytes and reads back as the same negative int.
        output.writeUInt32(1, this.aRawNum);
      }

      if (this.vRawNum != 0) {
        output.writeUInt32(2, this.vRawNum);
      }

      if (this.aMixNum != 0) {
        output.writeUInt32(3, this.aMixNum);
      }

      if (this.vMixNum != 0) {
        output.writeUInt32(4, this.vMixNum);
      }

      if (this.vTranNum != 0) {
        output.writeUInt32(5, this.vTranNum);
      }

      if (this.gNum != 0) {
        output.writeUInt32(6, this.gNum);
      }

      if (this.lianmaiType != 0) {
        output.writeUInt32(7, this.lianmaiType);
      }

      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.aRawNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.aRawNum);
      }

      if (this.vRawNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(2, this.vRawNum);
      }

      if (this.aMixNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, this.aMixNum);
      }

      if (this.vMixNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(4, this.vMixNum);
      }

      if (this.vTranNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(5, this.vTranNum);
      }

      if (this.gNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(6, this.gNum);
      }

      if (this.lianmaiType != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(7, this.lianmaiType);
      }

      return size;
    }

    public StreamCommon.StreamNum mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
        int tag = input.readTag();
        // Every field here is a varint, so each tag is field << 3; for lianmaiType, 7 << 3 = 56.
        switch(tag) {
          case 0:
            return this;
          case 8:
            this.aRawNum = input.readUInt32();
            break;
          case 16:
            this.vRawNum = input.readUInt32();
            break;
          case 24:
            this.aMixNum = input.readUInt32();
            break;
          case 32:
            this.vMixNum = input.readUInt32();
            break;
          case 40:
            this.vTranNum = input.readUInt32();
            break;
          case 48:
            this.gNum = input.readUInt32();
            break;
          case 56:
            this.lianmaiType = input.readUInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static StreamCommon.StreamNum parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (StreamCommon.StreamNum)MessageNano.mergeFrom(new StreamCommon.StreamNum(), data);
    }

    public static StreamCommon.StreamNum parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new StreamCommon.StreamNum()).mergeFrom(input);
    }
  }

  /**
   * Four numeric ids under fields 1 to 4, all encoded as uint32 and read back with no range check.
   */
  final class XId extends MessageNano {
    private static volatile XId[] _emptyArray;
    public int appid;
    public int uid;
    public int cid;
    public int sid;

    public static XId[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new XId[0];
          }
        }
      }
      return _emptyArray;
    }

    public XId() {
      this.clear();
    }

    public StreamCommon.XId clear() {
      this.appid = 0;
      this.uid = 0;
      this.cid = 0;
      this.sid = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.appid != 0) {
        output.writeUInt32(1, this.appid);
      }

      if (this.uid != 0) {
        output.writeUInt32(2, this.uid);
      }

      if (this.cid != 0) {
        output.writeUInt32(3, this.cid);
      }

      if (this.sid != 0) {
        output.writeUInt32(4, this.sid);
      }

      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.appid != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.appid);
      }

      if (this.uid != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(2, this.uid);
      }

      if (this.cid != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, this.cid);
      }

      if (this.sid != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(4, this.sid);
      }

      return size;
    }

    public StreamCommon.XId mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
        int tag = input.readTag();
        switch(tag) {
          case 0:
            return this;
          case 8:
            // readUInt32 returns a Java int, so a wire value of 3000000000 lands here as
            // -1294967296. A caller needing the unsigned number must widen it with
            // Integer.toUnsignedLong.
            this.appid = input.readUInt32();
            break;
          case 16:
            this.uid = input.readUInt32();
            break;
          case 24:
            this.cid = input.readUInt32();
            break;
          case 32:
            this.sid = input.readUInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    /**
     * Same contract as the other byte-array parseFrom helpers: absent fields stay at their
     * defaults, and bad input throws.
     */
    public static StreamCommon.XId parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (StreamCommon.XId)MessageNano.mergeFrom(new StreamCommon.XId(), data);
    }

    public static StreamCommon.XId parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new StreamCommon.XId()).mergeFrom(input);
    }
  }

  /**
   * Pairs a type code with two string ids. type is int32 field 1 (tag 8), and the strings are
   * fields 2 and 3 (tags 18 and 26).
   */
  final class ThunderStream extends MessageNano {
    private static volatile ThunderStream[] _emptyArray;
    public int type;
    public String thunderUid;
    public String thunderRoom;

    public static ThunderStream[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ThunderStream[0];
          }
        }
      }
      return _emptyArray;
    }

    public ThunderStream() {
      this.clear();
    }

    public StreamCommon.ThunderStream clear() {
      this.type = 0;
      this.thunderUid = "";
      this.thunderRoom = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }

      // An empty thunderUid or thunderRoom is omitted, so the reader cannot tell an explicitly
      // empty string from an unset one.
      if (!this.thunderUid.equals("")) {
        output.writeString(2, this.thunderUid);
      }

      if (!this.thunderRoom.equals("")) {
        output.writeString(3, this.thunderRoom);
      }

      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }

      if (!this.thunderUid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.thunderUid);
      }

      if (!this.thunderRoom.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.thunderRoom);
      }

      return size;
    }

    public StreamCommon.ThunderStream mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while(true) {
        tag = input.readTag();
        switch(tag) {
          case 0:
            return this;
          case 8: {
            int value = input.readInt32();
            // type keeps only 0 to 5. Any other value is read and dropped, leaving the previous
            // type in place.
            switch(value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                this.type = value;
              default:
                break;
            }
            break;
          }
          case 18:
            this.thunderUid = input.readString();
            break;
          case 26:
            this.thunderRoom = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static StreamCommon.ThunderStream parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (StreamCommon.ThunderStream)MessageNano.mergeFrom(new StreamCommon.ThunderStream(), data);
    }

    public static StreamCommon.ThunderStream parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new StreamCommon.ThunderStream()).mergeFrom(input);
    }
  }

  /**
   * Request header spread over fields 1 to 13: a sequence number, string ids, a 64-bit uid, a
   * client type, a stream system version and several version strings.
   */
  final class StreamReqHead extends MessageNano {
    private static volatile StreamReqHead[] _emptyArray;
    /**
     * seq and uid64 travel as uint64 but are held in Java longs, so values above Long.MAX_VALUE
     * appear negative here.
     */
    public long seq;
    public String appidstr;
    public String bidstr;
    public String cidstr;
    public String sidstr;
    public long uid64;
    public int clientType;
    public String clientVer;
    public int streamSysVer;
    public String app;
    public String playersdkVer;
    public String thundersdkVer;
    public String streamsdkVer;

    public static StreamReqHead[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StreamReqHead[0];
          }
        }
      }
      return _emptyArray;
    }

    public StreamReqHead() {
      this.clear();
    }

    public StreamCommon.StreamReqHead clear() {
      this.seq = 0L;
      this.appidstr = "";
      this.bidstr = "";
      this.cidstr = "";
      this.sidstr = "";
      this.uid64 = 0L;
      this.clientType = 0;
      this.clientVer = "";
      this.streamSysVer = 0;
      this.app = "";
      this.playersdkVer = "";
      this.thundersdkVer = "";
      this.streamsdkVer = "";
      this.cachedSize = -1;
      return this;
    }

    /**
     * Fields are written in ascending field number. mergeFrom accepts them in any order, so the
     * order matters only for byte-exact comparisons.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.seq != 0L) {
        output.writeUInt64(1, this.seq);
      }

      if (!this.appidstr.equals("")) {
        output.writeString(2, this.appidstr);
      }

      if (!this.bidstr.equals("")) {
        output.writeString(3, this.bidstr);
      }

      if (!this.cidstr.equals("")) {
        output.writeString(4, this.cidstr);
      }

      if (!this.sidstr.equals("")) {
        output.writeString(5, this.sidstr);
      }

      if (this.uid64 != 0L) {
        output.writeUInt64(6, this.uid64);
      }

      if (this.clientType != 0) {
        output.writeInt32(7, this.clientType);
      }

      if (!this.clientVer.equals("")) {
        output.writeString(8, this.clientVer);
      }

      if (this.streamSysVer != 0) {
        output.writeInt32(9, this.streamSysVer);
      }

      if (!this.app.equals("")) {
        output.writeString(10, this.app);
      }

      if (!this.playersdkVer.equals("")) {
        output.writeString(11, this.playersdkVer);
      }

      if (!this.thundersdkVer.equals("")) {
        output.writeString(12, this.thundersdkVer);
      }

      if (!this.streamsdkVer.equals("")) {
        output.writeString(13, this.streamsdkVer);
      }

      super.writeTo(output);
    }

    /**
     * Each string adds a tag byte, a length varint and its UTF-8 bytes. For example, app = "abc"
     * at field 10 costs 1 + 1 + 3 = 5 bytes.
     */
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.seq != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.seq);
      }

      if (!this.appidstr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.appidstr);
      }

      if (!this.bidstr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.bidstr);
      }

      if (!this.cidstr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.cidstr);
      }

      if (!this.sidstr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.sidstr);
      }

      if (this.uid64 != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(6, this.uid64);
      }

      if (this.clientType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.clientType);
      }

      if (!this.clientVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.clientVer);
      }

      if (this.streamSysVer != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.streamSysVer);
      }

      if (!this.app.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.app);
      }

      if (!this.playersdkVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.playersdkVer);
      }

      if (!this.thundersdkVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.thundersdkVer);
      }

      if (!this.streamsdkVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.streamsdkVer);
      }

      return size;
    }

    public StreamCommon.StreamReqHead mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while(true) {
        tag = input.readTag();
        // Field 13, a string, gives (13 << 3) | 2 = 106. Every tag through field 15 fits in a
        // single varint byte.
        switch(tag) {
          case 0:
            return this;
          case 8:
            this.seq = input.readUInt64();
            break;
          case 18:
            this.appidstr = input.readString();
            break;
          case 26:
            this.bidstr = input.readString();
            break;
          case 34:
            this.cidstr = input.readString();
            break;
          case 42:
            this.sidstr = input.readString();
            break;
          case 48:
            this.uid64 = input.readUInt64();
            break;
          case 56: {
            int value = input.readInt32();
            // Only the CT_ values are kept. For example, 111 falls outside the list and leaves
            // clientType unchanged, while 404 and 1000 are both kept.
            switch(value) {
              case 0:
              case 100:
              case 101:
              case 102:
              case 103:
              case 104:
              case 105:
              case 106:
              case 107:
              case 108:
              case 109:
              case 110:
              case 404:
              case 1000:
                this.clientType = value;
              default:
                break;
            }
            break;
          }
          case 66:
            this.clientVer = input.readString();
            break;
          case 72: {
            int value = input.readInt32();
            // streamSysVer keeps only 0 or 1. A 2 on the wire is read and ignored.
            switch(value) {
              case 0:
              case 1:
                this.streamSysVer = value;
              default:
                break;
            }
            break;
          }
          case 82:
            this.app = input.readString();
            break;
          case 90:
            this.playersdkVer = input.readString();
            break;
          case 98:
            this.thundersdkVer = input.readString();
            break;
          case 106:
            this.streamsdkVer = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static StreamCommon.StreamReqHead parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (StreamCommon.StreamReqHead)MessageNano.mergeFrom(new StreamCommon.StreamReqHead(), data);
    }

    /**
     * Builds a fresh header from the stream and reads until tag 0, so the caller must bound the
     * input when the header sits inside a larger message.
     */
    public static StreamCommon.StreamReqHead parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new StreamCommon.StreamReqHead()).mergeFrom(input);
    }
  }
}
