/*
 * Stand-in for the outside protocol SDK's generated javanano classes: live room template v2 messages (LpfLiveroomtemplateV2).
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

/**
 * Declares the version-2 live room messages. LiveRoomInfoV2 holds a channel, an owner user, a
 * string, per-line audience stream groups and interconnect stream entries; the V2 request,
 * response and broadcast name it or wrap it. Each message writes only non-default fields and
 * non-null array elements, and computeSerializedSize counts the same ones, so the two must change
 * together. mergeFrom appends repeated fields: getRepeatedFieldArrayLength counts the run of
 * identical tags ahead, the old array is copied into a larger one, and the next tag is read
 * between values but not after the last, so three URLs already held plus a run of two gives an
 * array of five. joinStreamUids also accepts the packed form, which is counted and then re-read
 * from the saved position. Each emptyArray() instance is built once under the library lock and is
 * the cleared value of its repeated message field. BatchGetLiveRoomInfoRespV2 keeps no fields, so
 * parsing it skips everything.
 */
public interface LpfLiveroomtemplateV2 {
  final class CommonStreamInfo extends MessageNano {
    private static volatile CommonStreamInfo[] _emptyArray;
    public String[] streamUrls;
    public String streamDefinition;
    public int mediaProtocol;
    public int mediaType;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFrameRate;
    public int configResolution;

