/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live room template messages (LpfLiveroomtemplate).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Declares the live room template messages as javanano messages. Each one resets its fields in
 * clear(), writes only fields that differ from their defaults in writeTo, and counts those same
 * fields in computeSerializedSize. mergeFrom reads them back by switching on the tag, which is the
 * field number shifted left by three, or-ed with the wire type: field 2 as a string gives 2<<3|2 =
 * 18. LiveRoomInfo nests a LiveViewModule, and the response and the broadcast each wrap one
 * LiveRoomInfo. A nested message is created on its first read and merged into after that. Tag 0
 * ends a read, and so does an unknown field that cannot be skipped.
 */
public interface LpfLiveroomtemplate {
  final class LiveViewModule extends MessageNano {
    public int type;
    public String info;

    public LiveViewModule() {
      this.clear();
    }

    public LpfLiveroomtemplate.LiveViewModule clear() {
      this.type = 0;
      this.info = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.info.equals("")) {
        output.writeString(2, this.info);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!this.info.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.info);
      }
      return size;
    }

    public LpfLiveroomtemplate.LiveViewModule mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.type = input.readInt32();
            break;
          case 18:
            this.info = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveRoomInfo extends MessageNano {
    public long sid;
    public long anchorUid;
    public int anchorLiveStatus;
    public int businessType;
    public LpfUser.UserInfo anchorUserInfo;
    public LpfLiveinfo.ChannelLiveInfo channelInfo;
    public LiveViewModule liveViewModule;

    public LiveRoomInfo() {
      this.clear();
    }

    public LpfLiveroomtemplate.LiveRoomInfo clear() {
      this.sid = 0L;
      this.anchorUid = 0L;
      this.anchorLiveStatus = 0;
      this.businessType = 0;
      this.anchorUserInfo = null;
      this.channelInfo = null;
      this.liveViewModule = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        output.writeInt64(2, this.anchorUid);
      }
      if (this.anchorLiveStatus != 0) {
        output.writeInt32(3, this.anchorLiveStatus);
      }
      if (this.businessType != 0) {
        output.writeInt32(4, this.businessType);
      }
      if (this.anchorUserInfo != null) {
        output.writeMessage(5, this.anchorUserInfo);
      }
      if (this.channelInfo != null) {
        output.writeMessage(6, this.channelInfo);
      }
      if (this.liveViewModule != null) {
        output.writeMessage(7, this.liveViewModule);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.anchorUid);
      }
      if (this.anchorLiveStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.anchorLiveStatus);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.businessType);
      }
      if (this.anchorUserInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.anchorUserInfo);
      }
      if (this.channelInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.channelInfo);
      }
      if (this.liveViewModule != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.liveViewModule);
      }
      return size;
    }

    public LpfLiveroomtemplate.LiveRoomInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.anchorUid = input.readInt64();
            break;
          case 24:
            this.anchorLiveStatus = input.readInt32();
            break;
          case 32:
            this.businessType = input.readInt32();
            break;
          case 42:
            if (this.anchorUserInfo == null) {
              this.anchorUserInfo = new LpfUser.UserInfo();
            }
            input.readMessage(this.anchorUserInfo);
            break;
          case 50:
            if (this.channelInfo == null) {
              this.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
            }
            input.readMessage(this.channelInfo);
            break;
          case 58:
            if (this.liveViewModule == null) {
              this.liveViewModule = new LiveViewModule();
            }
            input.readMessage(this.liveViewModule);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetLiveRoomInfoReq extends MessageNano {
    public long sid;

    public GetLiveRoomInfoReq() {
      this.clear();
    }

    public LpfLiveroomtemplate.GetLiveRoomInfoReq clear() {
      this.sid = 0L;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      return size;
    }

    public LpfLiveroomtemplate.GetLiveRoomInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  /**
   * Unlike the generated javanano class, which has static parseFrom methods, this stub has none,
   * so bytes are decoded by calling MessageNano.mergeFrom on a new instance.
   */
  final class GetLiveRoomInfoResp extends MessageNano {
    public int code;
    public long timestamp;
    public LiveRoomInfo liveRoomInfo;

    public GetLiveRoomInfoResp() {
      this.clear();
    }

    public LpfLiveroomtemplate.GetLiveRoomInfoResp clear() {
      this.code = 0;
      this.timestamp = 0L;
      this.liveRoomInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.timestamp != 0L) {
        output.writeInt64(2, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        output.writeMessage(3, this.liveRoomInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.liveRoomInfo);
      }
      return size;
    }

    public LpfLiveroomtemplate.GetLiveRoomInfoResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 16:
            this.timestamp = input.readInt64();
            break;
          case 26:
            if (this.liveRoomInfo == null) {
              this.liveRoomInfo = new LiveRoomInfo();
            }
            input.readMessage(this.liveRoomInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class UpdateLiveRoomInfoBroadcast extends MessageNano {
    public long timestamp;
    public LiveRoomInfo liveRoomInfo;

    public UpdateLiveRoomInfoBroadcast() {
      this.clear();
    }

    public LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast clear() {
      this.timestamp = 0L;
      this.liveRoomInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeInt64(1, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        output.writeMessage(2, this.liveRoomInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.liveRoomInfo);
      }
      return size;
    }

    public LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.timestamp = input.readInt64();
            break;
          case 18:
            if (this.liveRoomInfo == null) {
              this.liveRoomInfo = new LiveRoomInfo();
            }
            input.readMessage(this.liveRoomInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast) MessageNano.mergeFrom(new LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast(), data);
    }
  }

  final class LiveInterConnectingViewInfo extends MessageNano {
    public LpfLiveinterconnect.LiveInterconnectingInfo connectingInfo;

    public LiveInterConnectingViewInfo() {
      this.clear();
    }

    public LpfLiveroomtemplate.LiveInterConnectingViewInfo clear() {
      this.connectingInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.connectingInfo != null) {
        output.writeMessage(1, this.connectingInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.connectingInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.connectingInfo);
      }
      return size;
    }

    public LpfLiveroomtemplate.LiveInterConnectingViewInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.connectingInfo == null) {
              this.connectingInfo = new LpfLiveinterconnect.LiveInterconnectingInfo();
            }
            input.readMessage(this.connectingInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }
}
