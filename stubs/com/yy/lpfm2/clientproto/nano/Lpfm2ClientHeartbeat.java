/*
 * Stand-in for the outside protocol SDK's generated javanano classes: heartbeat messages (Lpfm2ClientHeartbeat).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Heartbeat request and reply, with zero and empty fields left off the wire and the reply's nested
 * BaseResp created only when its tag arrives, as generated javanano code does. Unlike the
 * generated classes, this stub has no static parseFrom helpers, so callers must decode into a new
 * instance through MessageNano.mergeFrom.
 */
public interface Lpfm2ClientHeartbeat {
  final class HeartbeatReq extends MessageNano {
    public int backgroundFlag;
    public int heartbeatType;
    public String sid;
    public String ssid;

    public HeartbeatReq() {
      this.clear();
    }

    public Lpfm2ClientHeartbeat.HeartbeatReq clear() {
      this.backgroundFlag = 0;
      this.heartbeatType = 0;
      this.sid = "";
      this.ssid = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.backgroundFlag != 0) {
        output.writeInt32(1, this.backgroundFlag);
      }
      if (this.heartbeatType != 0) {
        output.writeInt32(2, this.heartbeatType);
      }
      if (!this.sid.equals("")) {
        output.writeString(3, this.sid);
      }
      if (!this.ssid.equals("")) {
        output.writeString(4, this.ssid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.backgroundFlag != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.backgroundFlag);
      }
      if (this.heartbeatType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.heartbeatType);
      }
      if (!this.sid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.sid);
      }
      if (!this.ssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.ssid);
      }
      return size;
    }

    public Lpfm2ClientHeartbeat.HeartbeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.backgroundFlag = input.readInt32();
            break;
          case 16:
            this.heartbeatType = input.readInt32();
            break;
          case 26:
            this.sid = input.readString();
            break;
          case 34:
            this.ssid = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class HeartbeatResp extends MessageNano {
    public Lpfm2ClientBase.BaseResp baseResp;

    public HeartbeatResp() {
      this.clear();
    }

    public Lpfm2ClientHeartbeat.HeartbeatResp clear() {
      this.baseResp = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.baseResp != null) {
        output.writeMessage(1, this.baseResp);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.baseResp != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.baseResp);
      }
      return size;
    }

    public Lpfm2ClientHeartbeat.HeartbeatResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.baseResp == null) {
              this.baseResp = new Lpfm2ClientBase.BaseResp();
            }
            input.readMessage(this.baseResp);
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
