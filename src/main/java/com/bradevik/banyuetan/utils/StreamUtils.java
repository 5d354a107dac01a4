/*
 * Copies bytes or characters from a source to a sink in a read-write loop, and uses that loop to
 * read a whole stream into a String. The overloads fill in defaults and funnel into the buffered
 * io loops, where -1 means the default buffer size. A wrapper makes writes, flushes and closes of
 * an OutputStream run one at a time on a shared lock object. None of the methods closes or flushes
 * the streams it is given; the caller owns them.
 */
package com.bradevik.banyuetan.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {
    /**
     * 8 KiB for byte copies. Character copies use half of it, 4096 chars.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    public static void io(InputStream input, OutputStream output)
            throws IOException {
        io(input, output, -1);
    }

    public static void io(InputStream in, OutputStream out, int bufferSize)
            throws IOException {
        // Only -1 selects the default; any other value sizes the buffer as given.
        if (bufferSize == -1)
            bufferSize = DEFAULT_BUFFER_SIZE;

        byte[] buffer = new byte[bufferSize];
        int amount;
        // Loops until read returns -1 at end of stream. A read of 0 writes nothing and the loop
        // keeps going.
        while ((amount = in.read(buffer)) >= 0) {
            out.write(buffer, 0, amount);
        }
    }

    public static void io(Reader in, Writer out) throws IOException {
        io(in, out, -1);
    }

    public static void io(Reader in, Writer out, int bufferSize)
            throws IOException {
        if (bufferSize == -1)
            bufferSize = DEFAULT_BUFFER_SIZE >> 1;

        char[] buffer = new char[bufferSize];
        int amount;
        while ((amount = in.read(buffer)) >= 0) {
            out.write(buffer, 0, amount);
        }
    }

    public static OutputStream synchronizedOutputStream(OutputStream out) {
        return new SynchronizedOutputStream(out);
    }

    public static OutputStream synchronizedOutputStream(OutputStream out,
                                                        Object lock) {
        return new SynchronizedOutputStream(out, lock);
    }

    public static String readText(InputStream input) throws IOException {
        return readText(input, null, -1);
    }

    public static String readText(InputStream input, String encoding)
            throws IOException {
        return readText(input, encoding, -1);
    }

    public static String readText(InputStream input, String encoding,
                                  int bufferSize) throws IOException {
        // A null encoding uses the platform default charset. The reader wrapping input is not
        // closed.
        return readText(encoding == null ? new InputStreamReader(input)
                : new InputStreamReader(input, encoding), bufferSize);
    }

    public static String readText(Reader input) throws IOException {
        return readText(input, -1);
    }

    public static String readText(Reader input, int bufferSize)
            throws IOException {
        StringWriter sw = new StringWriter();
        io(input, sw, bufferSize);
        return sw.toString();
    }

    /**
     * Each write, flush and close runs while holding lock, so writers that share the same lock
     * object never interleave within a single call.
     */
    private static class SynchronizedOutputStream extends OutputStream {
        SynchronizedOutputStream(OutputStream out) {
            // Without a separate lock, the stream itself is the monitor. Other code that
            // synchronises on that stream therefore also runs one at a time with these calls.
            this(out, out);
        }

        SynchronizedOutputStream(OutputStream out, Object lock) {
            this.out = out;
            this.lock = lock;
        }

        @Override
        public void write(int b) throws IOException {
            synchronized (lock) {
                out.write(b);
            }
        }

        @Override
        public void write(byte[] b) throws IOException {
            synchronized (lock) {
                out.write(b);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (lock) {
                out.write(b, off, len);
            }
        }

        @Override
        public void flush() throws IOException {
            synchronized (lock) {
                out.flush();
            }
        }

        @Override
        public void close() throws IOException {
            synchronized (lock) {
                out.close();
            }
        }

        private OutputStream out;
        private Object lock;
    }
}
