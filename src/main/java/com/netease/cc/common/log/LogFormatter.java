/*
 * Defines how FileLogWriter turns a pooled LogRecord into the text it writes; implementations must
 * return non-null.
 */
package com.netease.cc.common.log;

import androidx.annotation.NonNull;

/*
 *
 * 将一条日志记录格式化为字符串
 */
public interface LogFormatter {

    @NonNull
    String format(@NonNull LogRecord logRecord);

}
