/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live info messages (Lpfm2ClientLiveinfo).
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
 * Live info request and response messages that declare no fields in this stub. Their mergeFrom
 * skips every tag it reads, so a reply parsed into one keeps none of its content. Because writeTo
 * and computeSerializedSize are not overridden, MessageNano's base versions make each message
 * serialize to zero bytes.
 */
public interface Lpfm2ClientLiveinfo {
  final class LivePopoutQueryReq extends MessageNano {

    public LivePopoutQueryReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LivePopoutQueryReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LivePopoutQueryReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LivePopoutQueryResp extends MessageNano {

    public LivePopoutQueryResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LivePopoutQueryResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LivePopoutQueryResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LivePopoutSaveReq extends MessageNano {

    public LivePopoutSaveReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LivePopoutSaveReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LivePopoutSaveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LivePopoutSaveResp extends MessageNano {

    public LivePopoutSaveResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LivePopoutSaveResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LivePopoutSaveResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveAssistantQueryReq extends MessageNano {

    public LiveAssistantQueryReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LiveAssistantQueryReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LiveAssistantQueryReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveAssistantQueryResp extends MessageNano {

    public LiveAssistantQueryResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LiveAssistantQueryResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LiveAssistantQueryResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class NoticeModifyReq extends MessageNano {

    public NoticeModifyReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.NoticeModifyReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.NoticeModifyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class NoticeModifyResp extends MessageNano {

    public NoticeModifyResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.NoticeModifyResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.NoticeModifyResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class NoticeQueryReq extends MessageNano {

    public NoticeQueryReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.NoticeQueryReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.NoticeQueryReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class NoticeQueryResp extends MessageNano {

    public NoticeQueryResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.NoticeQueryResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.NoticeQueryResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveHistorySummaryReq extends MessageNano {

    public LiveHistorySummaryReq() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LiveHistorySummaryReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LiveHistorySummaryReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveHistorySummaryResp extends MessageNano {

    public LiveHistorySummaryResp() {
      this.clear();
    }

    public Lpfm2ClientLiveinfo.LiveHistorySummaryResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLiveinfo.LiveHistorySummaryResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
