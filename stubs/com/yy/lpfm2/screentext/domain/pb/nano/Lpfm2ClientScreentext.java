/*
 * Stand-in for the outside protocol SDK's generated javanano classes: screen text messages (Lpfm2ClientScreentext).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.screentext.domain.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Lpfm2ClientScreentext {
  final class CheckAvailableReq extends MessageNano {

    public CheckAvailableReq() {
      this.clear();
    }

    public Lpfm2ClientScreentext.CheckAvailableReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.CheckAvailableReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CheckAvailableResp extends MessageNano {

    public CheckAvailableResp() {
      this.clear();
    }

    public Lpfm2ClientScreentext.CheckAvailableResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.CheckAvailableResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryScreenTextReq extends MessageNano {

    public QueryScreenTextReq() {
      this.clear();
    }

    public Lpfm2ClientScreentext.QueryScreenTextReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.QueryScreenTextReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryScreenTextResp extends MessageNano {

    public QueryScreenTextResp() {
      this.clear();
    }

    public Lpfm2ClientScreentext.QueryScreenTextResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.QueryScreenTextResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SetScreenTextReq extends MessageNano {

    /**
     * A SetScreenTextReq has nothing to fill in, so toByteArray on it gives an empty array, as
     * getSerializedSize is 0.
     */
    public SetScreenTextReq() {
      this.clear();
    }

    public Lpfm2ClientScreentext.SetScreenTextReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.SetScreenTextReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SetScreenTextResp extends MessageNano {

    public SetScreenTextResp() {
      this.clear();
    }

    public Lpfm2ClientScreentext.SetScreenTextResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.SetScreenTextResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class ScreenTextBroadcast extends MessageNano {

    public ScreenTextBroadcast() {
      this.clear();
    }

    public Lpfm2ClientScreentext.ScreenTextBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    /**
     * Broadcast payloads are consumed tag by tag through parseUnknownField and discarded. A
     * handler gets a message object, but none of the broadcast's content.
     */
    public Lpfm2ClientScreentext.ScreenTextBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class AuditUnitcast extends MessageNano {

    public AuditUnitcast() {
      this.clear();
    }

    public Lpfm2ClientScreentext.AuditUnitcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientScreentext.AuditUnitcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
