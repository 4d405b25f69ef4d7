package com.zentavo.mobile.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The SDK's shared pool for network work off the main thread. */
public class ZentaVoThreadManager {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zentavo-pool");
            thread.setDaemon(true);
            return thread;
        }
    });
}
