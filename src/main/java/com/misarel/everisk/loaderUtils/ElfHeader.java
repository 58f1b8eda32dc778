/*
 * Parses the fixed ELF header into final fields exposed through getters, either from a byte array
 * or from an EndianRandomAccessFile read from offset 0. Both constructors follow the same steps.
 * They read the 16-byte ident first and reject it unless isElfMagic accepts it. They take the byte
 * order from ident[5] and the width of entry, phOff and shOff from ident[4]. Then they read the
 * remaining fields in the same order. The TYPE_ and MACHINE_ constants are values to compare with
 * getType() and getMachine(), which return the 16-bit fields unsigned.
 */
package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.EOFException;
import java.io.IOException;

public class ElfHeader {
  private static final int IDENT_INDEX_0 = 0;
  private static final int IDENT_INDEX_1 = 1;
  private static final int IDENT_INDEX_2 = 2;
  private static final int IDENT_INDEX_3 = 3;
  private static final int IDENT_INDEX_4 = 4;
  private static final int IDENT_INDEX_5 = 5;
  private static final int IDENT_INDEX_6 = 6;
  private static final int IDENT_INDEX_7 = 7;
  private static final int IDENT_SIZE = 16;
  private static final int CLASS_0 = 0;
  private static final int CLASS_1 = 1;
  private static final int CLASS_2 = 2;
  private static final int ENCODING_0 = 0;
  private static final int ENCODING_1 = 1;
  private static final int ENCODING_2 = 2;
  /**
   * getType() masks to 0..65535, so high values such as 65535 can match it.
   */
  public static final int TYPE_0 = 0;
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_65024 = 65024;
  public static final int TYPE_65279 = 65279;
  public static final int TYPE_65280 = 65280;
  public static final int TYPE_65535 = 65535;
  /**
   * getMachine() is masked the same way, so entries above 32767, such as 57005, can only match
   * through that mask.
   */
  public static final int MACHINE_0 = 0;
  public static final int MACHINE_1 = 1;
  public static final int MACHINE_2 = 2;
  public static final int MACHINE_3 = 3;
  public static final int MACHINE_4 = 4;
  public static final int MACHINE_5 = 5;
  public static final int MACHINE_6 = 6;
  public static final int MACHINE_7 = 7;
  public static final int MACHINE_8 = 8;
  public static final int MACHINE_10 = 10;
  public static final int MACHINE_11 = 11;
  public static final int MACHINE_15 = 15;
  public static final int MACHINE_16 = 16;
  public static final int MACHINE_17 = 17;
  public static final int MACHINE_18 = 18;
  public static final int MACHINE_19 = 19;
  public static final int MACHINE_20 = 20;
  public static final int MACHINE_21 = 21;
  public static final int MACHINE_22 = 22;
  public static final int MACHINE_36 = 36;
  public static final int MACHINE_37 = 37;
  public static final int MACHINE_38 = 38;
  public static final int MACHINE_39 = 39;
  public static final int MACHINE_40 = 40;
  public static final int MACHINE_41 = 41;
  public static final int MACHINE_42 = 42;
  public static final int MACHINE_43 = 43;
  public static final int MACHINE_44 = 44;
  public static final int MACHINE_45 = 45;
  public static final int MACHINE_46 = 46;
  public static final int MACHINE_47 = 47;
  public static final int MACHINE_48 = 48;
  public static final int MACHINE_49 = 49;
  public static final int MACHINE_50 = 50;
  public static final int MACHINE_51 = 51;
  public static final int MACHINE_52 = 52;
  public static final int MACHINE_53 = 53;
  public static final int MACHINE_54 = 54;
  public static final int MACHINE_55 = 55;
  public static final int MACHINE_56 = 56;
  public static final int MACHINE_57 = 57;
  public static final int MACHINE_58 = 58;
  public static final int MACHINE_59 = 59;
  public static final int MACHINE_60 = 60;
  public static final int MACHINE_61 = 61;
  public static final int MACHINE_62 = 62;
  public static final int MACHINE_63 = 63;
  public static final int MACHINE_66 = 66;
  public static final int MACHINE_67 = 67;
  public static final int MACHINE_68 = 68;
  public static final int MACHINE_69 = 69;
  public static final int MACHINE_70 = 70;
  public static final int MACHINE_71 = 71;
  public static final int MACHINE_72 = 72;
  public static final int MACHINE_73 = 73;
  public static final int MACHINE_74 = 74;
  public static final int MACHINE_75 = 75;
  public static final int MACHINE_76 = 76;
  public static final int MACHINE_77 = 77;
  public static final int MACHINE_78 = 78;
  public static final int MACHINE_79 = 79;
  public static final int MACHINE_80 = 80;
  public static final int MACHINE_81 = 81;
  public static final int MACHINE_82 = 82;
  public static final int MACHINE_83 = 83;
  public static final int MACHINE_84 = 84;
  public static final int MACHINE_85 = 85;
  public static final int MACHINE_86 = 86;
  public static final int MACHINE_87 = 87;
  public static final int MACHINE_88 = 88;
  public static final int MACHINE_89 = 89;
  public static final int MACHINE_90 = 90;
  public static final int MACHINE_91 = 91;
  public static final int MACHINE_92 = 92;
  public static final int MACHINE_93 = 93;
  public static final int MACHINE_94 = 94;
  public static final int MACHINE_105 = 105;
  public static final int MACHINE_106 = 106;
  public static final int MACHINE_111 = 111;
  public static final int MACHINE_113 = 113;
  public static final int MACHINE_116 = 116;
  public static final int MACHINE_117 = 117;
  public static final int MACHINE_132 = 132;
  public static final int MACHINE_183 = 183;
  public static final int MACHINE_160 = 160;
  public static final int MACHINE_65211 = 65211;
  public static final int MACHINE_36901 = 36901;
  public static final int MACHINE_36929 = 36929;
  public static final int MACHINE_36992 = 36992;
  public static final int MACHINE_57005 = 57005;
  public static final int MACHINE_48879 = 48879;
  public static final int MACHINE_13104 = 13104;
  public static final int MACHINE_44357 = 44357;
  public static final int MACHINE_21569 = 21569;
  public static final int MACHINE_65210 = 65210;
  public static final int MACHINE_47787 = 47787;
  public static final int MACHINE_51966 = 51966;
  public static final int MACHINE_19797 = 19797;
  /**
   * Both constructors fill this first. Byte 4 selects 32- or 64-bit field widths and byte 5
   * selects the byte order.
   */
  private final byte[] ident = new byte[16];
  /**
   * machine and type hold sign-extended 16-bit reads. The other short fields stay signed and are
   * returned as they are.
   */
  private final int machine;
  private final short phEntSize;
  private final long entry;
  private final long flags;
  private final short ehSize;
  private final long phOff;
  private final short phNum;
  private final long shOff;
  private final short shEntSize;
  private final long version;
  private final short shNum;
  private final short shStrNdx;
  private final int type;

