// Stand-in for com.onedrive.sdk.concurrency.ICallback of the OneDrive SDK 1.x (not served by any registry).
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

public interface ICallback<T> {

    void success(T result);

    void failure(ClientException ex);
}
