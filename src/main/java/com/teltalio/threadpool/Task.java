package com.teltalio.threadpool;

/**
 * 线程池中执行的任务: run() 在池中的线程里调用 taskCore(), 它产生的新任务再加入线程池;
 * 结果怎样回到主线程由子类决定 (如 CustomerAsyncTask 用 Handler)
 */
public abstract class Task implements Runnable {

    @Override
    public void run() {
        try {
            Task[] subTasks = taskCore();
            if (subTasks != null) {
                for (Task task : subTasks) {
                    ThreadPool.getInstance().addTask(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务的主体, 返回执行中产生的新任务, 没有时返回 null
     */
    public abstract Task[] taskCore() throws Exception;

    /**
     * 任务说明
     */
    public abstract String info();

    /**
     * 是否不排队, 马上在新线程中执行
     */
    protected abstract boolean needExecuteImmediate();
}
