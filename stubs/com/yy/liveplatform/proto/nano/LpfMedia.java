/*
 * Stand-in for the outside protocol SDK's generated javanano classes: media (start/end live) messages (LpfMedia).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message classes built on the javanano runtime: clear() resets every field to its default,
 * writeTo and computeSerializedSize emit only fields that differ from that default, and mergeFrom
 * reads fields by tag until the input ends, passing unknown tags to
 * WireFormatNano.parseUnknownField.
 */
public interface LpfMedia {
  final class GetLiveTokenReq extends MessageNano {
    public long sid;

    public GetLiveTokenReq() {
      this.clear();
    }

    public LpfMedia.GetLiveTokenReq clear() {
      this.sid = 0L;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      return size;
    }

    public LpfMedia.GetLiveTokenReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetLiveTokenResp extends MessageNano {
    public int code;
    public String token;

    public GetLiveTokenResp() {
      this.clear();
    }

    public LpfMedia.GetLiveTokenResp clear() {
      this.code = 0;
      this.token = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.token.equals("")) {
        output.writeString(2, this.token);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
      }
      return size;
    }

    public LpfMedia.GetLiveTokenResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.token = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveHeartbeatReq extends MessageNano {
    public long sid;
    public long uid;

    public LiveHeartbeatReq() {
      this.clear();
    }

    public LpfMedia.LiveHeartbeatReq clear() {
      this.sid = 0L;
      this.uid = 0L;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.uid != 0L) {
        output.writeInt64(2, this.uid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.uid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.uid);
      }
      return size;
    }

