package server.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the backend stand-in: the tiny media it serves, generated (an MPEG-TS segment holding
 * a PAT, a PMT of one H.264 stream and null packets; an MP4-ish file of ftyp, free and mdat boxes).
 */
final class Media {

    private static final int PACKET = 188;

    private Media() {
    }

    static byte[] tsSegment() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PAT: program 1 on PMT pid 0x1000.
        out.write(packet(0x0000, section(new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00,
                0x00, 0x01, 0xF0, 0x00})), 0, PACKET);
        // PMT: PCR pid 0x100, one H.264 stream on pid 0x100.
        out.write(packet(0x1000, section(new int[]{0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00,
                0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00})), 0, PACKET);
        for (int i = 0; i < 8; i++) {
            out.write(packet(0x1FFF, new byte[0]), 0, PACKET);
        }
        return out.toByteArray();
    }

    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), new byte[]{0, 0, 2, 0},
                "isommp41".getBytes(StandardCharsets.US_ASCII)));
        box(out, "free", new byte[0]);
        box(out, "mdat", new byte[64]);
        return out.toByteArray();
    }

    private static byte[] packet(int pid, byte[] payload) {
        byte[] p = new byte[PACKET];
        java.util.Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) ((payload.length > 0 ? 0x40 : 0) | (pid >> 8 & 0x1F));
        p[2] = (byte) pid;
        p[3] = 0x10;
        if (payload.length > 0) {
            p[4] = 0; // pointer field
            System.arraycopy(payload, 0, p, 5, payload.length);
        }
        return p;
    }

    /** A PSI section followed by its CRC-32/MPEG-2. */
    private static byte[] section(int[] bytes) {
        byte[] s = new byte[bytes.length + 4];
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < bytes.length; i++) {
            s[i] = (byte) bytes[i];
            crc ^= (bytes[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            s[bytes.length + i] = (byte) (crc >>> (24 - 8 * i));
        }
        return s;
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] content) {
        int size = 8 + content.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size}, 0, 4);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(content, 0, content.length);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
