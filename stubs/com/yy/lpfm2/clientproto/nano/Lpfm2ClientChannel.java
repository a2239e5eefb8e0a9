/*
 * Stand-in for the outside protocol SDK's generated javanano classes: channel binding messages (Lpfm2ClientChannel).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Lpfm2ClientChannel {
  final class BindChannelReq extends MessageNano {

    public BindChannelReq() {
      this.clear();
    }

    public Lpfm2ClientChannel.BindChannelReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientChannel.BindChannelReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class BindChannelResp extends MessageNano {

    public BindChannelResp() {
      this.clear();
    }

    public Lpfm2ClientChannel.BindChannelResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientChannel.BindChannelResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
