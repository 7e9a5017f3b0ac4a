/*
 * Thread factory for ThreadPool that numbers threads from 0 with an atomic counter, so threads
 * created concurrently get distinct names.
 */
package com.syrotro.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ClassName:NamedThreadFactory
 *
 * @Description 维护线程的序号。
 */
final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
        return t;
    }
}