  /**
   * Parses a header that starts at array offset 0. The field offsets below end at byte 52 for
   * class 1 and at byte 64 for class 2, so callers must pass at least that many bytes.
   */
  protected ElfHeader(byte[] paramArrayOfByte)
      throws IOException {
    // A length of exactly 16 is rejected too, because it would hold the ident alone with no type
    // field after it.
    if (paramArrayOfByte.length <= this.ident.length) {
      throw new EOFException("Not an ELF-file!");
    }
    System.arraycopy(paramArrayOfByte, 0, this.ident, 0, this.ident.length);
    if (!isElfMagic(this.ident)) {
      throw new IOException("Not an ELF file!");
    }
    // In ELF, byte 5 with value 1 means least significant byte first. That case turns the flag on,
    // and the flag is passed to every readHalf, readWord and readXword call.
    boolean bool = false;
    if (this.ident[5] == 1)
      bool = true;
    // Fields start right after the ident: type at 16, machine at 18 and version at 20, so m is 24
    // when the class switch begins.
    int i = 0 + this.ident.length;
    this.type = readHalf(paramArrayOfByte, i, bool);
    int j = i + 2;
    this.machine = readHalf(paramArrayOfByte, j, bool);
    int k = j + 2;
    this.version = readWord(paramArrayOfByte, k, bool);
    int m = k + 4;
    switch (this.ident[4]) {
      // Class 1 (32-bit) puts entry at 24..27, phOff at 28 and shOff at 32, leaving m = 36 for
      // flags.
      case 1:
        byte[] arrayOfByte1 = new byte[4];
        System.arraycopy(paramArrayOfByte, m, arrayOfByte1, 0, 4);
        int i10 = m + 4;
        this.entry = Elf.bytesToLong32(arrayOfByte1);
        this.phOff = readWord(paramArrayOfByte, i10, bool);
        int i11 = i10 + 4;
        this.shOff = readWord(paramArrayOfByte, i11, bool);
        m = i11 + 4;
        break;
      // Class 2 (64-bit) puts entry at 24..31, phOff at 32 and shOff at 40, each 8 bytes wide,
      // leaving m = 48.
      case 2:
        byte[] arrayOfByte2 = new byte[8];
        System.arraycopy(paramArrayOfByte, m, arrayOfByte2, 0, 8);
        int n = m + 8;
        this.entry = Elf.bytesToLong64(arrayOfByte2);
        this.phOff = readXword(paramArrayOfByte, n, bool);
        int i1 = n + 8;
        this.shOff = readXword(paramArrayOfByte, i1, bool);
        m = i1 + 8;
        break;
      default:
        // Any other class byte, including 0, stops parsing here, because the widths of the
        // following fields depend on it.
        throw new IOException("Unknown ELF class " + this.ident[4]);
    }
    // The tail is the same for both classes: flags at m, then six 2-byte fields. ehSize and
    // shStrNdx sit at 40 and 50 for class 1, and at 52 and 62 for class 2.
    this.flags = readWord(paramArrayOfByte, m, bool);
    int i2 = m + 4;
    this.ehSize = readHalf(paramArrayOfByte, i2, bool);
    int i3 = i2 + 2;
    this.phEntSize = readHalf(paramArrayOfByte, i3, bool);
    int i4 = i3 + 2;
    this.phNum = readHalf(paramArrayOfByte, i4, bool);
    int i5 = i4 + 2;
    this.shEntSize = readHalf(paramArrayOfByte, i5, bool);
    int i6 = i5 + 2;
    this.shNum = readHalf(paramArrayOfByte, i6, bool);
    int i7 = i6 + 2;
    this.shStrNdx = readHalf(paramArrayOfByte, i7, bool);
  }

