/*
 * An Rx error consumer that logs each received Throwable through NELog under a tag, which defaults
 * to this class's simple name.
 */
package app.rx;

import com.netease.gameforums.baselib.utils.log.NELog;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {

    private String tag = ErrorLogger.class.getSimpleName();

    public ErrorLogger(String tag) {
        this.tag = tag;
    }

    public ErrorLogger() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        NELog.e(tag, new Object[]{throwable});
    }
}
