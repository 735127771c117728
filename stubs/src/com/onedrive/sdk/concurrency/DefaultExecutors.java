// Stand-in for com.onedrive.sdk.concurrency.DefaultExecutors of the OneDrive SDK 1.x: runs the work on a
// background thread and delivers the result to the callback on the main thread, as the SDK does.
package com.onedrive.sdk.concurrency;

import android.os.Handler;
import android.os.Looper;

import com.onedrive.sdk.core.ClientException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DefaultExecutors {

    public interface Work<T> {
        T run() throws Exception;
    }

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private DefaultExecutors() {
    }

    /**
     * The static perform is this stub's own helper; the SDK's DefaultExecutors is an instance with
     * performOnBackground and performOnForeground methods.
     */
    public static <T> void perform(final Work<T> work, final ICallback<T> callback) {
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                ClientException error = null;
                try {
                    result = work.run();
                } catch (ClientException e) {
                    error = e;
                } catch (Exception e) {
                    error = new ClientException(e.getMessage(), e);
                }
                final T value = result;
                final ClientException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.success(value);
                        } else {
                            callback.failure(failure);
                        }
                    }
                });
            }
        });
    }
}
