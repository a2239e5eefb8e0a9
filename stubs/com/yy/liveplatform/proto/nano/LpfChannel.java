/*
 * Stand-in for the outside protocol SDK's generated javanano classes: channel entrance messages (LpfChannel).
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

public interface LpfChannel {
  final class EntranceChannelReq extends MessageNano {
    public long sid;
    public long uid;
    public boolean op;
    public String userName;
    public String password;
    public String token;
    public String positionToken;
    public String extend;

    public EntranceChannelReq() {
      this.clear();
    }

    public LpfChannel.EntranceChannelReq clear() {
      this.sid = 0L;
      this.uid = 0L;
      this.op = false;
      this.userName = "";
      this.password = "";
      this.token = "";
      this.positionToken = "";
      this.extend = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.uid != 0L) {
        output.writeInt64(2, this.uid);
      }
      if (this.op) {
        output.writeBool(3, this.op);
      }
      if (!this.userName.equals("")) {
        output.writeString(4, this.userName);
      }
      if (!this.password.equals("")) {
        output.writeString(5, this.password);
      }
      if (!this.token.equals("")) {
        output.writeString(6, this.token);
      }
      if (!this.positionToken.equals("")) {
        output.writeString(7, this.positionToken);
      }
      if (!this.extend.equals("")) {
        output.writeString(8, this.extend);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.uid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.uid);
      }
      if (this.op) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.op);
      }
      if (!this.userName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.userName);
      }
      if (!this.password.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.password);
      }
      if (!this.token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.token);
      }
      if (!this.positionToken.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.positionToken);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.extend);
      }
      return size;
    }

    public LpfChannel.EntranceChannelReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.uid = input.readInt64();
            break;
          case 24:
            this.op = input.readBool();
            break;
          case 34:
            this.userName = input.readString();
            break;
          case 42:
            this.password = input.readString();
            break;
          case 50:
            this.token = input.readString();
            break;
          case 58:
            this.positionToken = input.readString();
            break;
          case 66:
            this.extend = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class EntranceChannelResp extends MessageNano {
    public int code;
    public String message;

    public EntranceChannelResp() {
      this.clear();
    }

    public LpfChannel.EntranceChannelResp clear() {
      this.code = 0;
      this.message = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.message.equals("")) {
        output.writeString(2, this.message);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }
      return size;
    }

    public LpfChannel.EntranceChannelResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.message = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class InviteUserToChannelNotice extends MessageNano {

    public InviteUserToChannelNotice() {
      this.clear();
    }

    public LpfChannel.InviteUserToChannelNotice clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfChannel.InviteUserToChannelNotice mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static LpfChannel.InviteUserToChannelNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfChannel.InviteUserToChannelNotice) MessageNano.mergeFrom(new LpfChannel.InviteUserToChannelNotice(), data);
    }
  }

  final class InviteUserToChannelResp extends MessageNano {
    public int code;

    public InviteUserToChannelResp() {
      this.clear();
    }

    public LpfChannel.InviteUserToChannelResp clear() {
      this.code = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    public LpfChannel.InviteUserToChannelResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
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
