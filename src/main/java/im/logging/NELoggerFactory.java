/*
 * Lets Netty create NELog-backed loggers: newInstance builds a new NELogger for each requested
 * name, and INSTANCE is the shared factory.
 */
package im.logging;

import io.netty.util.internal.logging.InternalLogger;
import io.netty.util.internal.logging.InternalLoggerFactory;

public class NELoggerFactory extends InternalLoggerFactory {

    public static final InternalLoggerFactory INSTANCE = new NELoggerFactory();

    @Override
    protected InternalLogger newInstance(String name) {
        return new NELogger(name);
    }
}
