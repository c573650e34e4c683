// Stand-in for the network SDK's task scheduler (sdk.core.internal), which is not part of this
// project: it runs periodic tasks and lets a network change stop and restart them.
package sdk.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<Runnable, Long> periods = new LinkedHashMap<>();
    private final Map<Runnable, ScheduledFuture<?>> running = new LinkedHashMap<>();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void schedule(Runnable task, long periodMs) {
        periods.put(task, periodMs);
        running.put(task, executor.scheduleAtFixedRate(task, 0, periodMs, TimeUnit.MILLISECONDS));
    }

    public synchronized void stopAllTasks() {
        for (ScheduledFuture<?> future : running.values()) {
            future.cancel(false);
        }
        running.clear();
    }

    public synchronized void restartAllTasks() {
        stopAllTasks();
        for (Map.Entry<Runnable, Long> entry : periods.entrySet()) {
            running.put(entry.getKey(), executor.scheduleAtFixedRate(entry.getKey(), 0, entry.getValue(), TimeUnit.MILLISECONDS));
        }
    }
}
