/*
 * Adapts a ByteBuffer to InputStream, reading from the buffer's current position so each read
 * advances it.
 */
package com.tallalio.camera.io

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * InputStream that reads from a ByteBuffer.
 * @param byteBuffer The image in ByteBuffer form.
 */
class ByteBufferInputStream(private var byteBuffer: ByteBuffer) : InputStream() {
    override fun read(): Int {
        return if (byteBuffer.hasRemaining()) {
            // Masking with 0xFF maps signed bytes to 0..255, so a 0xFF byte isn't mistaken for end
            // of stream.
            byteBuffer.get().toInt() and 0xFF
        } else {
            -1
        }
    }

    override fun read(bytes: ByteArray, off: Int, len: Int): Int {
        return if(!byteBuffer.hasRemaining()) {
            -1
        } else {
            // Clamps to what's left: 10 remaining with len 64 copies and returns 10.
            val length = Math.min(len, byteBuffer.remaining())
            byteBuffer.get(bytes, off, length)
            length
        }
    }
}