  /**
   * The reader is consumed sequentially, so seek(0) puts the ident first no matter where an
   * earlier read left the file pointer.
   */
  protected ElfHeader(EndianRandomAccessFile paramEndianRandomAccessFile)
      throws IOException {
    paramEndianRandomAccessFile.seek(0L);
    paramEndianRandomAccessFile.readFully(this.ident);
    if (!isElfMagic(this.ident)) {
      throw new IOException("Not an ELF file!");
    }
    // This must be set before any multi-byte read, because every readEndian call below depends on
    // it. ELF byte 5 with value 1 means least significant byte first, and under this flag
    // readEndianLong puts the first byte into the lowest bits.
    paramEndianRandomAccessFile.setBigEndian(this.ident[5] == 1);
    this.type = paramEndianRandomAccessFile.readEndianShort();
    this.machine = paramEndianRandomAccessFile.readEndianShort();
    this.version = paramEndianRandomAccessFile.readEndianInt();
    switch (this.ident[4]) {
      case 1:
        byte[] arrayOfByte1 = new byte[4];
        // When the flag is set, readBytes reverses the 4 bytes in place before bytesToLong32
        // converts them.
        paramEndianRandomAccessFile.readBytes(arrayOfByte1);
        this.entry = Elf.bytesToLong32(arrayOfByte1);
        // readEndianInt returns an int, so widening it to long sign-extends: an offset with the
        // top bit set becomes negative.
        this.phOff = paramEndianRandomAccessFile.readEndianInt();
        this.shOff = paramEndianRandomAccessFile.readEndianInt();
        break;
      case 2:
        byte[] arrayOfByte5 = new byte[8];
        paramEndianRandomAccessFile.readBytes(arrayOfByte5);
        this.entry = Elf.bytesToLong64(arrayOfByte5);
        // The same reader is passed on, and its file pointer now sits just after the 8 entry
        // bytes.
        this.phOff = Elf.readLong64(paramEndianRandomAccessFile);
        this.shOff = Elf.readLong64(paramEndianRandomAccessFile);
        break;
      default:
        throw new IOException("Unknown ELF class " + this.ident[4]);
    }
    this.flags = paramEndianRandomAccessFile.readEndianInt();
    this.ehSize = paramEndianRandomAccessFile.readEndianShort();
    this.phEntSize = paramEndianRandomAccessFile.readEndianShort();
    this.phNum = paramEndianRandomAccessFile.readEndianShort();
    this.shEntSize = paramEndianRandomAccessFile.readEndianShort();
    this.shNum = paramEndianRandomAccessFile.readEndianShort();
    this.shStrNdx = paramEndianRandomAccessFile.readEndianShort();
  }

