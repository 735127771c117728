/*
 * Picks the icon shown for a cloud entry. Entries that are not files get the ic_folder vector icon
 * tinted with the accent color, and files get an icon chosen by the extension in their name. The
 * extension is looked up in a fixed table of extension-to-drawable pairs, and any name that
 * matches no entry falls back to the unknown drawable.
 */
package com.milanor.launchpad.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.milanor.ausd.android.R;
import com.tallalio.cloud.integration.model.base.CloudFile;

public class DriveDataExtractor {

    /**
     * Each constant pairs a lowercase extension with its drawable; near-duplicates such as aif and
     * aiff, or jpg and jpeg, are separate entries, so each new spelling needs its own constant.
     */
    private enum FileType {

        AAC("aac", R.drawable.aac),
        AIFF("aiff", R.drawable.aiff),
        AIF("aif", R.drawable.aif),
        AI("ai", R.drawable.ai),
        APP("app", R.drawable.app),
        ASP("asp", R.drawable.asp),
        ASPX("aspx", R.drawable.aspx),
        AVI("avi", R.drawable.avi),
        BAK("bak", R.drawable.bak),
        BAT("bat", R.drawable.bat),
        BIN("bin", R.drawable.bin),
        BMP("bmp", R.drawable.bmp),
        CAB("cab", R.drawable.cab),
        CMD("cmd", R.drawable.cmd),
        CSS("css", R.drawable.css),
        CSV("csv", R.drawable.csv),
        CUE("cue", R.drawable.cue),
        CUR("cur", R.drawable.cur),
        DAT("dat", R.drawable.dat),
        DIC("dic", R.drawable.dic),
        DIVX("divx", R.drawable.divx),
        DLL("dll", R.drawable.dll),
        DMG("dmg", R.drawable.dmg),
        DOC("doc", R.drawable.doc),
        DOCX("docx", R.drawable.docx),
        DRV("drv", R.drawable.drv),
        DVD("dvd", R.drawable.dvd),
        DWG("dwg", R.drawable.dwg),
        EPS("eps", R.drawable.eps),
        EXE("exe", R.drawable.exe),
        FCP("fcp", R.drawable.fcp),
        FCPX("fcpx", R.drawable.fcpx),
        FLA("fla", R.drawable.fla),
        FON("fon", R.drawable.fon),
        GIF("gif", R.drawable.gif),
        HTML("html", R.drawable.html),
        ICNS("icns", R.drawable.icns),
        ICO("ico", R.drawable.ico),
        IDX("idx", R.drawable.idx),
        IFO("ifo", R.drawable.ifo),
        INI("ini", R.drawable.ini),
        ISO("iso", R.drawable.iso),
        JAVA("java", R.drawable.java),
        JPEG("jpeg", R.drawable.jpeg),
        JPG("jpg", R.drawable.jpg),
        JS("js", R.drawable.js),
        JSP("jsp", R.drawable.jsp),
        KEY("key", R.drawable.key),
        LOG("log", R.drawable.log),
        M4A("m4a", R.drawable.m4a),
        MIDI("midi", R.drawable.midi),
        MID("mid", R.drawable.mid),
        MMF("mmf", R.drawable.mmf),
        MOV("mov", R.drawable.mov),
        MP3("mp3", R.drawable.mp3),
        MP4("mp4", R.drawable.mp4),
        MPEG("mpeg", R.drawable.mpeg),
        MPG2("mpg2", R.drawable.mpg2),
        MPG("mpg", R.drawable.mpg),
        NUMBERS("numbers", R.drawable.numbers),
        OGG("ogg", R.drawable.ogg),
        OTF("otf", R.drawable.otf),
        PAGES("pages", R.drawable.pages),
        PDF("pdf", R.drawable.pdf),
        PHP("php", R.drawable.php),
        PNG("png", R.drawable.png),
        PPS("pps", R.drawable.pps),
        PPT("ppt", R.drawable.ppt),
        PPTX("pptx", R.drawable.pptx),
        PSD("psd", R.drawable.psd),
        PUB("pub", R.drawable.pub),
        QT("qt", R.drawable.qt),
        RAR("rar", R.drawable.rar),
        RAW("raw", R.drawable.raw),
        RSS("rss", R.drawable.rss),
        RTF("rtf", R.drawable.rtf),
        SWF("swf", R.drawable.swf),
        SYS("sys", R.drawable.sys),
        TIFF("tiff", R.drawable.tiff),
        TMP("tmp", R.drawable.tmp),
        TTF("ttf", R.drawable.ttf),
        TXT("txt", R.drawable.txt),
        TYPEWITHME("typewithme", R.drawable.typewithme),
        URL("url", R.drawable.url),
        VOB("vob", R.drawable.vob),
        VSD("vsd", R.drawable.vsd),
        WAV("wav", R.drawable.wav),
        WMA("wma", R.drawable.wma),
        WMV("wmv", R.drawable.wmv),
        XLS("xls", R.drawable.xls),
        XLSX("xlsx", R.drawable.xlsx),
        XML("xml", R.drawable.xml),
        XMP("xmp", R.drawable.xmp),
        ZIP("zip", R.drawable.zip);

        private final String extension;
        /**
         * Drawable resource id shown for files with this extension.
         */
        private final int iconRes;

        FileType(String extension, int iconRes) {
            this.extension = extension;
            this.iconRes = iconRes;
        }

        public String getExtension() {
            return extension;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Scans all constants in declaration order with case-sensitive equals, so "PDF" matches
         * nothing; returns null when no entry matches, which getIconForExtension turns into the
         * unknown icon.
         */
        public static FileType fromExtension(String extension) {
            for (FileType fileType : FileType.values()) {
                if (fileType.getExtension().equals(extension)) {
                    return fileType;
                }
            }
            return null;
        }
    }

    public static Drawable getFileIcon(Context context, CloudFile cloudFile) {
        // Anything that is not a file is drawn with the folder icon.
        if (!cloudFile.isFile()) {
            Drawable drawable =
                    VectorDrawableCompat.create(context.getResources(), R.drawable.ic_folder, context.getTheme());
            // Tints with the accent color resource, resolved through the given context.
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.accent));
            return drawable;
        } else {
            // Files are matched only by the extension in their name, not by content or MIME type.
            return getIconForExtension(context, cloudFile.getName());
        }
    }

    public static Drawable getIconForExtension(Context context, String fileName) {
        // Takes the text after the last dot and trims it: "report.pdf " gives "pdf" and "a.tar.gz"
        // gives "gz". A name with no dot yields the whole name, because lastIndexOf returns -1. A
        // trailing dot yields an empty string.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).trim();
        FileType fileType = FileType.fromExtension(extension);
        // Matching is exact, so "photo.JPG", "Makefile" and "name." all get the unknown icon.
        return fileType != null ?
                ContextCompat.getDrawable(context, fileType.getIconRes()) :
                ContextCompat.getDrawable(context, R.drawable.unknown);
    }

}
