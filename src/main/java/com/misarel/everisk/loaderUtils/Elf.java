/*
 * Opens a file read-only and parses its ELF header in the constructor, keeping the open
 * EndianRandomAccessFile in a field until close() or finalization. ElfHeader uses the
 * package-level static helpers to turn the entry point and the 64-bit offsets into long values.
 */
package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

import java.io.File;
import java.io.IOException;

public class Elf {
    public static final int ADDR_SIZE_32 = 4;
    public static final int ADDR_SIZE_64 = 8;
    public static final int WORD_SIZE_32 = 4;
    public static final int WORD_SIZE_64 = 8;
    private String fileName;
    private ElfHeader header;
    private EndianRandomAccessFile reader;

    public Elf(File paramFile)
            throws IOException {
        // If ElfHeader throws, header is still null, so the finally block calls close() before the
        // exception leaves. fileName is assigned last, so it is set only after a successful parse.
        try {
            this.reader = new EndianRandomAccessFile(paramFile, "r");
            this.header = new ElfHeader(this.reader);
            this.fileName = paramFile.getName();
        } finally {
            if (this.header == null)
                close();
        }
    }

    /**
     * ElfHeader calls this with the 4-byte entry field of a class-1 header, and bytesToLong64 with
     * the 8-byte entry field of a class-2 header.
     */
    static long bytesToLong32(byte[] paramArrayOfByte) {
        return JniLib1512723589.cJ(new Object[]{paramArrayOfByte, 85});
    }

    static long bytesToLong64(byte[] paramArrayOfByte) {
        return JniLib1512723589.cJ(new Object[]{paramArrayOfByte, 86});
    }

    static long readLong64(EndianRandomAccessFile paramEndianRandomAccessFile)
            throws IOException {
        return JniLib1512723589.cJ(new Object[]{paramEndianRandomAccessFile, 87});
    }

    public void close() {
        JniLib1512723589.cV(new Object[]{this, 83});
    }

    @Override
    protected void finalize()
            throws Throwable {
        JniLib1512723589.cV(new Object[]{this, 84});
    }

    public String getFileName() {
        return this.fileName;
    }

    public ElfHeader getHeader()
            throws IOException {
        return this.header;
    }

    public static native String getABI();
}
