/*
 * Prints an existing file by passing its bytes straight to the print framework. onLayout describes
 * the file as a document named after the file, with no page count. onWrite copies the whole file
 * into the destination descriptor and reports all pages as written, whatever page ranges were
 * requested. The print system calls onLayout before onWrite.
 */
package com.milanor.launchpad.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PrintDocumentAdapter extends android.print.PrintDocumentAdapter {

    /**
     * The file is read on every write, so it must still exist when printing happens, not just when
     * the adapter is created.
     */
    private final File file;

    public PrintDocumentAdapter(File file) {
        this.file = file;
    }

    @Override
    public void onWrite(
            final PageRange[] pages,
            final ParcelFileDescriptor destination,
            final CancellationSignal cancellationSignal,
            final WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;

        try {

            input = new FileInputStream(file);
            // The output wraps the descriptor the print framework supplies for this write.
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[1024];
            int bytesRead;

            // The file is copied in 1024-byte chunks until read signals the end of the file. A
            // 2500-byte file takes three reads of 1024, 1024 and 452 bytes.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            // ALL_PAGES is reported regardless of the pages asked for, because the file is copied
            // whole.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        } catch (Exception e) {
            // A failure is reported, so the print job ends instead of waiting for a result.
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed here on success or failure. A close error is dropped because
            // the result has already been reported.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignore) {

            }
        }
    }

    @Override
    public void onLayout(
            final PrintAttributes oldAttributes,
            final PrintAttributes newAttributes,
            final CancellationSignal cancellationSignal,
            final LayoutResultCallback callback,
            final Bundle metadata) {
        // A cancelled layout is reported as cancelled rather than finished.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(file.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
            // Passing true marks the layout as changed, so the framework asks for a new write.
            callback.onLayoutFinished(builder.build(), true);
        }
    }
}
