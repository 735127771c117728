/*
 * OkHttp request body that streams an InputStream of unknown length under a content type the
 * caller supplies.
 */
package com.milanor.launchpad.http.upload;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class InputStreamRequestBody extends RequestBody {
    private final InputStream stream;
    private final String contentTypeValue;

    InputStreamRequestBody(InputStream stream, String contentTypeValue) {
        this.stream = stream;
        this.contentTypeValue = contentTypeValue;
    }

    @Override
    public MediaType contentType() {
        // Parsed on each call; a malformed type string yields null.
        return MediaType.parse(contentTypeValue);
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(stream);
            // Moves at most 2048 bytes per pass into the sink's buffer and flushes each chunk; the
            // finally block closes the source, and with it the stream, so the body can be written
            // only once.
            while (source.read(bufferedSink.buffer(), 2048) != -1) {
                bufferedSink.flush();
            }
        } finally {
            Util.closeQuietly(source);
        }
    }
}