    public static CommonStreamInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CommonStreamInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public CommonStreamInfo() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.CommonStreamInfo clear() {
      this.streamUrls = WireFormatNano.EMPTY_STRING_ARRAY;
      this.streamDefinition = "";
      this.mediaProtocol = 0;
      this.mediaType = 0;
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.videoBitrate = 0;
      this.videoFrameRate = 0;
      this.configResolution = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.streamUrls != null && this.streamUrls.length > 0) {
        for (int i = 0; i < this.streamUrls.length; i++) {
          String element = this.streamUrls[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      if (!this.streamDefinition.equals("")) {
        output.writeString(2, this.streamDefinition);
      }
      if (this.mediaProtocol != 0) {
        output.writeInt32(3, this.mediaProtocol);
      }
      if (this.mediaType != 0) {
        output.writeInt32(4, this.mediaType);
      }
      if (this.videoWidth != 0) {
        output.writeInt32(5, this.videoWidth);
      }
      if (this.videoHeight != 0) {
        output.writeInt32(6, this.videoHeight);
      }
      if (this.videoBitrate != 0) {
        output.writeInt32(7, this.videoBitrate);
      }
      if (this.videoFrameRate != 0) {
        output.writeInt32(8, this.videoFrameRate);
      }
      if (this.configResolution != 0) {
        output.writeInt32(9, this.configResolution);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.streamUrls != null && this.streamUrls.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.streamUrls.length; i++) {
          String element = this.streamUrls[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(1) * dataCount;
      }
      if (!this.streamDefinition.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.streamDefinition);
      }
      if (this.mediaProtocol != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.mediaProtocol);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.mediaType);
      }
      if (this.videoWidth != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.videoWidth);
      }
      if (this.videoHeight != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.videoHeight);
      }
      if (this.videoBitrate != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.videoBitrate);
      }
      if (this.videoFrameRate != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, this.videoFrameRate);
      }
      if (this.configResolution != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.configResolution);
      }
      return size;
    }

    public LpfLiveroomtemplateV2.CommonStreamInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.streamUrls == null ? 0 : this.streamUrls.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.streamUrls, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.streamUrls = newArray;
            break;
          }
          case 18:
            this.streamDefinition = input.readString();
            break;
          case 24:
            this.mediaProtocol = input.readInt32();
            break;
          case 32:
            this.mediaType = input.readInt32();
            break;
          case 40:
            this.videoWidth = input.readInt32();
            break;
          case 48:
            this.videoHeight = input.readInt32();
            break;
          case 56:
            this.videoBitrate = input.readInt32();
            break;
          case 64:
            this.videoFrameRate = input.readInt32();
            break;
          case 72:
            this.configResolution = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class AudienceStreamInfo extends MessageNano {
    private static volatile AudienceStreamInfo[] _emptyArray;
    public long[] joinStreamUids;
    public CommonStreamInfo[] streamInfos;

    public static AudienceStreamInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AudienceStreamInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public AudienceStreamInfo() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.AudienceStreamInfo clear() {
      this.joinStreamUids = WireFormatNano.EMPTY_LONG_ARRAY;
      this.streamInfos = CommonStreamInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.joinStreamUids != null && this.joinStreamUids.length > 0) {
        for (int i = 0; i < this.joinStreamUids.length; i++) {
          output.writeInt64(1, this.joinStreamUids[i]);
        }
      }
      if (this.streamInfos != null && this.streamInfos.length > 0) {
        for (int i = 0; i < this.streamInfos.length; i++) {
          CommonStreamInfo element = this.streamInfos[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.joinStreamUids != null && this.joinStreamUids.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.joinStreamUids.length; i++) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.joinStreamUids[i]);
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(1) * dataCount;
      }
      if (this.streamInfos != null && this.streamInfos.length > 0) {
        for (int i = 0; i < this.streamInfos.length; i++) {
          CommonStreamInfo element = this.streamInfos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    public LpfLiveroomtemplateV2.AudienceStreamInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
            int i = this.joinStreamUids == null ? 0 : this.joinStreamUids.length;
            long[] newArray = new long[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.joinStreamUids, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt64();
              input.readTag();
            }
            newArray[i] = input.readInt64();
            this.joinStreamUids = newArray;
            break;
          }
          case 10: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt64();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.joinStreamUids == null ? 0 : this.joinStreamUids.length;
            long[] newArray = new long[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.joinStreamUids, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt64();
            }
            this.joinStreamUids = newArray;
            input.popLimit(limit);
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.streamInfos == null ? 0 : this.streamInfos.length;
            CommonStreamInfo[] newArray = new CommonStreamInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.streamInfos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CommonStreamInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new CommonStreamInfo();
            input.readMessage(newArray[i]);
            this.streamInfos = newArray;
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

  final class AudienceLineStreamInfo extends MessageNano {
    private static volatile AudienceLineStreamInfo[] _emptyArray;
    public int serviceProvider;
    public AudienceStreamInfo[] audienceStreamInfos;

    public static AudienceLineStreamInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AudienceLineStreamInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public AudienceLineStreamInfo() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.AudienceLineStreamInfo clear() {
      this.serviceProvider = 0;
      this.audienceStreamInfos = AudienceStreamInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.serviceProvider != 0) {
        output.writeInt32(1, this.serviceProvider);
      }
      if (this.audienceStreamInfos != null && this.audienceStreamInfos.length > 0) {
        for (int i = 0; i < this.audienceStreamInfos.length; i++) {
          AudienceStreamInfo element = this.audienceStreamInfos[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.serviceProvider != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.serviceProvider);
      }
      if (this.audienceStreamInfos != null && this.audienceStreamInfos.length > 0) {
        for (int i = 0; i < this.audienceStreamInfos.length; i++) {
          AudienceStreamInfo element = this.audienceStreamInfos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    public LpfLiveroomtemplateV2.AudienceLineStreamInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.serviceProvider = input.readInt32();
            break;
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.audienceStreamInfos == null ? 0 : this.audienceStreamInfos.length;
            AudienceStreamInfo[] newArray = new AudienceStreamInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.audienceStreamInfos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AudienceStreamInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AudienceStreamInfo();
            input.readMessage(newArray[i]);
            this.audienceStreamInfos = newArray;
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

  final class LiveInterconnectStreamInfo extends MessageNano {
    private static volatile LiveInterconnectStreamInfo[] _emptyArray;
    public long sid;
    public String streamRoomId;
    public LpfUser.UserInfo user;
    public LpfLiveinterconnect.PositionInfo positionInfo;
    public int liveStatus;
    public int mediaType;
    public int clientStreamStatus;

    public static LiveInterconnectStreamInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LiveInterconnectStreamInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public LiveInterconnectStreamInfo() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.LiveInterconnectStreamInfo clear() {
      this.sid = 0L;
      this.streamRoomId = "";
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
      if (!this.streamRoomId.equals("")) {
        output.writeString(2, this.streamRoomId);
      }
      if (this.user != null) {
        output.writeMessage(3, this.user);
      }
      if (this.positionInfo != null) {
        output.writeMessage(4, this.positionInfo);
      }
      if (this.liveStatus != 0) {
        output.writeInt32(5, this.liveStatus);
      }
      if (this.mediaType != 0) {
        output.writeInt32(6, this.mediaType);
      }
      if (this.clientStreamStatus != 0) {
        output.writeInt32(7, this.clientStreamStatus);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.sid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
      }
      if (!this.streamRoomId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.streamRoomId);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.user);
      }
      if (this.positionInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.positionInfo);
      }
      if (this.liveStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.liveStatus);
      }
      if (this.mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.mediaType);
      }
      if (this.clientStreamStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.clientStreamStatus);
      }
      return size;
    }

    public LpfLiveroomtemplateV2.LiveInterconnectStreamInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.sid = input.readInt64();
            break;
          case 18:
            this.streamRoomId = input.readString();
            break;
          case 26:
            if (this.user == null) {
              this.user = new LpfUser.UserInfo();
            }
            input.readMessage(this.user);
            break;
          case 34:
            if (this.positionInfo == null) {
              this.positionInfo = new LpfLiveinterconnect.PositionInfo();
            }
            input.readMessage(this.positionInfo);
            break;
          case 40:
            this.liveStatus = input.readInt32();
            break;
          case 48:
            this.mediaType = input.readInt32();
            break;
          case 56:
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

  final class LiveRoomInfoV2 extends MessageNano {
    public LpfLiveinfo.ChannelLiveInfo channelInfo;
    public int liveBzType;
    public LpfUser.UserInfo owUser;
    public String extend;
    public int audienceCdnStatus;
    public AudienceLineStreamInfo[] audienceLineStreamInfos;
    public LiveInterconnectStreamInfo[] liveInterconnectStreamInfos;

    public LiveRoomInfoV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.LiveRoomInfoV2 clear() {
      this.channelInfo = null;
      this.liveBzType = 0;
      this.owUser = null;
      this.extend = "";
      this.audienceCdnStatus = 0;
      this.audienceLineStreamInfos = AudienceLineStreamInfo.emptyArray();
      this.liveInterconnectStreamInfos = LiveInterconnectStreamInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.channelInfo != null) {
        output.writeMessage(1, this.channelInfo);
      }
      if (this.liveBzType != 0) {
        output.writeInt32(2, this.liveBzType);
      }
      if (this.owUser != null) {
        output.writeMessage(3, this.owUser);
      }
      if (!this.extend.equals("")) {
        output.writeString(4, this.extend);
      }
      if (this.audienceCdnStatus != 0) {
        output.writeInt32(5, this.audienceCdnStatus);
      }
      if (this.audienceLineStreamInfos != null && this.audienceLineStreamInfos.length > 0) {
        for (int i = 0; i < this.audienceLineStreamInfos.length; i++) {
          AudienceLineStreamInfo element = this.audienceLineStreamInfos[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.liveInterconnectStreamInfos != null && this.liveInterconnectStreamInfos.length > 0) {
        for (int i = 0; i < this.liveInterconnectStreamInfos.length; i++) {
          LiveInterconnectStreamInfo element = this.liveInterconnectStreamInfos[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.channelInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.channelInfo);
      }
      if (this.liveBzType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.liveBzType);
      }
      if (this.owUser != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.owUser);
      }
      if (!this.extend.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
      }
      if (this.audienceCdnStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.audienceCdnStatus);
      }
      if (this.audienceLineStreamInfos != null && this.audienceLineStreamInfos.length > 0) {
        for (int i = 0; i < this.audienceLineStreamInfos.length; i++) {
          AudienceLineStreamInfo element = this.audienceLineStreamInfos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.liveInterconnectStreamInfos != null && this.liveInterconnectStreamInfos.length > 0) {
        for (int i = 0; i < this.liveInterconnectStreamInfos.length; i++) {
          LiveInterconnectStreamInfo element = this.liveInterconnectStreamInfos[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, element);
          }
        }
      }
      return size;
    }

    public LpfLiveroomtemplateV2.LiveRoomInfoV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (this.channelInfo == null) {
              this.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
            }
            input.readMessage(this.channelInfo);
            break;
          case 16:
            this.liveBzType = input.readInt32();
            break;
          case 26:
            if (this.owUser == null) {
              this.owUser = new LpfUser.UserInfo();
            }
            input.readMessage(this.owUser);
            break;
          case 34:
            this.extend = input.readString();
            break;
          case 40:
            this.audienceCdnStatus = input.readInt32();
            break;
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.audienceLineStreamInfos == null ? 0 : this.audienceLineStreamInfos.length;
            AudienceLineStreamInfo[] newArray = new AudienceLineStreamInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.audienceLineStreamInfos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AudienceLineStreamInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AudienceLineStreamInfo();
            input.readMessage(newArray[i]);
            this.audienceLineStreamInfos = newArray;
            break;
          }
          case 58: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = this.liveInterconnectStreamInfos == null ? 0 : this.liveInterconnectStreamInfos.length;
            LiveInterconnectStreamInfo[] newArray = new LiveInterconnectStreamInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.liveInterconnectStreamInfos, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LiveInterconnectStreamInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new LiveInterconnectStreamInfo();
            input.readMessage(newArray[i]);
            this.liveInterconnectStreamInfos = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfLiveroomtemplateV2.LiveRoomInfoV2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveroomtemplateV2.LiveRoomInfoV2) MessageNano.mergeFrom(new LpfLiveroomtemplateV2.LiveRoomInfoV2(), data);
    }
  }

  final class GetLiveRoomInfoReqV2 extends MessageNano {
    public String streamRoomId;

    public GetLiveRoomInfoReqV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.GetLiveRoomInfoReqV2 clear() {
      this.streamRoomId = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.streamRoomId.equals("")) {
        output.writeString(1, this.streamRoomId);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.streamRoomId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.streamRoomId);
      }
      return size;
    }

    public LpfLiveroomtemplateV2.GetLiveRoomInfoReqV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.streamRoomId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  /**
   * Unlike the generated javanano class, which has static parseFrom methods, this stub has none,
   * so bytes are decoded by calling MessageNano.mergeFrom on a new instance.
   */
  final class GetLiveRoomInfoRespV2 extends MessageNano {
    public int code;
    public long timestamp;
    public LiveRoomInfoV2 liveRoomInfo;

    public GetLiveRoomInfoRespV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2 clear() {
      this.code = 0;
      this.timestamp = 0L;
      this.liveRoomInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.timestamp != 0L) {
        output.writeInt64(2, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        output.writeMessage(3, this.liveRoomInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.liveRoomInfo);
      }
      return size;
    }

    public LpfLiveroomtemplateV2.GetLiveRoomInfoRespV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 16:
            this.timestamp = input.readInt64();
            break;
          case 26:
            if (this.liveRoomInfo == null) {
              this.liveRoomInfo = new LiveRoomInfoV2();
            }
            input.readMessage(this.liveRoomInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class UpdateLiveRoomInfoBroadcastV2 extends MessageNano {
    public long timestamp;
    public LiveRoomInfoV2 liveRoomInfo;

    public UpdateLiveRoomInfoBroadcastV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2 clear() {
      this.timestamp = 0L;
      this.liveRoomInfo = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeInt64(1, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        output.writeMessage(2, this.liveRoomInfo);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      if (this.liveRoomInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.liveRoomInfo);
      }
      return size;
    }

    public LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.timestamp = input.readInt64();
            break;
          case 18:
            if (this.liveRoomInfo == null) {
              this.liveRoomInfo = new LiveRoomInfoV2();
            }
            input.readMessage(this.liveRoomInfo);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2) MessageNano.mergeFrom(new LpfLiveroomtemplateV2.UpdateLiveRoomInfoBroadcastV2(), data);
    }
  }

  final class BatchGetLiveRoomInfoReqV2 extends MessageNano {
    public String[] streamRoomIds;

    public BatchGetLiveRoomInfoReqV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.BatchGetLiveRoomInfoReqV2 clear() {
      this.streamRoomIds = WireFormatNano.EMPTY_STRING_ARRAY;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.streamRoomIds != null) {
        for (String element : this.streamRoomIds) {
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.streamRoomIds != null) {
        for (String element : this.streamRoomIds) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, element);
          }
        }
      }
      return size;
    }

    public LpfLiveroomtemplateV2.BatchGetLiveRoomInfoReqV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.streamRoomIds == null ? 0 : this.streamRoomIds.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.streamRoomIds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.streamRoomIds = newArray;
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

  final class BatchGetLiveRoomInfoRespV2 extends MessageNano {

    public BatchGetLiveRoomInfoRespV2() {
      this.clear();
    }

    public LpfLiveroomtemplateV2.BatchGetLiveRoomInfoRespV2 clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfLiveroomtemplateV2.BatchGetLiveRoomInfoRespV2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
