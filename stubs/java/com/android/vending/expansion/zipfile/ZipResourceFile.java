/*
 * Stand-in for the Play expansion zip library's ZipResourceFile (stubs/, see README). That library
 * is not served, so this small replacement reads the central directory of one or more zip files and
 * hands out stored (uncompressed) entries as file descriptors into the zip, for MediaPlayer.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;

public class ZipResourceFile {

    /** Entry name to {offset of the data, length, method}; a later file overrides an earlier one. */
    private final HashMap<String, long[]> entries = new HashMap<>();
    private final HashMap<String, File> files = new HashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    public void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            int tail = (int) Math.min(raf.length(), 65557);
            ByteBuffer end = read(raf, raf.length() - tail, tail);
            int eocd = tail - 22;
            while (eocd >= 0 && end.getInt(eocd) != 0x06054b50) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            int count = end.getShort(eocd + 10) & 0xffff;
            ByteBuffer dir = read(raf, end.getInt(eocd + 16) & 0xffffffffL, end.getInt(eocd + 12));
            for (int pos = 0, i = 0; i < count; i++) {
                int nameLength = dir.getShort(pos + 28) & 0xffff;
                String name = new String(dir.array(), pos + 46, nameLength, StandardCharsets.UTF_8);
                long header = dir.getInt(pos + 42) & 0xffffffffL;
                ByteBuffer local = read(raf, header, 30);
                long data = header + 30 + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
                entries.put(name, new long[]{data, dir.getInt(pos + 24) & 0xffffffffL, dir.getShort(pos + 10)});
                files.put(name, file);
                pos += 46 + nameLength + (dir.getShort(pos + 30) & 0xffff) + (dir.getShort(pos + 32) & 0xffff);
            }
        }
    }

    /** Returns null for a missing or compressed entry: only stored data can be read in place. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        long[] entry = entries.get(assetPath);
        if (entry == null || entry[2] != ZipEntry.STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(files.get(assetPath), ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry[0], entry[1]);
        } catch (IOException e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
