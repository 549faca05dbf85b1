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
            int eocd = tail - ZipEntry.ENDHDR;
            while (eocd >= 0 && end.getInt(eocd) != ZipEntry.ENDSIG) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            int count = end.getShort(eocd + ZipEntry.ENDTOT) & 0xffff;
            ByteBuffer dir = read(raf, end.getInt(eocd + ZipEntry.ENDOFF) & 0xffffffffL, end.getInt(eocd + ZipEntry.ENDSIZ));
            for (int pos = 0, i = 0; i < count; i++) {
                int nameLength = dir.getShort(pos + ZipEntry.CENNAM) & 0xffff;
                String name = new String(dir.array(), pos + ZipEntry.CENHDR, nameLength, StandardCharsets.UTF_8);
                long header = dir.getInt(pos + ZipEntry.CENOFF) & 0xffffffffL;
                ByteBuffer local = read(raf, header, ZipEntry.LOCHDR);
                long data = header + ZipEntry.LOCHDR + (local.getShort(ZipEntry.LOCNAM) & 0xffff) + (local.getShort(ZipEntry.LOCEXT) & 0xffff);
                entries.put(name, new long[]{data, dir.getInt(pos + ZipEntry.CENLEN) & 0xffffffffL, dir.getShort(pos + ZipEntry.CENHOW)});
                files.put(name, file);
                pos += ZipEntry.CENHDR + nameLength + (dir.getShort(pos + ZipEntry.CENEXT) & 0xffff) + (dir.getShort(pos + ZipEntry.CENCOM) & 0xffff);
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
