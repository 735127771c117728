/*
 * Wraps an input stream and keeps a running total of the bytes that pass through every read and
 * skip, so a caller can later ask how much was consumed.
 */
package com.milanor.launchpad.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

    /**
     * Running total of bytes read or skipped.
     */
    private long byteCount;


    public CountingInputStream(InputStream in) {
        super(in);
    }


    @Override
    public int read(byte[] bytes) throws IOException {
        // Reads from the wrapped stream directly; FilterInputStream.read(byte[]) would route
        // through the three-argument override below and count the same bytes twice.
        int count = in.read(bytes);
        // A -1 end-of-stream result adds nothing rather than lowering the total.
        byteCount += count >= 0 ? count : 0;
        return count;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        int count = super.read(bytes, offset, length);
        byteCount += count >= 0 ? count : 0;
        return count;
    }

    @Override
    public int read() throws IOException {
        int count = super.read();
        // The single-byte read returns the byte value, not a count, so one is added unless it is
        // -1.
        byteCount += count >= 0 ? 1 : 0;
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long count = super.skip(n);
        // skip reports how many bytes were actually skipped, which may be fewer than n.
        byteCount += count;
        return count;
    }

    /**
     * Throws instead of truncating once more than Integer.MAX_VALUE bytes have been counted.
     */
    public synchronized int getByteCount() {
        long result = getByteCountLong();
        if (result > Integer.MAX_VALUE) {
            throw new ArithmeticException("The byte count " + result + " is too large to be converted to an int");
        }
        return (int) result;
    }

    private synchronized long getByteCountLong() {
        return byteCount;
    }

}