  /**
   * Builds a long from the 8 bytes starting at paramInt. With paramBoolean true, the byte at
   * paramInt+i lands in bits 8*i, so the first byte is lowest; with false, the first byte lands in
   * bits 56..63. The mask drops the sign extension from the cast: byte -1 at shift 8 becomes -256,
   * and masking leaves 65280. Each byte fills its own 8 bits, so adding works the same as OR-ing.
   */
  private final long readLongField(byte[] paramArrayOfByte, int paramInt, boolean paramBoolean)
      throws IOException {
    long l = 0L;
    if (paramBoolean) {
      for (int i = 7; i >= 0; i--) {
        int shift = i * 8;
        l += (long) paramArrayOfByte[paramInt + i] << shift & 255L << shift;
      }
    } else {
      for (int i = 0; i <= 7; i++) {
        int shift = (7 - i) * 8;
        l += (long) paramArrayOfByte[paramInt + i] << shift & 255L << shift;
      }
    }
    return l;
  }

  public long getEntry() {
    return this.entry;
  }

  public long getFlags() {
    return this.flags;
  }

  public int getMachine() {
    // The mask turns the sign-extended short back into its unsigned 16-bit value: a stored -1
    // comes back as 65535, and -8531 as 57005.
    return 65535 & this.machine;
  }

  public long getPhOff() {
    return this.phOff;
  }

  /**
   * Returns the internal array itself, not a copy, so a caller that writes into it changes this
   * header's ident.
   */
  public byte[] getIdent() {
    return this.ident;
  }

  public long getShOff() {
    return this.shOff;
  }

  public short getEhSize() {
    return this.ehSize;
  }

  public int getType() {
    // Masked like getMachine(), so a type stored as -256 is returned as 65280.
    return 65535 & this.type;
  }

  public long getVersion() {
    return this.version;
  }

  /**
   * Both constructors call this on the 16-byte ident before reading anything else, and a false
   * result makes them throw IOException.
   */
  static boolean isElfMagic(byte[] paramArrayOfByte) {
    return JniLib1512723589.cZ(new Object[]{paramArrayOfByte, 99});
  }

  /**
   * The byte-array constructor uses this for the 4-byte fields: version, flags, and the class-1
   * offsets.
   */
  private final long readWord(byte[] paramArrayOfByte, int paramInt, boolean paramBoolean)
      throws IOException {
    return JniLib1512723589.cJ(new Object[]{this, paramArrayOfByte, paramInt, paramBoolean, 100});
  }

  /**
   * The byte-array constructor uses this for every 2-byte field, type and machine included.
   */
  private final short readHalf(byte[] paramArrayOfByte, int paramInt, boolean paramBoolean)
      throws IOException {
    return JniLib1512723589.cS(new Object[]{this, paramArrayOfByte, paramInt, paramBoolean, 101});
  }

  /**
   * The byte-array constructor uses this only for the class-2 phOff and shOff.
   */
  private final long readXword(byte[] paramArrayOfByte, int paramInt, boolean paramBoolean)
      throws IOException {
    return JniLib1512723589.cJ(new Object[]{this, paramArrayOfByte, paramInt, paramBoolean, 102});
  }

  public int getIdentClass() {
    return JniLib1512723589.cI(new Object[]{this, 88});
  }

  public int getDataEncoding() {
    return JniLib1512723589.cI(new Object[]{this, 89});
  }

  public int getOsAbi() {
    return JniLib1512723589.cI(new Object[]{this, 90});
  }

  public int getAbiVersion() {
    return JniLib1512723589.cI(new Object[]{this, 91});
  }

  public int getShStrNdxIndex() {
    return JniLib1512723589.cI(new Object[]{this, 92});
  }

  public boolean isDynamic() {
    return JniLib1512723589.cZ(new Object[]{this, 93});
  }

  public boolean isExecutable() {
    return JniLib1512723589.cZ(new Object[]{this, 94});
  }

  public boolean isReadable() {
    return JniLib1512723589.cZ(new Object[]{this, 95});
  }

  public boolean isRelocatable() {
    return JniLib1512723589.cZ(new Object[]{this, 96});
  }

  public boolean isSharedObject() {
    return JniLib1512723589.cZ(new Object[]{this, 97});
  }

  public boolean isWritable() {
    return JniLib1512723589.cZ(new Object[]{this, 98});
  }
}
