// Stand-in for Anko's org.jetbrains.anko doAsync (Anko is not served by any registry): the block
// runs on a background thread; blocks run one after another in the order they were given.
package org.jetbrains.anko

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

// A daemon thread, so a pending block never keeps a JVM host (tests) from exiting.
private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "doAsync").apply { isDaemon = true }
}

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> {
    val receiver = this
    return backgroundExecutor.submit<Unit> {
        try {
            receiver.task()
        } catch (e: Throwable) {
            // As in Anko, a failing block is logged and does not kill the background thread.
            Log.e("Anko", "doAsync block failed", e)
        }
    }
}