    public LpfMedia.LiveHeartbeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.uid = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveHeartbeatResp extends MessageNano {
    public int code;

    public LiveHeartbeatResp() {
      this.clear();
    }

    public LpfMedia.LiveHeartbeatResp clear() {
      this.code = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    public LpfMedia.LiveHeartbeatResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class StartLiveReq extends MessageNano {
    public String title;
    public String uploadCoverUrl;
    public int liveBzType;
    public String extend;
    public long sid;
    public int interconnectPosition;

    public StartLiveReq() {
      this.clear();
    }

    public LpfMedia.StartLiveReq clear() {
      this.title = "";
      this.uploadCoverUrl = "";
      this.liveBzType = 0;
      this.extend = "";
      this.sid = 0L;
      this.interconnectPosition = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.title.equals("")) {
        output.writeString(1, this.title);
      }
      if (!this.uploadCoverUrl.equals("")) {
        output.writeString(2, this.uploadCoverUrl);
      }
      if (this.liveBzType != 0) {
        output.writeInt32(3, this.liveBzType);
      }
      if (!this.extend.equals("")) {
        output.writeString(4, this.extend);
      }
      if (this.sid != 0L) {
        output.writeInt64(5, this.sid);
      }
      if (this.interconnectPosition != 0) {
        output.writeInt32(6, this.interconnectPosition);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
      }
      if (!this.uploadCoverUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.uploadCoverUrl);
      }
      if (this.liveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.liveBzType);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
      }
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.sid);
      }
      if (this.interconnectPosition != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.interconnectPosition);
      }
      return size;
    }

    public LpfMedia.StartLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.title = input.readString();
            break;
          case 18:
            this.uploadCoverUrl = input.readString();
            break;
          case 24:
            this.liveBzType = input.readInt32();
            break;
          case 34:
            this.extend = input.readString();
            break;
          case 40:
            this.sid = input.readInt64();
            break;
          case 48:
            this.interconnectPosition = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class StartLiveResp extends MessageNano {
    public int code;
    public String token;
    public long sid;
    public String[] pushCDNUrl;
    public String extend;

    public StartLiveResp() {
      this.clear();
    }

    public LpfMedia.StartLiveResp clear() {
      this.code = 0;
      this.token = "";
      this.sid = 0L;
      this.pushCDNUrl = WireFormatNano.EMPTY_STRING_ARRAY;
      this.extend = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.token.equals("")) {
        output.writeString(2, this.token);
      }
      if (this.sid != 0L) {
        output.writeInt64(3, this.sid);
      }
      if (this.pushCDNUrl != null && this.pushCDNUrl.length > 0) {
        for (int i = 0; i < this.pushCDNUrl.length; i++) {
          String element = this.pushCDNUrl[i];
          if (element != null) {
            output.writeString(4, element);
          }
        }
      }
      if (!this.extend.equals("")) {
        output.writeString(5, this.extend);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
      }
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.sid);
      }
      if (this.pushCDNUrl != null && this.pushCDNUrl.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.pushCDNUrl.length; i++) {
          String element = this.pushCDNUrl[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(4) * dataCount;
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.extend);
      }
      return size;
    }

    public LpfMedia.StartLiveResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.token = input.readString();
            break;
          case 24:
            this.sid = input.readInt64();
            break;
          case 34: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = this.pushCDNUrl == null ? 0 : this.pushCDNUrl.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.pushCDNUrl, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.pushCDNUrl = newArray;
            break;
          }
          case 42:
            this.extend = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class EndLiveReq extends MessageNano {

    public EndLiveReq() {
      this.clear();
    }

    public LpfMedia.EndLiveReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfMedia.EndLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class EndLiveResp extends MessageNano {
    public int code;

    public EndLiveResp() {
      this.clear();
    }

    public LpfMedia.EndLiveResp clear() {
      this.code = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    public LpfMedia.EndLiveResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class CheckLivePermissionReq extends MessageNano {
    public int liveBzType;

    public CheckLivePermissionReq() {
      this.clear();
    }

    public LpfMedia.CheckLivePermissionReq clear() {
      this.liveBzType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.liveBzType != 0) {
        output.writeInt32(1, this.liveBzType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.liveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.liveBzType);
      }
      return size;
    }

    public LpfMedia.CheckLivePermissionReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.liveBzType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class CheckLivePermissionResp extends MessageNano {

    public CheckLivePermissionResp() {
      this.clear();
    }

    public LpfMedia.CheckLivePermissionResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfMedia.CheckLivePermissionResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdateMediaTypeReq extends MessageNano {
    public long sid;
    public int mediaType;

    public UpdateMediaTypeReq() {
      this.clear();
    }

    public LpfMedia.UpdateMediaTypeReq clear() {
      this.sid = 0L;
      this.mediaType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.mediaType != 0) {
        output.writeInt32(2, this.mediaType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mediaType);
      }
      return size;
    }

    public LpfMedia.UpdateMediaTypeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.mediaType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class UpdateMediaTypeResp extends MessageNano {
    public int code;

    public UpdateMediaTypeResp() {
      this.clear();
    }

    public LpfMedia.UpdateMediaTypeResp clear() {
      this.code = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    public LpfMedia.UpdateMediaTypeResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ChangeLiveRoomTypeReq extends MessageNano {
    public long sid;
    public int targetLiveBzType;
    public int positionStretchType;

    public ChangeLiveRoomTypeReq() {
      this.clear();
    }

    public LpfMedia.ChangeLiveRoomTypeReq clear() {
      this.sid = 0L;
      this.targetLiveBzType = 0;
      this.positionStretchType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.targetLiveBzType != 0) {
        output.writeInt32(2, this.targetLiveBzType);
      }
      if (this.positionStretchType != 0) {
        output.writeInt32(3, this.positionStretchType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.targetLiveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.targetLiveBzType);
      }
      if (this.positionStretchType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.positionStretchType);
      }
      return size;
    }

    public LpfMedia.ChangeLiveRoomTypeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.targetLiveBzType = input.readInt32();
            break;
          case 24:
            this.positionStretchType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ChangeLiveRoomTypeResp extends MessageNano {
    public int code;

    public ChangeLiveRoomTypeResp() {
      this.clear();
    }

    public LpfMedia.ChangeLiveRoomTypeResp clear() {
      this.code = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      return size;
    }

    public LpfMedia.ChangeLiveRoomTypeResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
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
