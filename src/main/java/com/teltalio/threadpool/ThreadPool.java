package com.teltalio.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务线程池: 任务在后台线程中排队执行, needExecuteImmediate() 为 true 的任务另开线程马上执行
 */
public class ThreadPool {

    private static final int THREAD_NUM = 5;

    private static ThreadPool instance;

    private ExecutorService pool;

    private ThreadPool() {
        pool = Executors.newFixedThreadPool(THREAD_NUM, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ThreadPool");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void addTask(Task task) {
        if (task == null) {
            return;
        }
        if (task.needExecuteImmediate()) {
            new Thread(task, String.valueOf(task.info())).start();
        } else {
            pool.execute(task);
        }
    }
}
