/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live room messages (Lpfm2ClientLiveroom).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Lpfm2ClientLiveroom {
  final class GetClientLiveRoomInfoReq extends MessageNano {

    public GetClientLiveRoomInfoReq() {
      this.clear();
    }

    public Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveroom.GetClientLiveRoomInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetClientLiveRoomInfoResp extends MessageNano {

    public GetClientLiveRoomInfoResp() {
      this.clear();
    }

    public Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveroom.GetClientLiveRoomInfoResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdateClientLiveRoomInfoBroadcast extends MessageNano {

    public UpdateClientLiveRoomInfoBroadcast() {
      this.clear();
    }

    public Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveroom.UpdateClientLiveRoomInfoBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
