/*
 * Implements a queue-based spin lock. Each thread owns one node through a ThreadLocal; lock()
 * swaps that node into the shared tail and, if a predecessor existed, links behind it and spins on
 * its own flag until the predecessor's unlock() sets it. lock() and unlock() must be paired on the
 * same thread, and a thread that holds the lock must not call lock() again. The remaining Lock
 * methods do nothing or return false or null.
 */
package com.netease.gameforums.baselib.utils.thread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class MCSLock implements Lock {

    private class QNode { //节点类
        private volatile boolean locked = false;
        private volatile QNode next = null;
    }

    /**
     * Last node in the waiting queue, or null when the lock is free and nobody waits.
     */
    private AtomicReference<QNode> tail;
    private ThreadLocal<QNode> myNode;

    public MCSLock() {
        tail = new AtomicReference<QNode>(null);
        // 每个线程各自持有一个节点
        myNode = new ThreadLocal<QNode>() {
            @Override
            protected QNode initialValue() {
                return new QNode();
            }
        };
    }

    @Override
    public void lock() {
        QNode qnode = myNode.get();
        // The atomic swap gives each thread a single predecessor, so threads queue in arrival
        // order.
        QNode pred = tail.getAndSet(qnode); //step 1: 取出尾节点，并置当前节点为新的尾节点
        if (pred != null) { //step 2: 若尾节点有效，执行步骤3-5，否则直接步骤6
            qnode.locked = false; //step 3: 先将locked设置为false自旋
            pred.next = qnode; //step 4: 链接前驱节点pred
            // Busy-waits without sleeping until the predecessor's unlock() sets this flag to true.
            while (!qnode.locked) { //step 5: 监控qnode.locked自旋
            }
        }
        qnode.locked = true; //step 6: 置locked为true, 获得锁
    }

    @Override
    public void unlock() {
        QNode qnode = myNode.get();
        if (qnode.next == null) { //step 1: 尝试通过cas置尾节点为空
            // Succeeds only if no thread has queued since this one; the lock is then free.
            if (tail.compareAndSet(qnode, null)) { //cas compare qnode and set tail node null, release lock
                return;
            }
            // Another thread already swapped itself into the tail but has not yet set next, so
            // this waits for that link before handing over.
            while (qnode.next == null) { //step 3: cas设置失败，说明进入了锁竞争，直到监控到后一个节点替换当前节点
            }
        }
        qnode.next.locked = true; //step 4: 通知将锁传递给下一个节点
        // Clears the link so this thread's node starts empty on its next lock(); a stale next
        // would make unlock() skip the CAS.
        qnode.next = null; //step 5: 重置当前节点的后继节点
    }

    /**
     * Every thread's initial value is the same instance t, so the object is shared rather than
     * created per thread.
     */
    static final class SuppliedThreadLocal<T> extends ThreadLocal<T> {
        private final T t;

        SuppliedThreadLocal(T t) {
            this.t = t;
        }

        @Override
        protected T initialValue() {
            return t;
        }
    }

    @Deprecated
    @Override
    public void lockInterruptibly() throws InterruptedException {
    }

    @Deprecated
    @Override
    public boolean tryLock() {
        return false;
    }

    @Deprecated
    @Override
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        return false;
    }

    @Deprecated
    @Override
    public Condition newCondition() {
        return null;
    }
}
