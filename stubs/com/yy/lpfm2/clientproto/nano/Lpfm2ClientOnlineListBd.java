/*
 * Stand-in for the outside protocol SDK's generated javanano classes: online list broadcast messages (Lpfm2ClientOnlineListBd).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Lpfm2ClientOnlineListBd {
  final class KickOutChannelBroadcast extends MessageNano {

    public KickOutChannelBroadcast() {
      this.clear();
    }

    public Lpfm2ClientOnlineListBd.KickOutChannelBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientOnlineListBd.KickOutChannelBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
