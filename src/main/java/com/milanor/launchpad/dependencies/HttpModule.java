/*
 * Builds a started Volley RequestQueue whose HTTP stack authenticates requests through the given
 * UserManager and whose responses are cached on disk.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.milanor.launchpad.http.AuthHttpStack;
import com.milanor.launchpad.http.HttpAuthenticator;
import com.milanor.launchpad.utils.manager.base.UserManager;

import java.io.File;

class HttpModule {
    static RequestQueue provideRequestQueue(Context context, UserManager userManager) {
        AuthHttpStack stack = new AuthHttpStack(new HttpAuthenticator(userManager));
        // The cache lives in the launchpad-http subfolder of the app's cache directory.
        File cacheDir = new File(context.getCacheDir(), "launchpad-http");

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // start() launches the queue's dispatcher threads, so the caller receives a running queue.
        // Each call builds and starts a separate queue.
        requestQueue.start();

        System.out.println("Creating new Request queue");

        return requestQueue;
    }
}
