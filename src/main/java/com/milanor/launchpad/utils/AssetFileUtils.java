/*
 * Reads a raw resource through a buffered reader into one string; read errors are printed, and
 * whatever text was gathered so far is still returned.
 */
package com.milanor.launchpad.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils {

    public static String loadRawResource(Context context, int resourceId) {
        return readStream(context.getResources().openRawResource(resourceId));
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator: "a\nb" yields "ab".
     * Closing the reader also closes the resource stream.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

}
