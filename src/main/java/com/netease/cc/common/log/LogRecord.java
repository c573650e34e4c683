/*
 * Pooled holder for one log entry's fields. obtain takes a record from a lock-guarded, singly
 * linked free list, or allocates a new one when the list is empty. recycle clears the record and
 * pushes it back, keeping at most 200 records in the pool.
 */
package com.netease.cc.common.log;

public class LogRecord {

    // Pool of cache objects.
    private static final Object POOL_LOCK = new Object();
    /**
     * Head of the free list; each pooled record points to the next through nextFree.
     */
    private static LogRecord pool;
    private static int poolSize;
    // next free logrecord
    private LogRecord nextFree;

    public int level;
    public String tag;
    public String message;
    public long threadId;
    public String threadName;


    static LogRecord obtain(int level,String tag,String message,long threadId,String threadName) {
        LogRecord record = obtainFromPool();

        record.level = level;
        record.tag = tag;
        record.message = message;
        record.threadId = threadId;
        record.threadName = threadName;

        return record;
    }


    private static LogRecord obtainFromPool() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                final LogRecord message = pool;
                pool = message.nextFree;
                message.nextFree = null;
                // poolSize tracks the list length so recycle can enforce the limit of 200.
                poolSize -- ;
                return message;
            }
        }
        return new LogRecord();
    }

    /**
     * 主动回收到pool，切记不要使用该对象
     */
    void recycle() {
        // threadId is not cleared; the next obtain overwrites it along with the other fields.
        level = 0;
        tag = null;
        message = null;
        threadName = null;

        synchronized (POOL_LOCK) {
            // When 200 records are already pooled, this one is not linked in and is left for
            // garbage collection.
            if (poolSize < 200) {
                nextFree = pool;
                pool = this;
                poolSize ++ ;
            }
        }
    }
}
