/*
 * Offers file helpers: opening a Uri as a display name plus an input stream, checking that a file
 * decodes as an image, and deciding from a file name's extension whether it can be previewed. The
 * public MIME patterns are written for whole-string matching, as isPreviewable does with
 * matches().
 */
package com.milanor.launchpad.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    public static final Pattern IMAGE_PATTERN = Pattern.compile("image\\/.+");
    public static final Pattern AUDIO_PATTERN = Pattern.compile("audio\\/.+");
    public static final Pattern VIDEO_PATTERN = Pattern.compile("video\\/.+");
    /**
     * Matches Office types whose subtype contains openxmlformats or ms, such as application/msword
     * or application/vnd.ms-excel.
     */
    public static final Pattern OFFICE_PATTERN = Pattern.compile("application\\/.*(openxmlformats|ms).*");
    public static final Pattern PDF_PATTERN = Pattern.compile("application\\/pdf");
    public static final Pattern TEXT_PATTERN = Pattern.compile("text\\/plain");
    public static final Pattern IMAGE_PNG_JPEG_PATTERN = Pattern.compile("image\\/(png|jpeg)");
    /**
     * A dot followed by non-dot characters at the end of the name: "a.tar.gz" matches ".gz", while
     * "file." and "README" do not match.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile("\\.[^.]+$");

    public static Pair<String, InputStream> getDisplayNameAndStream(Context context, Uri uri) {
        // The scheme comparison ignores case; a Uri with any other scheme, or with none, falls
        // through to null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {OpenableColumns.DISPLAY_NAME};
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, projection, null, null, null);
                if (cursor == null) {
                    return null;
                }
                // Throws if the provider has no display-name column, and the catch below turns
                // that into a null result.
                int nameColumnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // The cursor is closed in finally, but the returned stream stays open and belongs
                // to the caller, who must close it.
                return Pair.create(cursor.getString(nameColumnIndex), contentResolver.openInputStream(uri));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            File file = new File(uri.getPath());
            try {
                return Pair.create(file.getName(), new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isValidImage(File file) {
        boolean result = true;
        if (file == null || !file.exists()) {
            result = false;
        } else {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Only the header is decoded to read the size, so no bitmap memory is allocated; a
            // failed decode leaves outWidth and outHeight at -1.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bmOptions);
            if (bmOptions.outWidth == -1 || bmOptions.outHeight == -1) {
                result = false;
            }
        }
        return result;
    }

    public static boolean isPreviewable(String fileName) {
        boolean isPreviewable = false;

        Matcher m = FileUtils.EXTENSION_PATTERN.matcher(fileName);
        if (m.find()) {
            // The start index skips the dot, so "scan.jpg" yields "jpg", whose type image/jpeg
            // counts as previewable; "photo.gif" maps to image/gif and does not.
            int s = m.start() + 1;
            int e = m.end();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(s, e));
            isPreviewable = !TextUtils.isEmpty(mimeType)
                    && (FileUtils.PDF_PATTERN.matcher(mimeType).matches()
                    || FileUtils.IMAGE_PNG_JPEG_PATTERN.matcher(mimeType).matches());
        }

        return isPreviewable;
    }
}
