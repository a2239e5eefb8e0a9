/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live info messages (LpfLiveinfo).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LpfLiveinfo {
  /**
   * This stub's messages have no static parseFrom methods, unlike the classes javanano generates,
   * which give every message parseFrom(byte[]) and parseFrom(CodedInputByteBufferNano); to decode
   * here, call mergeFrom on a new instance or use MessageNano.mergeFrom.
   */
  final class LiveInfo extends MessageNano {

    public LiveInfo() {
      this.clear();
    }

    public LpfLiveinfo.LiveInfo clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinfo.LiveInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetLiveInfoByUidReq extends MessageNano {
    public long uid;
    public int liveBzType;

    public GetLiveInfoByUidReq() {
      this.clear();
    }

    public LpfLiveinfo.GetLiveInfoByUidReq clear() {
      this.uid = 0L;
      this.liveBzType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.uid != 0L) {
        output.writeInt64(1, this.uid);
      }
      if (this.liveBzType != 0) {
        output.writeInt32(2, this.liveBzType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.uid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
      }
      if (this.liveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.liveBzType);
      }
      return size;
    }

    public LpfLiveinfo.GetLiveInfoByUidReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.uid = input.readInt64();
            break;
          case 16:
            this.liveBzType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetLiveInfoByUidResp extends MessageNano {
    public LiveInfo liveInfo;

    public GetLiveInfoByUidResp() {
      this.clear();
    }

    public LpfLiveinfo.GetLiveInfoByUidResp clear() {
      this.liveInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.liveInfo != null) {
        output.writeMessage(1, this.liveInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.liveInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.liveInfo);
      }
      return size;
    }

    public LpfLiveinfo.GetLiveInfoByUidResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.liveInfo == null) {
              this.liveInfo = new LiveInfo();
            }
            input.readMessage(this.liveInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ChannelLiveInfo extends MessageNano {
    public String streamRoomId;
    public boolean channelClose;
    public int liveStatus;
    public String title;
    public String uploadCoverUrl;

    public ChannelLiveInfo() {
      this.clear();
    }

    public LpfLiveinfo.ChannelLiveInfo clear() {
      this.streamRoomId = "";
      this.channelClose = false;
      this.liveStatus = 0;
      this.title = "";
      this.uploadCoverUrl = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.streamRoomId.equals("")) {
        output.writeString(1, this.streamRoomId);
      }
      if (this.channelClose) {
        output.writeBool(2, this.channelClose);
      }
      if (this.liveStatus != 0) {
        output.writeInt32(3, this.liveStatus);
      }
      if (!this.title.equals("")) {
        output.writeString(4, this.title);
      }
      if (!this.uploadCoverUrl.equals("")) {
        output.writeString(5, this.uploadCoverUrl);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.streamRoomId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.streamRoomId);
      }
      if (this.channelClose) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.channelClose);
      }
      if (this.liveStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.liveStatus);
      }
      if (!this.title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.title);
      }
      if (!this.uploadCoverUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.uploadCoverUrl);
      }
      return size;
    }

    public LpfLiveinfo.ChannelLiveInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.streamRoomId = input.readString();
            break;
          case 16:
            this.channelClose = input.readBool();
            break;
          case 24:
            this.liveStatus = input.readInt32();
            break;
          case 34:
            this.title = input.readString();
            break;
          case 42:
            this.uploadCoverUrl = input.readString();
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
