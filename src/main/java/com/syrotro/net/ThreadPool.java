/*
 * Shared executor behind HttpRequests with 5 core threads, a queue of 10 and at most 100 threads.
 * New tasks fill the core threads first, then the queue, then extra threads. Extra idle threads
 * are kept for 10000 seconds, since the unit is seconds.
 */
package com.syrotro.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ClassName:ThreadPool
 *
 * @Description 线程池工具类
 */
public final class ThreadPool {
	private static int CORE_POOL_SIZE = 5;// 核心池的大小
	private static int MAX_POOL_SIZE = 100;// 最大线程池的数目
	private static int KEEP_ALIVE_TIME = 10000;// 线程池中空闲线程保留的时间

	/**
	 * With 5 core threads busy and 10 tasks queued, the 16th concurrent task starts a sixth
	 * thread.
	 */
	private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
	private static ThreadFactory threadFactory = new NamedThreadFactory();

	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			workQueue, threadFactory);

	/**
	 * Once 100 threads are busy and the queue is full, the executor's default policy throws
	 * RejectedExecutionException to the caller.
	 */
	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
