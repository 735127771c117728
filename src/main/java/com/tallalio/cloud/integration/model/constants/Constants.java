/*
 * Holds the shared public Downloads directory, resolved once when the class is first initialized.
 */
package com.tallalio.cloud.integration.model.constants;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

}
