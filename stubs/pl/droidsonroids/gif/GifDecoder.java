// Stand-in part for android-gif-drawable (pl.droidsonroids.gif, not served here): its GIF decoder.
package pl.droidsonroids.gif;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for android-gif-drawable (pl.droidsonroids.gif; its native decoder cannot
 * load on the JVM): a plain GIF decoder. It reads the frames (LZW data, global and local colour
 * tables, interlacing), each frame's delay, transparency and disposal from its graphic control
 * extension, and the loop count from a NETSCAPE2.0 block, and composes the frames one after the
 * other into ARGB pixels. No Android classes, so it runs anywhere.
 */
final class GifDecoder {
    /** Frames shorter than this (often written as 0) are shown for DEFAULT_DELAY instead. */
    private static final int MIN_DELAY = 20;
    private static final int DEFAULT_DELAY = 100;

    private static final int DISPOSE_BACKGROUND = 2;
    private static final int DISPOSE_PREVIOUS = 3;

    private static final class Frame {
        int x;
        int y;
        int width;
        int height;
        boolean interlaced;
        int[] colorTable;
        int transparentIndex = -1;
        int disposal;
        int delay;
        int minCodeSize;
        byte[] lzwData;
    }

    private final int width;
    private final int height;
    private final List<Frame> frames = new ArrayList<>();
    /** 0 repeats forever; otherwise how many times the animation plays. */
    private int loopCount = 1;
    private final int[] pixels;
    private int[] saved;
    private int current = -1;

