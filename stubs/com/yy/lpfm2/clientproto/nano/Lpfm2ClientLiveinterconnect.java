/*
 * Stand-in for the outside protocol SDK's generated javanano classes: interconnect (link mic) messages (Lpfm2ClientLiveinterconnect).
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
 * Imitates the SDK's generated interconnect messages as javanano MessageNano subclasses. Every
 * class here except LiveInterconnectHeartbeatReq declares no fields. For those, clear only resets
 * cachedSize to -1, and mergeFrom reads each tag and skips it until tag 0 or a field it cannot
 * parse, so no data is kept. Those classes also do not override writeTo or computeSerializedSize,
 * so they encode to no bytes of their own. LiveInterconnectHeartbeatReq alone carries sid, ssid
 * and interconnectBzType, and writes each one only when it differs from its empty or zero default.
 */
public interface Lpfm2ClientLiveinterconnect {
  final class InviteLiveInterconnectReq extends MessageNano {

    public InviteLiveInterconnectReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class InviteLiveInterconnectResp extends MessageNano {

    public InviteLiveInterconnectResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReportReceiveInviteLiveInterconnectUnicastReq extends MessageNano {

    public ReportReceiveInviteLiveInterconnectUnicastReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReportReceiveInviteLiveInterconnectUnicastResp extends MessageNano {

    public ReportReceiveInviteLiveInterconnectUnicastResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReportReceiveInviteLiveInterconnectUnicastResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReplyInviteLiveInterconnectReq extends MessageNano {

    public ReplyInviteLiveInterconnectReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReplyInviteLiveInterconnectResp extends MessageNano {

    public ReplyInviteLiveInterconnectResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReplyInviteLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CloseLiveInterconnectReq extends MessageNano {

    public CloseLiveInterconnectReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.CloseLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CloseLiveInterconnectResp extends MessageNano {

    public CloseLiveInterconnectResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.CloseLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveInterconnectHeartbeatReq extends MessageNano {
    public String sid;
    public String ssid;
    public int interconnectBzType;

    public LiveInterconnectHeartbeatReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq clear() {
      this.sid = "";
      this.ssid = "";
      this.interconnectBzType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sid.equals("")) {
        output.writeString(1, this.sid);
      }
      if (!this.ssid.equals("")) {
        output.writeString(2, this.ssid);
      }
      if (this.interconnectBzType != 0) {
        output.writeInt32(3, this.interconnectBzType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sid);
      }
      if (!this.ssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.ssid);
      }
      if (this.interconnectBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.interconnectBzType);
      }
      return size;
    }

    /**
     * Tags 10, 18 and 24 are this stub's field numbers 1, 2 and 3, each shifted left three bits
     * and combined with wire type 2 for the two strings and 0 for the int, so (1<<3)|2 = 10. They
     * match the numbers passed in writeTo, so a round trip through writeTo and mergeFrom restores
     * all three fields.
     */
    public Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.sid = input.readString();
            break;
          case 18:
            this.ssid = input.readString();
            break;
          case 24:
            this.interconnectBzType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveInterconnectHeartbeatResp extends MessageNano {

    public LiveInterconnectHeartbeatResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectHeartbeatResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class InviteLiveInterconnectUnicast extends MessageNano {

    public InviteLiveInterconnectUnicast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class InviteLiveInterconnectResultUnicast extends MessageNano {

    public InviteLiveInterconnectResultUnicast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.InviteLiveInterconnectResultUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveInterconnectUpdateBroadcast extends MessageNano {

    public LiveInterconnectUpdateBroadcast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveInterconnectInfosUnicast extends MessageNano {

    public LiveInterconnectInfosUnicast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectInfosUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveInterconnectUpdateUnicast extends MessageNano {

    public LiveInterconnectUpdateUnicast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.LiveInterconnectUpdateUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ApplyInterconnectReq extends MessageNano {

    public ApplyInterconnectReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ApplyInterconnectResp extends MessageNano {

    public ApplyInterconnectResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ApplyInterconnectUpdateUnicast extends MessageNano {

    public ApplyInterconnectUpdateUnicast() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectUpdateUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ApplyInterconnectUpdateUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReconnectReq extends MessageNano {

    public ReconnectReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReconnectReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ReconnectResp extends MessageNano {

    public ReconnectResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.ReconnectResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.ReconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class AckReq extends MessageNano {

    public AckReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.AckReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.AckReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class AckResp extends MessageNano {

    public AckResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinterconnect.AckResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinterconnect.AckResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
}
