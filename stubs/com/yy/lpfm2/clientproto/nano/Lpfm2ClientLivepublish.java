/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live publish (start/end live) messages (Lpfm2ClientLivepublish).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public interface Lpfm2ClientLivepublish {
  final class YyStartLiveSpecialParam extends MessageNano {

    public YyStartLiveSpecialParam() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.YyStartLiveSpecialParam clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.YyStartLiveSpecialParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class StartLiveReq extends MessageNano {
    public String sid;
    public String ssid;
    public int liveBzType;
    public long channelTemplateId;
    public int mediaType;
    public Lpfm2ClientBase.BaseReq baseReq;
    public String bzExtend;
    public boolean forceEndExistLive;
    public String uploadCoverUrl;
    public String title;
    public int publishType;
    public String liveAuthToken;

    public StartLiveReq() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.StartLiveReq clear() {
      this.sid = "";
      this.ssid = "";
      this.liveBzType = 0;
      this.channelTemplateId = 0L;
      this.mediaType = 0;
      this.baseReq = null;
      this.bzExtend = "";
      this.forceEndExistLive = false;
      this.uploadCoverUrl = "";
      this.title = "";
      this.publishType = 0;
      this.liveAuthToken = "";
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
      if (this.liveBzType != 0) {
        output.writeInt32(3, this.liveBzType);
      }
      if (this.channelTemplateId != 0L) {
        output.writeInt64(4, this.channelTemplateId);
      }
      if (this.mediaType != 0) {
        output.writeInt32(5, this.mediaType);
      }
      if (this.baseReq != null) {
        output.writeMessage(6, this.baseReq);
      }
      if (!this.bzExtend.equals("")) {
        output.writeString(7, this.bzExtend);
      }
      if (this.forceEndExistLive) {
        output.writeBool(8, this.forceEndExistLive);
      }
      if (!this.uploadCoverUrl.equals("")) {
        output.writeString(9, this.uploadCoverUrl);
      }
      if (!this.title.equals("")) {
        output.writeString(10, this.title);
      }
      if (this.publishType != 0) {
        output.writeInt32(11, this.publishType);
      }
      if (!this.liveAuthToken.equals("")) {
        output.writeString(12, this.liveAuthToken);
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
      if (this.liveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.liveBzType);
      }
      if (this.channelTemplateId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.channelTemplateId);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.mediaType);
      }
      if (this.baseReq != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.baseReq);
      }
      if (!this.bzExtend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.bzExtend);
      }
      if (this.forceEndExistLive) {
        size += CodedOutputByteBufferNano.computeBoolSize(8, this.forceEndExistLive);
      }
      if (!this.uploadCoverUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.uploadCoverUrl);
      }
      if (!this.title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.title);
      }
      if (this.publishType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, this.publishType);
      }
      if (!this.liveAuthToken.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.liveAuthToken);
      }
      return size;
    }

    public Lpfm2ClientLivepublish.StartLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.liveBzType = input.readInt32();
            break;
          case 32:
            this.channelTemplateId = input.readInt64();
            break;
          case 40:
            this.mediaType = input.readInt32();
            break;
          case 50:
            if (this.baseReq == null) {
              this.baseReq = new Lpfm2ClientBase.BaseReq();
            }
            input.readMessage(this.baseReq);
            break;
          case 58:
            this.bzExtend = input.readString();
            break;
          case 64:
            this.forceEndExistLive = input.readBool();
            break;
          case 74:
            this.uploadCoverUrl = input.readString();
            break;
          case 82:
            this.title = input.readString();
            break;
          case 88:
            this.publishType = input.readInt32();
            break;
          case 98:
            this.liveAuthToken = input.readString();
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
    public Lpfm2ClientBase.BaseResp baseResp;
    public Map<String, String> streamAuthExtend;
    public YyStartLiveSpecialParam yySpecialParam;
    public int channelType;

    public StartLiveResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.StartLiveResp clear() {
      this.baseResp = null;
      this.streamAuthExtend = null;
      this.yySpecialParam = null;
      this.channelType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.baseResp != null) {
        output.writeMessage(1, this.baseResp);
      }
      if (this.streamAuthExtend != null) {
        InternalNano.serializeMapField(output, this.streamAuthExtend, 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      if (this.yySpecialParam != null) {
        output.writeMessage(3, this.yySpecialParam);
      }
      if (this.channelType != 0) {
        output.writeInt32(4, this.channelType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.baseResp != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.baseResp);
      }
      if (this.streamAuthExtend != null) {
        size += InternalNano.computeMapFieldSize(this.streamAuthExtend, 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      if (this.yySpecialParam != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.yySpecialParam);
      }
      if (this.channelType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.channelType);
      }
      return size;
    }

    public Lpfm2ClientLivepublish.StartLiveResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.baseResp == null) {
              this.baseResp = new Lpfm2ClientBase.BaseResp();
            }
            input.readMessage(this.baseResp);
            break;
          case 18:
            this.streamAuthExtend = InternalNano.mergeMapEntry(input, this.streamAuthExtend, mapFactory,
                InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, "", 10, 18);
            break;
          case 26:
            if (this.yySpecialParam == null) {
              this.yySpecialParam = new YyStartLiveSpecialParam();
            }
            input.readMessage(this.yySpecialParam);
            break;
          case 32:
            this.channelType = input.readInt32();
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
    public String sid;
    public String ssid;

    public EndLiveReq() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EndLiveReq clear() {
      this.sid = "";
      this.ssid = "";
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
      return size;
    }

    public Lpfm2ClientLivepublish.EndLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class EndLiveResp extends MessageNano {
    public Lpfm2ClientBase.BaseResp baseResp;

    public EndLiveResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EndLiveResp clear() {
      this.baseResp = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.baseResp != null) {
        output.writeMessage(1, this.baseResp);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.baseResp != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.baseResp);
      }
      return size;
    }

    public Lpfm2ClientLivepublish.EndLiveResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.baseResp == null) {
              this.baseResp = new Lpfm2ClientBase.BaseResp();
            }
            input.readMessage(this.baseResp);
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

    public CheckLivePermissionReq() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.CheckLivePermissionReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.CheckLivePermissionReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CheckLivePermissionResp extends MessageNano {

    public CheckLivePermissionResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.CheckLivePermissionResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.CheckLivePermissionResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class EditLiveChannelInfoReq extends MessageNano {

    public EditLiveChannelInfoReq() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EditLiveChannelInfoReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.EditLiveChannelInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class EditLiveChannelInfoResp extends MessageNano {

    public EditLiveChannelInfoResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EditLiveChannelInfoResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.EditLiveChannelInfoResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class PrepareStartLiveDataReq extends MessageNano {

    public PrepareStartLiveDataReq() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.PrepareStartLiveDataReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.PrepareStartLiveDataReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class PrepareStartLiveDataResp extends MessageNano {

    public PrepareStartLiveDataResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.PrepareStartLiveDataResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.PrepareStartLiveDataResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class QueryTitleResp extends MessageNano {

    public QueryTitleResp() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.QueryTitleResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.QueryTitleResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class EndLiveBroadcast extends MessageNano {

    public EndLiveBroadcast() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EndLiveBroadcast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.EndLiveBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class EndLiveUnicast extends MessageNano {

    public EndLiveUnicast() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.EndLiveUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.EndLiveUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdateLiveChannelInfoUnicast extends MessageNano {

    public UpdateLiveChannelInfoUnicast() {
      this.clear();
    }

    public Lpfm2ClientLivepublish.UpdateLiveChannelInfoUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public Lpfm2ClientLivepublish.UpdateLiveChannelInfoUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
