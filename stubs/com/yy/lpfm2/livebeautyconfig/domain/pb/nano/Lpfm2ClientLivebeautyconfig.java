/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live beauty config messages (Lpfm2ClientLivebeautyconfig).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.livebeautyconfig.domain.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Lpfm2ClientLivebeautyconfig {
  final class GetLiveBeautyConfigReq extends MessageNano {

    public GetLiveBeautyConfigReq() {
      this.clear();
    }

    public Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq clear() {
      this.cachedSize = -1;
      return this;
    }

    /**
     * No fields means MessageNano's empty writeTo and zero computeSerializedSize stay in force, so
     * this request, like the set request, serializes to zero bytes whatever the caller meant to
     * send.
     */
    public Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetLiveBeautyConfigResp extends MessageNano {

    public GetLiveBeautyConfigResp() {
      this.clear();
    }

    public Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp clear() {
      this.cachedSize = -1;
      return this;
    }

    /**
     * A response parsed here comes back in its cleared state with cachedSize -1. The loop ends at
     * tag 0, the end of input, or when parseUnknownField returns false.
     */
    public Lpfm2ClientLivebeautyconfig.GetLiveBeautyConfigResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SetLiveBeautyConfigReq extends MessageNano {

    public SetLiveBeautyConfigReq() {
      this.clear();
    }

    public Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SetLiveBeautyConfigResp extends MessageNano {

    public SetLiveBeautyConfigResp() {
      this.clear();
    }

    public Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivebeautyconfig.SetLiveBeautyConfigResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveBeautyConfigUnitcast extends MessageNano {

    public LiveBeautyConfigUnitcast() {
      this.clear();
    }

    public Lpfm2ClientLivebeautyconfig.LiveBeautyConfigUnitcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivebeautyconfig.LiveBeautyConfigUnitcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
