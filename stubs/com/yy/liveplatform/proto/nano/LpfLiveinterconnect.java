/*
 * Stand-in for the outside protocol SDK's generated javanano classes: interconnect (link mic) messages (LpfLiveinterconnect).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LpfLiveinterconnect {
  int MT_AV = 0;
  int MT_AUD = 1;
  int MT_VIDEO = 2;
  int MT_NONE = 3;

  /**
   * javanano generates static parseFrom(byte[]) and parseFrom(CodedInputByteBufferNano) for every
   * message, but this stub gives them only to the four unicast classes, and there only the byte[]
   * form; every other message here must be decoded through mergeFrom or MessageNano.mergeFrom.
   */
  final class PositionInfo extends MessageNano {
    public int position;
    public int positionStatus;

    public PositionInfo() {
      this.clear();
    }

    public LpfLiveinterconnect.PositionInfo clear() {
      this.position = 0;
      this.positionStatus = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.position != 0) {
        output.writeInt32(1, this.position);
      }
      if (this.positionStatus != 0) {
        output.writeInt32(2, this.positionStatus);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.position);
      }
      if (this.positionStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.positionStatus);
      }
      return size;
    }

    public LpfLiveinterconnect.PositionInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.position = input.readInt32();
            break;
          case 16:
            this.positionStatus = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveInterconnectInfo extends MessageNano {
    private static volatile LiveInterconnectInfo[] _emptyArray;
    public long sid;
    public LpfUser.UserInfo user;
    public PositionInfo positionInfo;
    public int liveStatus;
    public int mediaType;
    public int clientStreamStatus;

    public static LiveInterconnectInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LiveInterconnectInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public LiveInterconnectInfo() {
      this.clear();
    }

    public LpfLiveinterconnect.LiveInterconnectInfo clear() {
      this.sid = 0L;
      this.user = null;
      this.positionInfo = null;
      this.liveStatus = 0;
      this.mediaType = 0;
      this.clientStreamStatus = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (this.positionInfo != null) {
        output.writeMessage(3, this.positionInfo);
      }
      if (this.liveStatus != 0) {
        output.writeInt32(4, this.liveStatus);
      }
      if (this.mediaType != 0) {
        output.writeInt32(5, this.mediaType);
      }
      if (this.clientStreamStatus != 0) {
        output.writeInt32(6, this.clientStreamStatus);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (this.positionInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.positionInfo);
      }
      if (this.liveStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.liveStatus);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.mediaType);
      }
      if (this.clientStreamStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.clientStreamStatus);
      }
      return size;
    }

    public LpfLiveinterconnect.LiveInterconnectInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 18:
            if (this.user == null) {
              this.user = new LpfUser.UserInfo();
            }
            input.readMessage(this.user);
            break;
          case 26:
            if (this.positionInfo == null) {
              this.positionInfo = new PositionInfo();
            }
            input.readMessage(this.positionInfo);
            break;
          case 32:
            this.liveStatus = input.readInt32();
            break;
          case 40:
            this.mediaType = input.readInt32();
            break;
          case 48:
            this.clientStreamStatus = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveInterconnectingInfo extends MessageNano {
    public LiveInterconnectInfo[] connectInfos;

    public LiveInterconnectingInfo() {
      this.clear();
    }

    public LpfLiveinterconnect.LiveInterconnectingInfo clear() {
      this.connectInfos = LiveInterconnectInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.connectInfos != null && this.connectInfos.length > 0) {
        for (int i = 0; i < this.connectInfos.length; i++) {
          LiveInterconnectInfo element = this.connectInfos[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.connectInfos != null && this.connectInfos.length > 0) {
        for (int i = 0; i < this.connectInfos.length; i++) {
          LiveInterconnectInfo element = this.connectInfos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    public LpfLiveinterconnect.LiveInterconnectingInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.connectInfos == null ? 0 : this.connectInfos.length;
            LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.connectInfos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LiveInterconnectInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new LiveInterconnectInfo();
            input.readMessage(newArray[i]);
            this.connectInfos = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ConnectTuple extends MessageNano {
    private static volatile ConnectTuple[] _emptyArray;

    public static ConnectTuple[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ConnectTuple[0];
          }
        }
      }
      return _emptyArray;
    }

    public ConnectTuple() {
      this.clear();
    }

    public LpfLiveinterconnect.ConnectTuple clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.ConnectTuple mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetInterconnectUserListReq extends MessageNano {
    public long sid;
    public int businessType;

    public GetInterconnectUserListReq() {
      this.clear();
    }

    public LpfLiveinterconnect.GetInterconnectUserListReq clear() {
      this.sid = 0L;
      this.businessType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.businessType != 0) {
        output.writeInt32(2, this.businessType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
      }
      return size;
    }

    public LpfLiveinterconnect.GetInterconnectUserListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.businessType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetInterconnectUserListResp extends MessageNano {
    public int code;
    public LiveInterconnectInfo[] connectInfoUserList;

    public GetInterconnectUserListResp() {
      this.clear();
    }

    public LpfLiveinterconnect.GetInterconnectUserListResp clear() {
      this.code = 0;
      this.connectInfoUserList = LiveInterconnectInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.connectInfoUserList != null && this.connectInfoUserList.length > 0) {
        for (int i = 0; i < this.connectInfoUserList.length; i++) {
          LiveInterconnectInfo element = this.connectInfoUserList[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.connectInfoUserList != null && this.connectInfoUserList.length > 0) {
        for (int i = 0; i < this.connectInfoUserList.length; i++) {
          LiveInterconnectInfo element = this.connectInfoUserList[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    public LpfLiveinterconnect.GetInterconnectUserListResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.connectInfoUserList == null ? 0 : this.connectInfoUserList.length;
            LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.connectInfoUserList, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LiveInterconnectInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new LiveInterconnectInfo();
            input.readMessage(newArray[i]);
            this.connectInfoUserList = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class UpdateInviteSwitchReq extends MessageNano {

    public UpdateInviteSwitchReq() {
      this.clear();
    }

    public LpfLiveinterconnect.UpdateInviteSwitchReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.UpdateInviteSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class UpdateInviteSwitchResp extends MessageNano {

    public UpdateInviteSwitchResp() {
      this.clear();
    }

    public LpfLiveinterconnect.UpdateInviteSwitchResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.UpdateInviteSwitchResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetInviteSwitchReq extends MessageNano {

    public GetInviteSwitchReq() {
      this.clear();
    }

    public LpfLiveinterconnect.GetInviteSwitchReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.GetInviteSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetInviteSwitchResp extends MessageNano {

    public GetInviteSwitchResp() {
      this.clear();
    }

    public LpfLiveinterconnect.GetInviteSwitchResp clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.GetInviteSwitchResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class InviteLiveInterconnectReq extends MessageNano {
    public long sid;
    public long inviteUid;
    public long inviteSid;
    public int inviteType;
    public int position;
    public boolean isCancelInvite;
    public String extend;
    public int businessType;
    public int mediaType;

    public InviteLiveInterconnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.InviteLiveInterconnectReq clear() {
      this.sid = 0L;
      this.inviteUid = 0L;
      this.inviteSid = 0L;
      this.inviteType = 0;
      this.position = 0;
      this.isCancelInvite = false;
      this.extend = "";
      this.businessType = 0;
      this.mediaType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.inviteUid != 0L) {
        output.writeInt64(2, this.inviteUid);
      }
      if (this.inviteSid != 0L) {
        output.writeInt64(3, this.inviteSid);
      }
      if (this.inviteType != 0) {
        output.writeInt32(4, this.inviteType);
      }
      if (this.position != 0) {
        output.writeInt32(5, this.position);
      }
      if (this.isCancelInvite) {
        output.writeBool(6, this.isCancelInvite);
      }
      if (!this.extend.equals("")) {
        output.writeString(7, this.extend);
      }
      if (this.businessType != 0) {
        output.writeInt32(8, this.businessType);
      }
      if (this.mediaType != 0) {
        output.writeInt32(9, this.mediaType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.inviteUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.inviteUid);
      }
      if (this.inviteSid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.inviteSid);
      }
      if (this.inviteType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.inviteType);
      }
      if (this.position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.position);
      }
      if (this.isCancelInvite) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.isCancelInvite);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.extend);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, this.businessType);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.mediaType);
      }
      return size;
    }

    public LpfLiveinterconnect.InviteLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.inviteUid = input.readInt64();
            break;
          case 24:
            this.inviteSid = input.readInt64();
            break;
          case 32:
            this.inviteType = input.readInt32();
            break;
          case 40:
            this.position = input.readInt32();
            break;
          case 48:
            this.isCancelInvite = input.readBool();
            break;
          case 58:
            this.extend = input.readString();
            break;
          case 64:
            this.businessType = input.readInt32();
            break;
          case 72:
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

  final class InviteLiveInterconnectResp extends MessageNano {
    public int code;
    public String extend;

    public InviteLiveInterconnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.InviteLiveInterconnectResp clear() {
      this.code = 0;
      this.extend = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.extend.equals("")) {
        output.writeString(2, this.extend);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.extend);
      }
      return size;
    }

    public LpfLiveinterconnect.InviteLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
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

  final class BatchInviteLiveInterconnectReq extends MessageNano {
    public long sid;
    public long[] inviteUids;
    public int position;
    public String extend;
    public int businessType;

    public BatchInviteLiveInterconnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.BatchInviteLiveInterconnectReq clear() {
      this.sid = 0L;
      this.inviteUids = WireFormatNano.EMPTY_LONG_ARRAY;
      this.position = 0;
      this.extend = "";
      this.businessType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.inviteUids != null && this.inviteUids.length > 0) {
        for (int i = 0; i < this.inviteUids.length; i++) {
          output.writeInt64(2, this.inviteUids[i]);
        }
      }
      if (this.position != 0) {
        output.writeInt32(3, this.position);
      }
      if (!this.extend.equals("")) {
        output.writeString(4, this.extend);
      }
      if (this.businessType != 0) {
        output.writeInt32(5, this.businessType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.inviteUids != null && this.inviteUids.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.inviteUids.length; i++) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.inviteUids[i]);
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(2) * dataCount;
      }
      if (this.position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.position);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.businessType);
      }
      return size;
    }

    public LpfLiveinterconnect.BatchInviteLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
            int i = this.inviteUids == null ? 0 : this.inviteUids.length;
            long[] newArray = new long[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.inviteUids, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt64();
              input.readTag();
            }
            newArray[i] = input.readInt64();
            this.inviteUids = newArray;
            break;
          }
          case 18: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt64();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.inviteUids == null ? 0 : this.inviteUids.length;
            long[] newArray = new long[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.inviteUids, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt64();
            }
            this.inviteUids = newArray;
            input.popLimit(limit);
            break;
          }
          case 24:
            this.position = input.readInt32();
            break;
          case 34:
            this.extend = input.readString();
            break;
          case 40:
            this.businessType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class BatchInviteLiveInterconnectResp extends MessageNano {
    public int code;
    public String message;

    public BatchInviteLiveInterconnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.BatchInviteLiveInterconnectResp clear() {
      this.code = 0;
      this.message = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.message.equals("")) {
        output.writeString(2, this.message);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }
      return size;
    }

    public LpfLiveinterconnect.BatchInviteLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.message = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ReplyInviteLiveInterconnectReq extends MessageNano {
    public long sid;
    public boolean isAccept;
    public LiveInterconnectInfo replyInviteUserInfo;
    public int businessType;
    public int position;
    public boolean isAutoReject;
    public int mediaType;
    public String extend;

    public ReplyInviteLiveInterconnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.ReplyInviteLiveInterconnectReq clear() {
      this.sid = 0L;
      this.isAccept = false;
      this.replyInviteUserInfo = null;
      this.businessType = 0;
      this.position = 0;
      this.isAutoReject = false;
      this.mediaType = 0;
      this.extend = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.isAccept) {
        output.writeBool(2, this.isAccept);
      }
      if (this.replyInviteUserInfo != null) {
        output.writeMessage(3, this.replyInviteUserInfo);
      }
      if (this.businessType != 0) {
        output.writeInt32(4, this.businessType);
      }
      if (this.position != 0) {
        output.writeInt32(5, this.position);
      }
      if (this.isAutoReject) {
        output.writeBool(6, this.isAutoReject);
      }
      if (this.mediaType != 0) {
        output.writeInt32(7, this.mediaType);
      }
      if (!this.extend.equals("")) {
        output.writeString(8, this.extend);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.isAccept) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.isAccept);
      }
      if (this.replyInviteUserInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.replyInviteUserInfo);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.businessType);
      }
      if (this.position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.position);
      }
      if (this.isAutoReject) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.isAutoReject);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.mediaType);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.extend);
      }
      return size;
    }

    public LpfLiveinterconnect.ReplyInviteLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.isAccept = input.readBool();
            break;
          case 26:
            if (this.replyInviteUserInfo == null) {
              this.replyInviteUserInfo = new LiveInterconnectInfo();
            }
            input.readMessage(this.replyInviteUserInfo);
            break;
          case 32:
            this.businessType = input.readInt32();
            break;
          case 40:
            this.position = input.readInt32();
            break;
          case 48:
            this.isAutoReject = input.readBool();
            break;
          case 56:
            this.mediaType = input.readInt32();
            break;
          case 66:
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

  final class ReplyInviteLiveInterconnectResp extends MessageNano {
    public int code;

    public ReplyInviteLiveInterconnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.ReplyInviteLiveInterconnectResp clear() {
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

    public LpfLiveinterconnect.ReplyInviteLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class CloseLiveInterconnectReq extends MessageNano {
    public long sid;
    public int businessType;
    public long closeUid;
    public String extend;

    public CloseLiveInterconnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.CloseLiveInterconnectReq clear() {
      this.sid = 0L;
      this.businessType = 0;
      this.closeUid = 0L;
      this.extend = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.businessType != 0) {
        output.writeInt32(2, this.businessType);
      }
      if (this.closeUid != 0L) {
        output.writeInt64(3, this.closeUid);
      }
      if (!this.extend.equals("")) {
        output.writeString(4, this.extend);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
      }
      if (this.closeUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.closeUid);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
      }
      return size;
    }

    public LpfLiveinterconnect.CloseLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.businessType = input.readInt32();
            break;
          case 24:
            this.closeUid = input.readInt64();
            break;
          case 34:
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

  final class CloseLiveInterconnectResp extends MessageNano {
    public int code;

    public CloseLiveInterconnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.CloseLiveInterconnectResp clear() {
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

    public LpfLiveinterconnect.CloseLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class LiveInterconnectHeartbeatReq extends MessageNano {
    public long sid;
    public int businessType;

    public LiveInterconnectHeartbeatReq() {
      this.clear();
    }

    public LpfLiveinterconnect.LiveInterconnectHeartbeatReq clear() {
      this.sid = 0L;
      this.businessType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.businessType != 0) {
        output.writeInt32(2, this.businessType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
      }
      return size;
    }

    public LpfLiveinterconnect.LiveInterconnectHeartbeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.businessType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class LiveInterconnectHeartbeatResp extends MessageNano {
    public int code;
    public int connectStatus;

    public LiveInterconnectHeartbeatResp() {
      this.clear();
    }

    public LpfLiveinterconnect.LiveInterconnectHeartbeatResp clear() {
      this.code = 0;
      this.connectStatus = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.connectStatus != 0) {
        output.writeInt32(2, this.connectStatus);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.connectStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.connectStatus);
      }
      return size;
    }

    public LpfLiveinterconnect.LiveInterconnectHeartbeatResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 16:
            this.connectStatus = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ApplyConnectReq extends MessageNano {
    public long sid;
    public long anchorUid;
    public int businessType;
    public int opType;

    public ApplyConnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.ApplyConnectReq clear() {
      this.sid = 0L;
      this.anchorUid = 0L;
      this.businessType = 0;
      this.opType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        output.writeInt64(2, this.anchorUid);
      }
      if (this.businessType != 0) {
        output.writeInt32(3, this.businessType);
      }
      if (this.opType != 0) {
        output.writeInt32(4, this.opType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.anchorUid);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
      }
      if (this.opType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.opType);
      }
      return size;
    }

    public LpfLiveinterconnect.ApplyConnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.anchorUid = input.readInt64();
            break;
          case 24:
            this.businessType = input.readInt32();
            break;
          case 32:
            this.opType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class ApplyConnectResp extends MessageNano {
    public int code;

    public ApplyConnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.ApplyConnectResp clear() {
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

    public LpfLiveinterconnect.ApplyConnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetApplyConnectListReq extends MessageNano {
    public long sid;
    public long anchorUid;
    public int businessType;

    public GetApplyConnectListReq() {
      this.clear();
    }

    public LpfLiveinterconnect.GetApplyConnectListReq clear() {
      this.sid = 0L;
      this.anchorUid = 0L;
      this.businessType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        output.writeInt64(2, this.anchorUid);
      }
      if (this.businessType != 0) {
        output.writeInt32(3, this.businessType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.anchorUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.anchorUid);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
      }
      return size;
    }

    public LpfLiveinterconnect.GetApplyConnectListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.anchorUid = input.readInt64();
            break;
          case 24:
            this.businessType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetApplyConnectListResp extends MessageNano {
    public int code;

    public GetApplyConnectListResp() {
      this.clear();
    }

    public LpfLiveinterconnect.GetApplyConnectListResp clear() {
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

    public LpfLiveinterconnect.GetApplyConnectListResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class OpLivePositionReq extends MessageNano {
    public long sid;
    public long opUid;
    public int opPosition;
    public int opObject;
    public int opType;

    public OpLivePositionReq() {
      this.clear();
    }

    public LpfLiveinterconnect.OpLivePositionReq clear() {
      this.sid = 0L;
      this.opUid = 0L;
      this.opPosition = 0;
      this.opObject = 0;
      this.opType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.sid != 0L) {
        output.writeInt64(1, this.sid);
      }
      if (this.opUid != 0L) {
        output.writeInt64(2, this.opUid);
      }
      if (this.opPosition != 0) {
        output.writeInt32(3, this.opPosition);
      }
      if (this.opObject != 0) {
        output.writeInt32(4, this.opObject);
      }
      if (this.opType != 0) {
        output.writeInt32(5, this.opType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (this.opUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.opUid);
      }
      if (this.opPosition != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.opPosition);
      }
      if (this.opObject != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.opObject);
      }
      if (this.opType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.opType);
      }
      return size;
    }

    public LpfLiveinterconnect.OpLivePositionReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 16:
            this.opUid = input.readInt64();
            break;
          case 24:
            this.opPosition = input.readInt32();
            break;
          case 32:
            this.opObject = input.readInt32();
            break;
          case 40:
            this.opType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class OpLivePositionResp extends MessageNano {
    public int code;
    public String message;

    public OpLivePositionResp() {
      this.clear();
    }

    public LpfLiveinterconnect.OpLivePositionResp clear() {
      this.code = 0;
      this.message = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.message.equals("")) {
        output.writeString(2, this.message);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }
      return size;
    }

    public LpfLiveinterconnect.OpLivePositionResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            this.message = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class DirectLiveInterconnectReq extends MessageNano {
    public int businessType;
    public int mediaType;
    public ConnectTuple[] connectTuples;

    public DirectLiveInterconnectReq() {
      this.clear();
    }

    public LpfLiveinterconnect.DirectLiveInterconnectReq clear() {
      this.businessType = 0;
      this.mediaType = 0;
      this.connectTuples = ConnectTuple.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.businessType != 0) {
        output.writeInt32(1, this.businessType);
      }
      if (this.mediaType != 0) {
        output.writeInt32(2, this.mediaType);
      }
      if (this.connectTuples != null && this.connectTuples.length > 0) {
        for (int i = 0; i < this.connectTuples.length; i++) {
          ConnectTuple element = this.connectTuples[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.businessType);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mediaType);
      }
      if (this.connectTuples != null && this.connectTuples.length > 0) {
        for (int i = 0; i < this.connectTuples.length; i++) {
          ConnectTuple element = this.connectTuples[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    public LpfLiveinterconnect.DirectLiveInterconnectReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.businessType = input.readInt32();
            break;
          case 16:
            this.mediaType = input.readInt32();
            break;
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.connectTuples == null ? 0 : this.connectTuples.length;
            ConnectTuple[] newArray = new ConnectTuple[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.connectTuples, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ConnectTuple();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ConnectTuple();
            input.readMessage(newArray[i]);
            this.connectTuples = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class DirectLiveInterconnectResp extends MessageNano {
    public int code;

    public DirectLiveInterconnectResp() {
      this.clear();
    }

    public LpfLiveinterconnect.DirectLiveInterconnectResp clear() {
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

    public LpfLiveinterconnect.DirectLiveInterconnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class InviteLiveInterconnectUnicast extends MessageNano {
    public boolean isCancelInvite;

    public InviteLiveInterconnectUnicast() {
      this.clear();
    }

    public LpfLiveinterconnect.InviteLiveInterconnectUnicast clear() {
      this.isCancelInvite = false;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.isCancelInvite) {
        output.writeBool(1, this.isCancelInvite);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.isCancelInvite) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.isCancelInvite);
      }
      return size;
    }

    public LpfLiveinterconnect.InviteLiveInterconnectUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.isCancelInvite = input.readBool();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    /**
     * Only the byte[] overload is given in this stub, while javanano also generates
     * parseFrom(CodedInputByteBufferNano) for each message.
     */
    public static LpfLiveinterconnect.InviteLiveInterconnectUnicast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveinterconnect.InviteLiveInterconnectUnicast) MessageNano.mergeFrom(new LpfLiveinterconnect.InviteLiveInterconnectUnicast(), data);
    }
  }

  final class InviteLiveInterconnectResultUnicast extends MessageNano {
    public boolean isAccept;
    public LiveInterconnectInfo inviteUserInfo;

    public InviteLiveInterconnectResultUnicast() {
      this.clear();
    }

    public LpfLiveinterconnect.InviteLiveInterconnectResultUnicast clear() {
      this.isAccept = false;
      this.inviteUserInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.isAccept) {
        output.writeBool(1, this.isAccept);
      }
      if (this.inviteUserInfo != null) {
        output.writeMessage(2, this.inviteUserInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.isAccept) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.isAccept);
      }
      if (this.inviteUserInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.inviteUserInfo);
      }
      return size;
    }

    public LpfLiveinterconnect.InviteLiveInterconnectResultUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.isAccept = input.readBool();
            break;
          case 18:
            if (this.inviteUserInfo == null) {
              this.inviteUserInfo = new LiveInterconnectInfo();
            }
            input.readMessage(this.inviteUserInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfLiveinterconnect.InviteLiveInterconnectResultUnicast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveinterconnect.InviteLiveInterconnectResultUnicast) MessageNano.mergeFrom(new LpfLiveinterconnect.InviteLiveInterconnectResultUnicast(), data);
    }
  }

  final class LiveInterconnectEndUnicast extends MessageNano {
    public int businessType;

    public LiveInterconnectEndUnicast() {
      this.clear();
    }

    public LpfLiveinterconnect.LiveInterconnectEndUnicast clear() {
      this.businessType = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.businessType != 0) {
        output.writeInt32(1, this.businessType);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.businessType);
      }
      return size;
    }

    public LpfLiveinterconnect.LiveInterconnectEndUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.businessType = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfLiveinterconnect.LiveInterconnectEndUnicast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveinterconnect.LiveInterconnectEndUnicast) MessageNano.mergeFrom(new LpfLiveinterconnect.LiveInterconnectEndUnicast(), data);
    }
  }

  final class ApplyConnectUpdateUnicast extends MessageNano {

    public ApplyConnectUpdateUnicast() {
      this.clear();
    }

    public LpfLiveinterconnect.ApplyConnectUpdateUnicast clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveinterconnect.ApplyConnectUpdateUnicast mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static LpfLiveinterconnect.ApplyConnectUpdateUnicast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveinterconnect.ApplyConnectUpdateUnicast) MessageNano.mergeFrom(new LpfLiveinterconnect.ApplyConnectUpdateUnicast(), data);
    }
  }
}
