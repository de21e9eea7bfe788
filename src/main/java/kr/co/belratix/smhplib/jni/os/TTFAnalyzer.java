package kr.co.belratix.smhplib.jni.os;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads the font family name from the 'name' table of a TrueType file. */
public class TTFAnalyzer {
    private static final int NAME_ID_FAMILY = 1;

    /** The family name, or null when the file is no TrueType font or has no family name. */
    public String getTtfFontName(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            int version = file.readInt();
            if (version != 0x00010000 && version != 0x74727565) {
                return null;
            }
            int numTables = file.readUnsignedShort();
            file.skipBytes(6);
            for (int i = 0; i < numTables; i++) {
                int tag = file.readInt();
                file.skipBytes(4);
                int offset = file.readInt();
                file.skipBytes(4);
                if (tag == 0x6E616D65) { // 'name'
                    return readFamilyName(file, offset);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private String readFamilyName(RandomAccessFile file, int tableOffset) throws IOException {
        file.seek(tableOffset + 2);
        int count = file.readUnsignedShort();
        int stringOffset = file.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            file.seek(tableOffset + 6 + i * 12);
            int platformId = file.readUnsignedShort();
            file.skipBytes(4);
            int nameId = file.readUnsignedShort();
            int length = file.readUnsignedShort();
            int offset = file.readUnsignedShort();
            if (nameId != NAME_ID_FAMILY) {
                continue;
            }
            byte[] data = new byte[length];
            file.seek(tableOffset + stringOffset + offset);
            file.readFully(data);
            // Unicode and Windows names are UTF-16BE; Macintosh names are single-byte.
            return (platformId == 0 || platformId == 3) ? new String(data, "UTF-16BE") : new String(data, "ISO-8859-1");
        }
        return null;
    }
}