    /**
     * Takes the whole file as a byte array and reads every frame up front, and it fails with plain
     * IOExceptions that carry a message; the library's public GifDecoder instead takes an
     * InputSource and reports failures as GifIOException.
     */
    GifDecoder(byte[] data) throws IOException {
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF");
        }
        int pos = 6;
        width = u16(data, pos);
        height = u16(data, pos + 2);
        int packed = data[pos + 4] & 0xff;
        pos += 7;
        if (width <= 0 || height <= 0) {
            throw new IOException("empty GIF");
        }
        int[] globalTable = null;
        if ((packed & 0x80) != 0) {
            int size = 2 << (packed & 0x07);
            globalTable = readColorTable(data, pos, size);
            pos += size * 3;
        }
        int delay = 0;
        int disposal = 0;
        int transparent = -1;
        parse:
        while (pos < data.length) {
            int block = data[pos++] & 0xff;
            switch (block) {
                case 0x21: {
                    check(data, pos + 1);
                    int label = data[pos++] & 0xff;
                    if (label == 0xF9 && (data[pos] & 0xff) >= 4) {
                        check(data, pos + 5);
                        int flags = data[pos + 1] & 0xff;
                        disposal = (flags >> 2) & 0x07;
                        delay = u16(data, pos + 2) * 10;
                        transparent = (flags & 0x01) != 0 ? data[pos + 4] & 0xff : -1;
                    } else if (label == 0xFF && (data[pos] & 0xff) == 11 && pos + 12 <= data.length
                            && new String(data, pos + 1, 11, "ISO-8859-1").startsWith("NETSCAPE2.")) {
                        int sub = pos + 12;
                        if (sub + 3 < data.length && (data[sub] & 0xff) >= 3 && (data[sub + 1] & 0x07) == 1) {
                            loopCount = u16(data, sub + 2);
                        }
                    }
                    pos = skipSubBlocks(data, pos);
                    break;
                }
                case 0x2C: {
                    check(data, pos + 9);
                    Frame frame = new Frame();
                    frame.x = u16(data, pos);
                    frame.y = u16(data, pos + 2);
                    frame.width = u16(data, pos + 4);
                    frame.height = u16(data, pos + 6);
                    int flags = data[pos + 8] & 0xff;
                    pos += 9;
                    frame.interlaced = (flags & 0x40) != 0;
                    if ((flags & 0x80) != 0) {
                        int size = 2 << (flags & 0x07);
                        frame.colorTable = readColorTable(data, pos, size);
                        pos += size * 3;
                    } else {
                        frame.colorTable = globalTable;
                    }
                    check(data, pos + 1);
                    frame.minCodeSize = data[pos++] & 0xff;
                    int end = skipSubBlocks(data, pos);
                    frame.lzwData = joinSubBlocks(data, pos, end);
                    pos = end;
                    frame.delay = delay < MIN_DELAY ? DEFAULT_DELAY : delay;
                    frame.disposal = disposal;
                    frame.transparentIndex = transparent;
                    if (frame.colorTable != null && frame.minCodeSize >= 1 && frame.minCodeSize <= 11) {
                        frames.add(frame);
                    }
                    delay = 0;
                    disposal = 0;
                    transparent = -1;
                    break;
                }
                case 0x3B:
                    break parse;
                default:
                    // Bytes after the last whole block (a cut-off file) end the frames read so far.
                    break parse;
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("GIF without frames");
        }
        pixels = new int[width * height];
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getFrameCount() {
        return frames.size();
    }

    /** How long frame index stays on screen, in ms. */
    int getDelay(int index) {
        return frames.get(index).delay;
    }

    int getLoopCount() {
        return loopCount;
    }

    /** The index of the frame in getPixels, or -1 before the first. */
    int getCurrentIndex() {
        return current;
    }

    /** The composed picture, width * height ARGB values, row by row. */
    int[] getPixels() {
        return pixels;
    }

    /**
     * Composes the next frame over what is shown (after disposing of the shown frame as it asks);
     * after the last frame it starts again from a clear picture. Returns its index.
     */
    int advance() {
        int next = current + 1;
        if (next >= frames.size() || current < 0) {
            next = 0;
            Arrays.fill(pixels, 0);
            saved = null;
        } else {
            Frame shown = frames.get(current);
            if (shown.disposal == DISPOSE_BACKGROUND) {
                clearRect(shown);
            } else if (shown.disposal == DISPOSE_PREVIOUS && saved != null) {
                System.arraycopy(saved, 0, pixels, 0, pixels.length);
            }
        }
        Frame frame = frames.get(next);
        if (frame.disposal == DISPOSE_PREVIOUS) {
            if (saved == null) {
                saved = new int[pixels.length];
            }
            System.arraycopy(pixels, 0, saved, 0, pixels.length);
        }
        draw(frame);
        current = next;
        return next;
    }

    private void clearRect(Frame frame) {
        for (int row = frame.y; row < Math.min(height, frame.y + frame.height); row++) {
            int start = row * width + frame.x;
            int end = row * width + Math.min(width, frame.x + frame.width);
            if (start < end) {
                Arrays.fill(pixels, start, end, 0);
            }
        }
    }

    private void draw(Frame frame) {
        int count = frame.width * frame.height;
        byte[] indices = new byte[count];
        decodeLzw(frame.lzwData, frame.minCodeSize, indices);
        int[] table = frame.colorTable;
        int pass = 0;
        int step = frame.interlaced ? 8 : 1;
        int line = 0;
        for (int i = 0; i < frame.height; i++) {
            int row = i;
            if (frame.interlaced) {
                while (line >= frame.height && pass < 3) {
                    pass++;
                    switch (pass) {
                        case 1:
                            line = 4;
                            break;
                        case 2:
                            line = 2;
                            step = 4;
                            break;
                        default:
                            line = 1;
                            step = 2;
                            break;
                    }
                }
                row = line;
                line += step;
            }
            int y = frame.y + row;
            if (y >= height) {
                continue;
            }
            int src = i * frame.width;
            int dst = y * width + frame.x;
            for (int col = 0; col < frame.width && frame.x + col < width; col++) {
                int index = indices[src + col] & 0xff;
                if (index == frame.transparentIndex || index >= table.length) {
                    continue;
                }
                pixels[dst + col] = table[index];
            }
        }
    }

    /** Variable-width LZW as GIF uses it (codes packed from the low bit up). */
    static void decodeLzw(byte[] data, int minCodeSize, byte[] out) {
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = clear + 2;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            prefix[i] = -1;
            suffix[i] = (byte) i;
        }
        int old = -1;
        byte first = 0;
        int outPos = 0;
        int bitBuffer = 0;
        int bitCount = 0;
        int in = 0;
        while (outPos < out.length) {
            while (bitCount < codeSize && in < data.length) {
                bitBuffer |= (data[in++] & 0xff) << bitCount;
                bitCount += 8;
            }
            if (bitCount < codeSize) {
                break;
            }
            int code = bitBuffer & ((1 << codeSize) - 1);
            bitBuffer >>>= codeSize;
            bitCount -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                nextCode = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (old == -1) {
                if (code >= clear) {
                    break;
                }
                first = suffix[code];
                out[outPos++] = first;
                old = code;
                continue;
            }
            if (code > nextCode) {
                break;
            }
            int incoming = code;
            int sp = 0;
            if (code == nextCode) {
                // The code being defined right now: the previous string plus its own first byte.
                stack[sp++] = first;
                code = old;
            }
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[sp++] = first;
            if (nextCode < 4096) {
                prefix[nextCode] = old;
                suffix[nextCode] = first;
                nextCode++;
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = incoming;
            while (sp > 0 && outPos < out.length) {
                out[outPos++] = stack[--sp];
            }
        }
    }

    private static int[] readColorTable(byte[] data, int pos, int size) throws IOException {
        check(data, pos + size * 3);
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            int r = data[pos + i * 3] & 0xff;
            int g = data[pos + i * 3 + 1] & 0xff;
            int b = data[pos + i * 3 + 2] & 0xff;
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /** The position after the data sub-blocks starting at pos and their empty terminator. */
    private static int skipSubBlocks(byte[] data, int pos) throws IOException {
        while (true) {
            check(data, pos + 1);
            int size = data[pos] & 0xff;
            pos += 1 + size;
            if (size == 0) {
                return pos;
            }
        }
    }

    private static byte[] joinSubBlocks(byte[] data, int pos, int end) throws IOException {
        byte[] joined = new byte[end - pos];
        int n = 0;
        while (pos < end) {
            int size = data[pos] & 0xff;
            if (size == 0) {
                break;
            }
            check(data, pos + 1 + size);
            System.arraycopy(data, pos + 1, joined, n, size);
            n += size;
            pos += 1 + size;
        }
        return Arrays.copyOf(joined, n);
    }

    private static void check(byte[] data, int needed) throws IOException {
        if (needed > data.length) {
            throw new IOException("GIF cut short");
        }
    }

    private static int u16(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
    }
}
