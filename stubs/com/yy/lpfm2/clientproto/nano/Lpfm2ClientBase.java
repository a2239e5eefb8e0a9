/*
 * Stand-in for the outside protocol SDK's generated javanano classes: common request and response heads (Lpfm2ClientBase).
 * Only the messages, fields and constants this project reads or writes; the field numbers are
 * this stand-in's own (one per field, in declaration order). Written from the project's
 * callers.
 */
package com.yy.lpfm2.clientproto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Common request and response heads, where each field is written only when it is non-zero or
 * non-empty and is read back by its tag, as generated javanano code does. Unlike the generated
 * classes, this stub has no static parseFrom helpers, so callers must decode into a new instance
 * through MessageNano.mergeFrom.
 */
public interface Lpfm2ClientBase {
  final class BaseReq extends MessageNano {
    public String city;
    public String country;
    public String department;
    public String latitude;
    public String longitude;
    public String province;

    public BaseReq() {
      this.clear();
    }

    public Lpfm2ClientBase.BaseReq clear() {
      this.city = "";
      this.country = "";
      this.department = "";
      this.latitude = "";
      this.longitude = "";
      this.province = "";
      this.cachedSize = -1;
      return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.city.equals("")) {
        output.writeString(1, this.city);
      }
      if (!this.country.equals("")) {
        output.writeString(2, this.country);
      }
      if (!this.department.equals("")) {
        output.writeString(3, this.department);
      }
      if (!this.latitude.equals("")) {
        output.writeString(4, this.latitude);
      }
      if (!this.longitude.equals("")) {
        output.writeString(5, this.longitude);
      }
      if (!this.province.equals("")) {
        output.writeString(6, this.province);
      }
      super.writeTo(output);
    }

    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.city.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.city);
      }
      if (!this.country.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.country);
      }
      if (!this.department.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.department);
      }
      if (!this.latitude.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.latitude);
      }
      if (!this.longitude.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.longitude);
      }
      if (!this.province.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.province);
      }
      return size;
    }

    public Lpfm2ClientBase.BaseReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.city = input.readString();
            break;
          case 18:
            this.country = input.readString();
            break;
          case 26:
            this.department = input.readString();
            break;
          case 34:
            this.latitude = input.readString();
            break;
          case 42:
            this.longitude = input.readString();
            break;
          case 50:
            this.province = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }
  }

  final class BaseResp extends MessageNano {
    public int code;
    public String message;
    public int bzCode;
    public String bzMessage;

    public BaseResp() {
      this.clear();
    }

    public Lpfm2ClientBase.BaseResp clear() {
      this.code = 0;
      this.message = "";
      this.bzCode = 0;
      this.bzMessage = "";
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
      if (this.bzCode != 0) {
        output.writeInt32(3, this.bzCode);
      }
      if (!this.bzMessage.equals("")) {
        output.writeString(4, this.bzMessage);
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
      if (this.bzCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.bzCode);
      }
      if (!this.bzMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.bzMessage);
      }
      return size;
    }

    public Lpfm2ClientBase.BaseResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 24:
            this.bzCode = input.readInt32();
            break;
          case 34:
            this.bzMessage = input.readString();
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
