/*
 * Process-wide singleton held in a nested holder class, which the JVM initializes on the first
 * getInstance call; refresh has an empty body.
 */
package app.singleton;

import android.annotation.SuppressLint;

public class SharedInstance {
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final SharedInstance INSTANCE = new SharedInstance();
    }
    public static SharedInstance getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SharedInstance() {

    }

    public void refresh() {

    }
}
