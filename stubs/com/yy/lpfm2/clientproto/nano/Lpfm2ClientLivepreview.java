/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live preview messages (Lpfm2ClientLivepreview).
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
 * Imitates the SDK's live preview messages as javanano MessageNano subclasses that declare no
 * fields at all. In each one, clear only resets cachedSize to -1, and mergeFrom skips every tag
 * until tag 0 or a field it cannot parse. None of them override writeTo or computeSerializedSize,
 * so every message here encodes to zero bytes and decodes to an empty object whatever the input
 * holds.
 */
public interface Lpfm2ClientLivepreview {
  final class CreatePreviewReq extends MessageNano {

    public CreatePreviewReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.CreatePreviewReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.CreatePreviewReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CreatePreviewResp extends MessageNano {

    public CreatePreviewResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.CreatePreviewResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.CreatePreviewResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdatePreviewReq extends MessageNano {

    public UpdatePreviewReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.UpdatePreviewReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.UpdatePreviewReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdatePreviewResp extends MessageNano {

    public UpdatePreviewResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.UpdatePreviewResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.UpdatePreviewResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class DeletePreviewReq extends MessageNano {

    public DeletePreviewReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.DeletePreviewReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.DeletePreviewReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class DeletePreviewResp extends MessageNano {

    public DeletePreviewResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.DeletePreviewResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.DeletePreviewResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewByIdReq extends MessageNano {

    public QueryPreviewByIdReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewByIdReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewByIdReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewByIdResp extends MessageNano {

    public QueryPreviewByIdResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewByIdResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewByIdResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewByUidReq extends MessageNano {

    public QueryPreviewByUidReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewByUidReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewByUidReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewByUidResp extends MessageNano {

    public QueryPreviewByUidResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewByUidResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewByUidResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewBySidReq extends MessageNano {

    public QueryPreviewBySidReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewBySidReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewBySidReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryPreviewBySidResp extends MessageNano {

    public QueryPreviewBySidResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.QueryPreviewBySidResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.QueryPreviewBySidResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SubscribeReq extends MessageNano {

    public SubscribeReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.SubscribeReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.SubscribeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SubscribeResp extends MessageNano {

    public SubscribeResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.SubscribeResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.SubscribeResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UnsubscribeReq extends MessageNano {

    public UnsubscribeReq() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.UnsubscribeReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.UnsubscribeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UnsubscribeResp extends MessageNano {

    public UnsubscribeResp() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.UnsubscribeResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.UnsubscribeResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class PreviewChangeBroadcast extends MessageNano {

    public PreviewChangeBroadcast() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.PreviewChangeBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.PreviewChangeBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class SubscribeChangeUnicast extends MessageNano {

    public SubscribeChangeUnicast() {
      this.clear();
    }

    public Lpfm2ClientLivepreview.SubscribeChangeUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepreview.SubscribeChangeUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
