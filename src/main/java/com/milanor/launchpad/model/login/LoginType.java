/*
 * Lists the login kinds, each with a numeric id, an icon drawable resource and a button-text
 * string resource, using -1 where one is absent. fromId maps a numeric id back to a constant.
 */
package com.milanor.launchpad.model.login;

import com.milanor.ausd.android.R;

import java.security.InvalidParameterException;

public enum LoginType {

    /**
     * Arguments are id, icon, text; NORMAL and ADFS share id -1, so fromId(-1) yields NORMAL
     * because it is declared first.
     */
    NORMAL(-1, -1, R.string.login_btn_text),
    ADFS(-1, -1, R.string.adfs_login_button_text),
    UNIC(5, -1, R.string.unic_login_button_text),
    QR_CODE(6, R.drawable.ic_qr_code, R.string.qr_code_login_button_text),
    FACE(7, R.drawable.ic_face, R.string.face_login_button_text),
    GOOGLE(1, R.drawable.ic_google, R.string.google_login_button_text),
    MICROSOFT(2, R.drawable.ic_windows, R.string.microsoft_login_button_text),
    FACEBOOK(3, -1, -1),
    TWITTER(4, -1, -1),
    REMOTE(8, -1, -1);

    private final int id;
    private final int icon;
    private final int text;

    LoginType(int id, int icon, int text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    int getId() {
        return id;
    }

    int getIcon() {
        return icon;
    }

    int getText() {
        return text;
    }

    /**
     * Scans values() in declaration order and returns the first match, e.g. fromId(6) gives
     * QR_CODE; an unknown id such as 9 throws InvalidParameterException.
     */
    public static LoginType fromId(int id) {
        for (LoginType loginType : values())
            if (loginType.getId() == id)
                return loginType;

        throw new InvalidParameterException("Invalid id = " + id);
    }
}
