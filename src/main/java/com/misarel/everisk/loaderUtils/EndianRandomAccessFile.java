/*
 * Adds a byte-order flag to RandomAccessFile. The flag starts false and is set through
 * setBigEndian, and readEndianLong and readBytes consult it when turning raw bytes into values.
 */
package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class EndianRandomAccessFile extends RandomAccessFile {
  private boolean bigEndian;

  public EndianRandomAccessFile(File paramFile, String paramString)
      throws IOException {
    super(paramFile, paramString);
  }

  public EndianRandomAccessFile(String paramString1, String paramString2)
      throws IOException {
    super(paramString1, paramString2);
  }

  public final int readEndianInt()
      throws IOException {
    return JniLib1512723589.cI(new Object[]{this, 81});
  }

  public final long readEndianLong()
      throws IOException {
    byte[] arrayOfByte = new byte[8];
    // readFully throws EOFException if the file ends before 8 bytes are read, so a partial value
    // is never assembled.
    super.readFully(arrayOfByte);
    long l = 0L;
    if (this.bigEndian) {
      // byte i holds bits 8*i..8*i+7
      for (int i = 7; i >= 0; i--) {
        int shift = i * 8;
        // The mask drops the sign extension from the byte-to-long cast: byte -1 shifted by 8 is
        // -256, and masking leaves 65280. Each byte fills its own 8 bits, so + acts as OR.
        l += (long) arrayOfByte[i] << shift & 255L << shift;
      }
    } else {
      // byte 0 holds the highest bits
      for (int i = 0; i <= 7; i++) {
        int shift = (7 - i) * 8;
        l += (long) arrayOfByte[i] << shift & 255L << shift;
      }
    }
    return l;
  }

  public final short readEndianShort()
      throws IOException {
    return JniLib1512723589.cS(new Object[]{this, 82});
  }

  public final void readBytes(byte[] paramArrayOfByte)
      throws IOException {
    super.readFully(paramArrayOfByte);
    if (this.bigEndian) {
      // Reverses the array in place: for 4 bytes, i = 0 swaps 0 and 3 and i = 1 swaps 1 and 2. The
      // middle byte of an odd length stays put, and an empty array is left alone.
      for (int i = 0; i < paramArrayOfByte.length / 2; i++) {
        byte b1 = paramArrayOfByte[i];
        paramArrayOfByte[i] = paramArrayOfByte[(-1 + (paramArrayOfByte.length - i))];
        paramArrayOfByte[(-1 + (paramArrayOfByte.length - i))] = b1;
      }
    }
  }

  public void setBigEndian(boolean paramBoolean) {
    this.bigEndian = paramBoolean;
  }
}
