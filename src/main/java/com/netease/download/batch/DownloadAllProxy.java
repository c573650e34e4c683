/*
 * Downloads a list of files in bounded batches. start() builds a fixed thread pool sized by the
 * configured retry count and submits a first wave of DownloadTask jobs. It then waits on their
 * futures in submission order and submits one more task each time a result is consumed. Each
 * result goes to DownloadFileManager and is tallied into the ReportInfo counters, the per-code
 * counts and the per-code file lists. After the last result, the final code is mapped to
 * lastErrorCode, the total time is stored, and size tracking, the finish callback and log sending
 * run. setTaskList should come before start; it resets the cursors so the same instance can run
 * another batch.
 */
package com.netease.download.batch;

import com.netease.download.core2.DownloadConfig;
import com.netease.download.core2.DownloadManager;
import com.netease.download.core2.DownloadParams;
import com.netease.download.network.ConnectionState;
import com.netease.download.core.DownloadFileManager;
import com.netease.download.core.DownloadSizeTracker;
import com.netease.download.stats.DownloadReportKeys;
import com.netease.download.stats.LogSender;
import com.netease.download.stats.ReportInfo;
import com.netease.download.util.DownloadLog;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One shared instance holds the task list and both cursors; start() runs on the caller's thread
 * and blocks until the future of every task in the list has been read.
 */
public class DownloadAllProxy {
    /**
     * Tasks in the order they are submitted and reported; while this is null, start downloads
     * nothing.
     */
    private ArrayList<DownloadParams> taskList = null;
    /**
     * Index of the next task to hand to the executor; after the first wave it equals batchLimit,
     * and afterwards it grows only in the finally block.
     */
    private int submitIndex = 0;
    /**
     * Number of futures consumed so far, which is also the taskList index of the next result to
     * report, because futures are submitted and read in the same order.
     */
    private int completedCount = 0;
    /**
     * Only logged by start and zeroed by reset; nothing here sets it to another value.
     */
    private int status = 0;

    private DownloadAllProxy() {
    }
    private static DownloadAllProxy instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DownloadAllProxy getInstance() {
        if (instance == null)
            instance = new DownloadAllProxy();
        return instance;
    }

    /**
     * Resetting first makes a list given after an earlier batch start again from index 0; the list
     * is kept by reference, so later changes to it affect the run.
     */
    public void setTaskList(ArrayList<DownloadParams> tasks) {
        this.reset();
        taskList = tasks;
    }

    /**
     * Size of the first wave, recomputed by start; 10 is only the value before any run.
     */
    private int batchLimit = 10;
    private ExecutorService executor = null;
    /**
     * Pending futures in submission order; the head belongs to the task at completedCount.
     */
    private ArrayList<Future<Integer>> futures = new ArrayList<Future<Integer>>();

