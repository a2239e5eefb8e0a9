/*
 * Stand-in for the outside protocol SDK's generated javanano classes: config messages (Lpfm2ClientConfig).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Config request and response messages that declare no fields in this stub. Their mergeFrom skips
 * every tag it reads, and because writeTo and computeSerializedSize are not overridden,
 * MessageNano's base versions make each message serialize to zero bytes.
 */
public interface Lpfm2ClientConfig {
  final class GetConfigByKeysReq extends MessageNano {

    public GetConfigByKeysReq() {
      this.clear();
    }

    public Lpfm2ClientConfig.GetConfigByKeysReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientConfig.GetConfigByKeysReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetConfigByKeysResp extends MessageNano {

    public GetConfigByKeysResp() {
      this.clear();
    }

    public Lpfm2ClientConfig.GetConfigByKeysResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientConfig.GetConfigByKeysResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetOssStsReq extends MessageNano {

    public GetOssStsReq() {
      this.clear();
    }

    public Lpfm2ClientConfig.GetOssStsReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientConfig.GetOssStsReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetOssStsResp extends MessageNano {

    public GetOssStsResp() {
      this.clear();
    }

    public Lpfm2ClientConfig.GetOssStsResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientConfig.GetOssStsResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
