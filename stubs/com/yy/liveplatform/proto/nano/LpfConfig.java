/*
 * Stand-in for the outside protocol SDK's generated javanano classes: config service messages (LpfConfig).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public interface LpfConfig {
  final class GetConfigByKeysReq extends MessageNano {
    public String[] keys;
    public long targetUid;

    public GetConfigByKeysReq() {
      this.clear();
    }

    public LpfConfig.GetConfigByKeysReq clear() {
      this.keys = WireFormatNano.EMPTY_STRING_ARRAY;
      this.targetUid = 0L;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.keys != null && this.keys.length > 0) {
        for (int i = 0; i < this.keys.length; i++) {
          String element = this.keys[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      if (this.targetUid != 0L) {
        output.writeInt64(2, this.targetUid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.keys != null && this.keys.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.keys.length; i++) {
          String element = this.keys[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(1) * dataCount;
      }
      if (this.targetUid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.targetUid);
      }
      return size;
    }

    public LpfConfig.GetConfigByKeysReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.keys == null ? 0 : this.keys.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.keys, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.keys = newArray;
            break;
          }
          case 16:
            this.targetUid = input.readInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetConfigByKeysResp extends MessageNano {
    public Map<String, String> configs;

    public GetConfigByKeysResp() {
      this.clear();
    }

    public LpfConfig.GetConfigByKeysResp clear() {
      this.configs = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.configs != null) {
        InternalNano.serializeMapField(output, this.configs, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.configs != null) {
        size += InternalNano.computeMapFieldSize(this.configs, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
      }
      return size;
    }

    public LpfConfig.GetConfigByKeysResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.configs = InternalNano.mergeMapEntry(input, this.configs, mapFactory,
                InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, "", 10, 18);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetAudienceStreamConfigReq extends MessageNano {

    public GetAudienceStreamConfigReq() {
      this.clear();
    }

    public LpfConfig.GetAudienceStreamConfigReq clear() {
      this.cachedSize = -1;
      return this;
    }

    public LpfConfig.GetAudienceStreamConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

  final class GetAudienceStreamConfigResp extends MessageNano {
    public int code;
    public AudienceStreamStrategy audienceStreamStrategy;

    public GetAudienceStreamConfigResp() {
      this.clear();
    }

    public LpfConfig.GetAudienceStreamConfigResp clear() {
      this.code = 0;
      this.audienceStreamStrategy = null;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.audienceStreamStrategy != null) {
        output.writeMessage(2, this.audienceStreamStrategy);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (this.audienceStreamStrategy != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.audienceStreamStrategy);
      }
      return size;
    }

    public LpfConfig.GetAudienceStreamConfigResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.code = input.readInt32();
            break;
          case 18:
            if (this.audienceStreamStrategy == null) {
              this.audienceStreamStrategy = new AudienceStreamStrategy();
            }
            input.readMessage(this.audienceStreamStrategy);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class AudienceStreamStrategy extends MessageNano {
    public SelectionStrategy[] selectionStrategies;

    public AudienceStreamStrategy() {
      this.clear();
    }

    public LpfConfig.AudienceStreamStrategy clear() {
      this.selectionStrategies = SelectionStrategy.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.selectionStrategies != null && this.selectionStrategies.length > 0) {
        for (int i = 0; i < this.selectionStrategies.length; i++) {
          SelectionStrategy element = this.selectionStrategies[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.selectionStrategies != null && this.selectionStrategies.length > 0) {
        for (int i = 0; i < this.selectionStrategies.length; i++) {
          SelectionStrategy element = this.selectionStrategies[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    public LpfConfig.AudienceStreamStrategy mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.selectionStrategies == null ? 0 : this.selectionStrategies.length;
            SelectionStrategy[] newArray = new SelectionStrategy[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.selectionStrategies, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SelectionStrategy();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SelectionStrategy();
            input.readMessage(newArray[i]);
            this.selectionStrategies = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    /**
     * In this stub only this message and GetRtcStreamConfigResp have a static parseFrom. The
     * javanano generator gives every message class both parseFrom(byte[]) and
     * parseFrom(CodedInputByteBufferNano), so the other messages here lack methods that the
     * generated classes have.
     */
    public static LpfConfig.AudienceStreamStrategy parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfConfig.AudienceStreamStrategy) MessageNano.mergeFrom(new LpfConfig.AudienceStreamStrategy(), data);
    }
  }

  final class SelectionStrategy extends MessageNano {
    private static volatile SelectionStrategy[] _emptyArray;
    public int serviceProvider;
    public int[] mediaProtocols;
    public boolean isSupportQuic;

    /**
     * In this stub only SelectionStrategy, ThunderVideoEncoderParam and RtcStreamInfo have
     * emptyArray(), the three messages used as repeated fields. The javanano generator gives every
     * message class this lazily built shared empty array.
     */
    public static SelectionStrategy[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SelectionStrategy[0];
          }
        }
      }
      return _emptyArray;
    }

    public SelectionStrategy() {
      this.clear();
    }

    public LpfConfig.SelectionStrategy clear() {
      this.serviceProvider = 0;
      this.mediaProtocols = WireFormatNano.EMPTY_INT_ARRAY;
      this.isSupportQuic = false;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.serviceProvider != 0) {
        output.writeInt32(1, this.serviceProvider);
      }
      if (this.mediaProtocols != null && this.mediaProtocols.length > 0) {
        for (int i = 0; i < this.mediaProtocols.length; i++) {
          output.writeInt32(2, this.mediaProtocols[i]);
        }
      }
      if (this.isSupportQuic) {
        output.writeBool(3, this.isSupportQuic);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.serviceProvider != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.serviceProvider);
      }
      if (this.mediaProtocols != null && this.mediaProtocols.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.mediaProtocols.length; i++) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.mediaProtocols[i]);
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(2) * dataCount;
      }
      if (this.isSupportQuic) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.isSupportQuic);
      }
      return size;
    }

    public LpfConfig.SelectionStrategy mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.serviceProvider = input.readInt32();
            break;
          case 16: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
            int i = this.mediaProtocols == null ? 0 : this.mediaProtocols.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.mediaProtocols, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            newArray[i] = input.readInt32();
            this.mediaProtocols = newArray;
            break;
          }
          case 18: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.mediaProtocols == null ? 0 : this.mediaProtocols.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.mediaProtocols, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.mediaProtocols = newArray;
            input.popLimit(limit);
            break;
          }
          case 24:
            this.isSupportQuic = input.readBool();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class GetRtcStreamConfigReq extends MessageNano {
    public long uid;

    public GetRtcStreamConfigReq() {
      this.clear();
    }

    public LpfConfig.GetRtcStreamConfigReq clear() {
      this.uid = 0L;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.uid != 0L) {
        output.writeInt64(1, this.uid);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.uid != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
      }
      return size;
    }

    public LpfConfig.GetRtcStreamConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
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

  final class GetRtcStreamConfigResp extends MessageNano {
    public int code;
    public ThunderVideoEncoderParam[] thunderVideoEncoderParam;
    public RtcStreamInfo[] rtcStreamInfo;

    public GetRtcStreamConfigResp() {
      this.clear();
    }

    public LpfConfig.GetRtcStreamConfigResp clear() {
      this.code = 0;
      this.thunderVideoEncoderParam = ThunderVideoEncoderParam.emptyArray();
      this.rtcStreamInfo = RtcStreamInfo.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (this.thunderVideoEncoderParam != null && this.thunderVideoEncoderParam.length > 0) {
        for (int i = 0; i < this.thunderVideoEncoderParam.length; i++) {
          ThunderVideoEncoderParam element = this.thunderVideoEncoderParam[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      if (this.rtcStreamInfo != null && this.rtcStreamInfo.length > 0) {
        for (int i = 0; i < this.rtcStreamInfo.length; i++) {
          RtcStreamInfo element = this.rtcStreamInfo[i];
          if (element != null) {
            output.writeMessage(3, element);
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
      if (this.thunderVideoEncoderParam != null && this.thunderVideoEncoderParam.length > 0) {
        for (int i = 0; i < this.thunderVideoEncoderParam.length; i++) {
          ThunderVideoEncoderParam element = this.thunderVideoEncoderParam[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (this.rtcStreamInfo != null && this.rtcStreamInfo.length > 0) {
        for (int i = 0; i < this.rtcStreamInfo.length; i++) {
          RtcStreamInfo element = this.rtcStreamInfo[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    public LpfConfig.GetRtcStreamConfigResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            int i = this.thunderVideoEncoderParam == null ? 0 : this.thunderVideoEncoderParam.length;
            ThunderVideoEncoderParam[] newArray = new ThunderVideoEncoderParam[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.thunderVideoEncoderParam, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ThunderVideoEncoderParam();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ThunderVideoEncoderParam();
            input.readMessage(newArray[i]);
            this.thunderVideoEncoderParam = newArray;
            break;
          }
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.rtcStreamInfo == null ? 0 : this.rtcStreamInfo.length;
            RtcStreamInfo[] newArray = new RtcStreamInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.rtcStreamInfo, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RtcStreamInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RtcStreamInfo();
            input.readMessage(newArray[i]);
            this.rtcStreamInfo = newArray;
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static LpfConfig.GetRtcStreamConfigResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (LpfConfig.GetRtcStreamConfigResp) MessageNano.mergeFrom(new LpfConfig.GetRtcStreamConfigResp(), data);
    }
  }

  final class ThunderVideoEncoderParam extends MessageNano {
    private static volatile ThunderVideoEncoderParam[] _emptyArray;
    public int playType;
    public int publishMode;

    public static ThunderVideoEncoderParam[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ThunderVideoEncoderParam[0];
          }
        }
      }
      return _emptyArray;
    }

    public ThunderVideoEncoderParam() {
      this.clear();
    }

    public LpfConfig.ThunderVideoEncoderParam clear() {
      this.playType = 0;
      this.publishMode = 0;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.playType != 0) {
        output.writeInt32(1, this.playType);
      }
      if (this.publishMode != 0) {
        output.writeInt32(2, this.publishMode);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.playType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.playType);
      }
      if (this.publishMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.publishMode);
      }
      return size;
    }

    public LpfConfig.ThunderVideoEncoderParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            this.playType = input.readInt32();
            break;
          case 16:
            this.publishMode = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class RtcStreamInfo extends MessageNano {
    private static volatile RtcStreamInfo[] _emptyArray;
    public int[] playTypeList;
    public int[] publishModeList;

    public static RtcStreamInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RtcStreamInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public RtcStreamInfo() {
      this.clear();
    }

    public LpfConfig.RtcStreamInfo clear() {
      this.playTypeList = WireFormatNano.EMPTY_INT_ARRAY;
      this.publishModeList = WireFormatNano.EMPTY_INT_ARRAY;
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.playTypeList != null && this.playTypeList.length > 0) {
        for (int i = 0; i < this.playTypeList.length; i++) {
          output.writeInt32(1, this.playTypeList[i]);
        }
      }
      if (this.publishModeList != null && this.publishModeList.length > 0) {
        for (int i = 0; i < this.publishModeList.length; i++) {
          output.writeInt32(2, this.publishModeList[i]);
        }
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.playTypeList != null && this.playTypeList.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.playTypeList.length; i++) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.playTypeList[i]);
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(1) * dataCount;
      }
      if (this.publishModeList != null && this.publishModeList.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.publishModeList.length; i++) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.publishModeList[i]);
        }
        size += dataSize;
        size += CodedOutputByteBufferNano.computeTagSize(2) * dataCount;
      }
      return size;
    }

    public LpfConfig.RtcStreamInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
            int i = this.playTypeList == null ? 0 : this.playTypeList.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.playTypeList, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            newArray[i] = input.readInt32();
            this.playTypeList = newArray;
            break;
          }
          case 10: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.playTypeList == null ? 0 : this.playTypeList.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.playTypeList, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.playTypeList = newArray;
            input.popLimit(limit);
            break;
          }
          case 16: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
            int i = this.publishModeList == null ? 0 : this.publishModeList.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.publishModeList, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            newArray[i] = input.readInt32();
            this.publishModeList = newArray;
            break;
          }
          case 18: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.publishModeList == null ? 0 : this.publishModeList.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.publishModeList, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.publishModeList = newArray;
            input.popLimit(limit);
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
}
