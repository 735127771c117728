// Stand-in for com.onedrive.sdk.core.ClientException of the OneDrive SDK 1.x.
package com.onedrive.sdk.core;

public class ClientException extends RuntimeException {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