    public void start()
    {

        {
            DownloadLog.info("DownloadAllProxy", "mStatus=" + status);

            // Marks the collect condition before any work; start overwrites it with "36" only when
            // the final result is 0.
            ReportInfo.getInstance().extraMap.put(DownloadReportKeys.collectCondition,"6");

            ConnectionState.getInstance().clearFlag();

            // The retry count doubles as the pool size, so it also caps how many downloads run at
            // once; newFixedThreadPool throws IllegalArgumentException for a value below 1.
            final int retryCount = DownloadConfig.getInstance().getRetryCount();

            DownloadLog.info("DownloadAllProxy",
                    "\u603b\u4e0b\u8f7d\u7ebf\u7a0b\u6c60\u7ebf\u7a0b\u6570="
                            + retryCount);

            executor = Executors.newFixedThreadPool(retryCount);
            // A fresh list drops any futures left over from an earlier run.
            futures = new ArrayList<Future<Integer>>();
            long start = System.currentTimeMillis();

            // With a null or empty list the pool is still created, but no counters, results or
            // final reporting happen.
            if (taskList != null && taskList.size() > 0) {
                DownloadTask task;

                // 统计用
                ReportInfo.getInstance().counterMap.put(DownloadReportKeys.totalCount, taskList.size());
                ReportInfo.getInstance().counterMap.put(DownloadReportKeys.successCount, 0);
                ReportInfo.getInstance().counterMap.put(DownloadReportKeys.failCount, 0);
                ReportInfo.getInstance().counterMap.put(DownloadReportKeys.otherCount, 0);

                // 第一波直接提交 2 倍线程数的任务

                if (2 * retryCount < taskList.size())
                    batchLimit = 2 * retryCount;
                else
                    batchLimit = taskList.size();

                // The first wave is the smaller of twice the pool size and the list size: with 3
                // threads and 10 files tasks 0 to 5 are submitted, and with 4 files all 4 are. The
                // extra tasks wait in the pool's queue, so a thread can start another download as
                // soon as it is free.
                for (submitIndex = 0; submitIndex < batchLimit; submitIndex++) {
                    task = new DownloadTask();
                    task.setTaskParams(taskList.get(submitIndex));

                    DownloadLog
                            .info("DownloadAllProxy",
                                    "\u4e00\u5171\u6709"
                                            + taskList.size()
                                            + "\u4e2a\u6587\u4ef6\u9700\u8981\u4e0b\u8f7d\u3002 \u7b2c "
                                            + submitIndex
                                            + " \u4e2a\u5f00\u59cb\u4e0b\u8f7d, \u53c2\u6570="
                                            + taskList.get(submitIndex).toString());
                    futures.add(executor.submit(task));
                }

                // Holds the latest result obtained; it starts at 11 and keeps its previous value
                // when a get throws.
                int result = 11;

                // Each pass consumes exactly one position, so the loop runs once per task even
                // when a get fails.
                while (completedCount < taskList.size()) {
                    try {
                        DownloadParams params = taskList.get(completedCount);

                        if (futures.size() > 0) {
                            // Taking the head rather than whichever future finished first keeps
                            // results in list order, so a slow early task delays the reporting of
                            // later tasks that are already done.
                            Future<Integer> first = futures.get(0);
                            futures.remove(0);
                            // Blocks until that task finishes; an exception here skips the
                            // bookkeeping below, so DownloadFileManager gets no entry for this
                            // file.
                            result = first.get().intValue();
                        }
                        if (params != null) {
                            DownloadLog.info(
                                    "DownloadAllProxy",
                                    "\u7b2c "
                                            + completedCount
                                            + " \u4e2a\u4e0b\u8f7d\u7ed3\u679c = "
                                            + result + ", \u6587\u4ef6\u8def\u5f84 = "
                                            + params.getLocalPath());
                            DownloadFileManager.getInstance().addFile(
                                    params.getLocalPath(), result);

                            if (result != 0) {
                                // Return codes are keyed by their decimal string, and a code seen
                                // for the first time counts from 0, so the first failure with code
                                // 5 stores 1 under "5".
                                int errCodeCount = ReportInfo.getInstance().retcodeMap
                                        .get(new StringBuilder(String
                                                .valueOf(result)).toString()) != null ? ReportInfo
                                        .getInstance().retcodeMap
                                        .get(new StringBuilder(String
                                                .valueOf(result)).toString())
                                        .intValue()
                                        : 0;

                                // failCount is then read without a null check, which relies on
                                // start having set it to 0 above.
                                ReportInfo.getInstance().retcodeMap
                                        .put(new StringBuilder(String
                                                .valueOf(result)).toString(),
                                                errCodeCount + 1);

                                // 统计用
                                ReportInfo
                                        .getInstance().counterMap
                                        .put(DownloadReportKeys.failCount,
                                                ReportInfo.getInstance().counterMap
                                                        .get(DownloadReportKeys.failCount)
                                                        .intValue() + 1);
                                ArrayList<String> fileList = null;
                                // Reuses the list already stored for this code or starts a new
                                // one; the put below is what stores a new list, while an existing
                                // list is changed in place.
                                if (ReportInfo
                                        .getInstance().errcodeFilesMap
                                        .containsKey(new StringBuilder(
                                        String.valueOf(result)).toString())) {
                                    fileList = ReportInfo
                                            .getInstance().errcodeFilesMap
                                            .get(new StringBuilder(String
                                                    .valueOf(result)).toString());
                                } else {
                                    fileList = new ArrayList<String>();
                                }

                                if (!fileList.contains(params.getFileName())) {
                                    fileList.add(params.getLocalPath());

                                    ReportInfo.getInstance().errcodeFilesMap
                                            .put(new StringBuilder(String
                                                    .valueOf(result)).toString(),
                                                    fileList);
                                }
                            } else {
                                // A missing success entry counts as 0, so the first success stores
                                // 1.
                                int successCount = ReportInfo.getInstance().counterMap
                                        .get(DownloadReportKeys.successCount) != null ? ReportInfo
                                        .getInstance().counterMap
                                        .get(DownloadReportKeys.successCount)
                                        .intValue()
                                        : 0;

                                DownloadLog.info("DownloadAllProxy",
                                        "\u6210\u529f\u7684\u6570\u76ee="
                                                + (successCount + 1));

                                ReportInfo.getInstance().counterMap
                                        .put(DownloadReportKeys.successCount,
                                                successCount + 1);
                            }
                        }
                    } catch (InterruptedException e) {
                        // Each catch only logs; the finally block still advances the cursors, so
                        // one failed task does not stop the batch.
                        DownloadLog.warn(
                                "DownloadAllProxy",
                                "DownloadAllProxy [start] InterruptedException="
                                        + e);
                    } catch (ExecutionException e) {
                        DownloadLog.warn(
                                "DownloadAllProxy",
                                "DownloadAllProxy [start] ExecutionException="
                                        + e);
                    } catch (CancellationException e) {
                        DownloadLog.warn(
                                "DownloadAllProxy",
                                "DownloadAllProxy [start] CancellationException="
                                        + e);
                    } catch (Exception e) {
                        DownloadLog.warn("DownloadAllProxy",
                                "DownloadAllProxy [start] Exception=" + e);
                    } finally {
                        // Advancing here, in finally, keeps completedCount aligned with the
                        // futures list whether or not get succeeded.
                        completedCount += 1;
                        // 每完成一个，补交下一个待下载任务
                        if (submitIndex < taskList.size()) {
                            task = new DownloadTask();
                            task.setTaskParams(taskList.get(submitIndex));

                            DownloadLog
                                    .info("DownloadAllProxy",
                                            "\u4e00\u5171\u6709"
                                                    + taskList.size()
                                                    + "\u4e2a\u6587\u4ef6\u9700\u8981\u4e0b\u8f7d\u3002 \u7b2c "
                                                    + submitIndex
                                                    + " \u4e2a\u5f00\u59cb\u4e0b\u8f7d, \u53c2\u6570="
                                                    + taskList.get(submitIndex).toString());
                            futures.add(executor.submit(task));
                            submitIndex++;
                        }
                    }
                }

                // Cleared only after the future of every task has been read.
                DownloadManager.running = false;

                // Only the last result obtained decides the outcome: 0 maps to 0, 12 maps to 2,
                // and any other code maps to 1, including the initial 11 if no get ever succeeded.
                // An earlier failure does not show here when the last task succeeds.
                if (result == 0) {
                    ReportInfo.getInstance().lastErrorCode = 0;
                    ReportInfo.getInstance().extraMap.put(DownloadReportKeys.collectCondition,"36");
                } else if (12 == result) {
                    ReportInfo.getInstance().lastErrorCode = 2;
                } else {
                    ReportInfo.getInstance().lastErrorCode = 1;
                }

                // Measured from before the first wave was submitted, so it covers the whole batch,
                // including the queueing time.
                long t = System.currentTimeMillis() - start;

                ReportInfo.getInstance().stepTimeMap.put("overall", t);

                DownloadLog
                        .info("DownloadAllProxy",
                                "\u5168\u90e8\u4e0b\u8f7d\u82b1\u8d39\u603b\u65f6\u95f4 = "
                                        + t
                                        + " ms");

                // Runs only after the counters, the codes and the overall time have been stored.
                DownloadManager.onAllFinished();

                DownloadLog.info("DownloadAllProxy",
                        "\u603b\u5927\u5c0f="
                                + DownloadSizeTracker.getInstance().getTotalSize());
                DownloadLog
                        .info("DownloadAllProxy",
                                "AllSize\u7684\u603b\u5927\u5c0f="
                                        + DownloadSizeTracker
                                        .getInstance().getAllSize());

                DownloadSizeTracker.getInstance()
                        .record(result, null);

                DownloadLog.info("DownloadAllProxy","DownloadAllProxy [start] \u4e0b\u8f7d\u540e\u671f\uff0c\u53d1\u9001\u65e5\u5fd7\uff08Patch\u6587\u4ef6\uff09");
                LogSender.getInstance().send(1L);
            }
        }
    }

    /**
     * start recomputes batchLimit and replaces the executor and the futures itself, so the cursors
     * are what must be reset. Calling start again without reset or setTaskList leaves
     * completedCount at the list size, so its loop would not run.
     */
    public void reset() {
        DownloadLog.info("DownloadAllProxy","\u6062\u590d\u9ed8\u8ba4\u72b6\u6001");
        submitIndex = 0;
        completedCount = 0;
        status = 0;
    }

}
