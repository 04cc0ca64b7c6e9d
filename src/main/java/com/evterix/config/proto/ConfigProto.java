/*
 * Immutable protobuf message in Wire's generated style, holding nine optional string fields at
 * tags 1 through 9. Any other tag read from the wire is kept as raw unknown bytes. Data flows in
 * three ways. The nested adapter decodes bytes into a Builder and builds the message. The message
 * is encoded back through the same adapter. A caller wanting a changed copy calls newBuilder, sets
 * fields, and calls build. Equality, hashing and text output each cover all nine fields plus the
 * unknown bytes.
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

public final class ConfigProto extends Message<ConfigProto, ConfigProto.Builder> {
  /**
   * Shared adapter. Every constructor hands it to the superclass, and it does all reading, writing
   * and sizing of this type.
   */
  public static final ProtoAdapter<ConfigProto> ADAPTER = new ProtoAdapter_ConfigProto();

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
   * The tag number fixes both the wire position and the decode branch. Changing it here alone
   * would break reading bytes written before.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configName;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configSign;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configCity;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configM;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configT;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configI;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configU;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configH;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String configO;

  public ConfigProto(String configName, String configSign, String configCity, String configM,
      String configT, String configI, String configU, String configH, String configO) {
    // Convenience form for messages built in code, with no unknown fields attached.
    this(configName, configSign, configCity, configM, configT, configI, configU, configH, configO, ByteString.EMPTY);
  }

  public ConfigProto(String configName, String configSign, String configCity, String configM,
      String configT, String configI, String configU, String configH, String configO,
      ByteString unknownFields) {
    // The superclass stores the adapter and the unknown bytes; the nine strings are kept as given,
    // nulls included.
    super(ADAPTER, unknownFields);
    this.configName = configName;
    this.configSign = configSign;
    this.configCity = configCity;
    this.configM = configM;
    this.configT = configT;
    this.configI = configI;
    this.configU = configU;
    this.configH = configH;
    this.configO = configO;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.configName = configName;
    builder.configSign = configSign;
    builder.configCity = configCity;
    builder.configM = configM;
    builder.configT = configT;
    builder.configI = configI;
    builder.configU = configU;
    builder.configH = configH;
    builder.configO = configO;
    // Copies the stored unknown bytes into the Builder, so a message rebuilt from it re-encodes
    // them too.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConfigProto)) return false;
    ConfigProto o = (ConfigProto) other;
    // Unknown fields are compared first. A message decoded with extra tags is never equal to one
    // built without them, even when all nine strings match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(configName, o.configName)
        && Internal.equals(configSign, o.configSign)
        && Internal.equals(configCity, o.configCity)
        && Internal.equals(configM, o.configM)
        && Internal.equals(configT, o.configT)
        && Internal.equals(configI, o.configI)
        && Internal.equals(configU, o.configU)
        && Internal.equals(configH, o.configH)
        && Internal.equals(configO, o.configO);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the superclass. Zero is the "not computed" marker, so a genuine
    // zero hash is computed again on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counted as 0. The
      // field order therefore matters: swapping two values usually changes the result.
      result = result * 37 + (configName != null ? configName.hashCode() : 0);
      result = result * 37 + (configSign != null ? configSign.hashCode() : 0);
      result = result * 37 + (configCity != null ? configCity.hashCode() : 0);
      result = result * 37 + (configM != null ? configM.hashCode() : 0);
      result = result * 37 + (configT != null ? configT.hashCode() : 0);
      result = result * 37 + (configI != null ? configI.hashCode() : 0);
      result = result * 37 + (configU != null ? configU.hashCode() : 0);
      result = result * 37 + (configH != null ? configH.hashCode() : 0);
      result = result * 37 + (configO != null ? configO.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (configName != null) builder.append(", configName=").append(configName);
    if (configSign != null) builder.append(", configSign=").append(configSign);
    if (configCity != null) builder.append(", configCity=").append(configCity);
    if (configM != null) builder.append(", configM=").append(configM);
    if (configT != null) builder.append(", configT=").append(configT);
    if (configI != null) builder.append(", configI=").append(configI);
    if (configU != null) builder.append(", configU=").append(configU);
    if (configH != null) builder.append(", configH=").append(configH);
    if (configO != null) builder.append(", configO=").append(configO);
    // Fields append in tag order, each starting with ", ". Replacing the first two characters
    // turns ", configName=x, configCity=y" into "ConfigProto{configName=x, configCity=y}". With no
    // field set, the empty builder becomes "ConfigProto{}".
    return builder.replace(0, 2, "ConfigProto{").append('}').toString();
  }

  /**
   * Mutable holder with public fields and chaining setters. It checks nothing, so any field may
   * stay null and is then simply absent from the encoding.
   */
  public static final class Builder extends Message.Builder<ConfigProto, Builder> {
    public String configName;

    public String configSign;

    public String configCity;

    public String configM;

    public String configT;

    public String configI;

    public String configU;

    public String configH;

    public String configO;

    public Builder() {
    }

    public Builder setConfigName(String configName) {
      this.configName = configName;
      return this;
    }

    public Builder setConfigSign(String configSign) {
      this.configSign = configSign;
      return this;
    }

    public Builder setConfigCity(String configCity) {
      this.configCity = configCity;
      return this;
    }

    public Builder setConfigM(String configM) {
      this.configM = configM;
      return this;
    }

    public Builder setConfigT(String configT) {
      this.configT = configT;
      return this;
    }

    public Builder setConfigI(String configI) {
      this.configI = configI;
      return this;
    }

    public Builder setConfigU(String configU) {
      this.configU = configU;
      return this;
    }

    public Builder setConfigH(String configH) {
      this.configH = configH;
      return this;
    }

    public Builder setConfigO(String configO) {
      this.configO = configO;
      return this;
    }

    @Override
    public ConfigProto build() {
      // Packs any unknown fields added through the superclass and passes them with the nine
      // strings to the full constructor.
      return new ConfigProto(configName, configSign, configCity, configM, configT, configI, configU, configH, configO, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ConfigProto extends ProtoAdapter<ConfigProto> {
    public ProtoAdapter_ConfigProto() {
      // Length-delimited, so when this message is nested in another, its bytes are written with a
      // length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, ConfigProto.class);
    }

    @Override
    public int encodedSize(ConfigProto value) {
      // Each present string costs its tag, a length varint and its UTF-8 bytes. For example,
      // configName "ab" costs one tag byte, one length byte and two data bytes: 4 in all. Tags up
      // to 15 need one byte, so all nine tags here need one each. Unknown bytes add their raw
      // size.
      return (value.configName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.configName) : 0)
          + (value.configSign != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.configSign) : 0)
          + (value.configCity != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.configCity) : 0)
          + (value.configM != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.configM) : 0)
          + (value.configT != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.configT) : 0)
          + (value.configI != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.configI) : 0)
          + (value.configU != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.configU) : 0)
          + (value.configH != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.configH) : 0)
          + (value.configO != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.configO) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConfigProto value) throws IOException {
      // Writes in tag order and skips nulls. An empty string is not null and is still written,
      // with length 0.
      if (value.configName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configName);
      if (value.configSign != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.configSign);
      if (value.configCity != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.configCity);
      if (value.configM != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.configM);
      if (value.configT != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.configT);
      if (value.configI != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.configI);
      if (value.configU != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.configU);
      if (value.configH != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.configH);
      if (value.configO != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.configO);
      // Unknown bytes are written last and unchanged, which is why encodedSize adds their raw
      // size.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConfigProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message span opened by beginMessage, which ends the
      // loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each known tag calls its setter. A field repeated in the input overwrites the earlier
          // value, so the last one wins.
          case 1: builder.setConfigName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setConfigSign(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setConfigCity(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setConfigM(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setConfigT(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setConfigI(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setConfigU(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setConfigH(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setConfigO(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept, so
            // re-encoding loses nothing.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must pair with the beginMessage token, so the reader returns to the enclosing scope when
      // this message is nested.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ConfigProto redact(ConfigProto value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are cleared; the nine strings carry no redaction marks and survive
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
