/*
 * Immutable protobuf message in Wire's generated style, carrying three optional strings at tags 1
 * to 3. Fields with any other tag are kept as raw unknown bytes so they survive a decode and
 * re-encode. Instances come from the constructors, from Builder, or from ADAPTER.decode. ADAPTER
 * also sizes, encodes and redacts them, and newBuilder copies an instance back into a Builder so a
 * changed copy can be built.
 */
package com.evterix.config.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CMSConfigProto extends Message<CMSConfigProto, CMSConfigProto.Builder> {
  /**
   * Single adapter instance, passed to the superclass by every constructor, so each message can
   * serialize itself through it.
   */
  public static final ProtoAdapter<CMSConfigProto> ADAPTER = new ProtoAdapter_CMSConfigProto();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONFIGCITY = "";

  public static final String DEFAULT_CONFIGH = "";

  public static final String DEFAULT_CONFIGI = "";

  public static final String DEFAULT_CONFIGM = "";

  public static final String DEFAULT_CONFIGNAME = "";

  public static final String DEFAULT_CONFIGO = "";

  public static final String DEFAULT_CONFIGSIGN = "";

  public static final String DEFAULT_CONFIGT = "";

  public static final String DEFAULT_CONFIGU = "";

  /**
   * A null value means the field is absent: the adapter then neither counts nor writes it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String textType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imgType;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configVersion;

  public CMSConfigProto(String textType, String imgType, String configVersion) {
    // Starts with no unknown fields, so encoding writes only the three known tags.
    this(textType, imgType, configVersion, ByteString.EMPTY);
  }

  public CMSConfigProto(String textType, String imgType, String configVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.textType = textType;
    this.imgType = imgType;
    this.configVersion = configVersion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.textType = textType;
    builder.imgType = imgType;
    builder.configVersion = configVersion;
    // Carries the unknown bytes over, so building from this Builder keeps fields this class has no
    // member for.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CMSConfigProto)) return false;
    CMSConfigProto o = (CMSConfigProto) other;
    // Unknown bytes take part in equality, so two messages with equal strings but different extra
    // fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(textType, o.textType)
        && Internal.equals(imgType, o.imgType)
        && Internal.equals(configVersion, o.configVersion);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the superclass field, where 0 means not yet computed. A hash that
    // really comes out as 0 is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (textType != null ? textType.hashCode() : 0);
      result = result * 37 + (imgType != null ? imgType.hashCode() : 0);
      result = result * 37 + (configVersion != null ? configVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (textType != null) builder.append(", textType=").append(textType);
    if (imgType != null) builder.append(", imgType=").append(imgType);
    if (configVersion != null) builder.append(", configVersion=").append(configVersion);
    // Each present field adds a leading ", ", and the first two characters are then swapped for
    // the prefix. For example, with only textType "a" set, ", textType=a" becomes
    // "CMSConfigProto{textType=a}". With nothing set, the result is "CMSConfigProto{}".
    return builder.replace(0, 2, "CMSConfigProto{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CMSConfigProto, Builder> {
    public String textType;

    public String imgType;

    public String configVersion;

    public Builder() {
    }

    public Builder setTextType(String textType) {
      this.textType = textType;
      return this;
    }

    public Builder setImgType(String imgType) {
      this.imgType = imgType;
      return this;
    }

    public Builder setConfigVersion(String configVersion) {
      this.configVersion = configVersion;
      return this;
    }

    @Override
    public CMSConfigProto build() {
      // Unknown fields added to this Builder through the superclass are packed into bytes here and
      // kept on the new message.
      return new CMSConfigProto(textType, imgType, configVersion, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CMSConfigProto extends ProtoAdapter<CMSConfigProto> {
    public ProtoAdapter_CMSConfigProto() {
      super(FieldEncoding.LENGTH_DELIMITED, CMSConfigProto.class);
    }

    @Override
    public int encodedSize(CMSConfigProto value) {
      // The sum counts only non-null fields plus the raw unknown bytes, which matches exactly what
      // encode writes.
      return (value.textType != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.textType) : 0)
          + (value.imgType != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.imgType) : 0)
          + (value.configVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.configVersion) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CMSConfigProto value) throws IOException {
      if (value.textType != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.textType);
      if (value.imgType != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imgType);
      if (value.configVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.configVersion);
      // Unknown fields go after the known ones, in the bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CMSConfigProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of the message opened by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value, so the last occurrence wins.
          case 1: builder.setTextType(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setImgType(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setConfigVersion(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read with the raw adapter for their wire type and stored,
            // not dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the span opened by beginMessage, so the reader continues after this message when it
      // is nested.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CMSConfigProto redact(CMSConfigProto value) {
      Builder builder = value.newBuilder();
      // None of the fields is marked redacted, so redaction keeps all three strings and removes
      // only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
