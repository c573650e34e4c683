package com.brivono;

/**
 * A gate of the log upload; gates chain, and an upload goes only when every gate allows it.
 */
public abstract class ConditionBase {
    private ConditionBase inner;

    public ConditionBase() {
    }

    public ConditionBase(ConditionBase inner) {
        this.inner = inner;
    }

    protected boolean isAllowed() {
        return true;
    }

    public final boolean isReady() {
        return isAllowed() && (inner == null || inner.isReady());
    }

    /**
     * Told before each upload attempt.
     */
    public void update(boolean attempted) {
        if (inner != null) {
            inner.update(attempted);
        }
    }

    public void recordUpload(int bytes) {
        if (inner != null) {
            inner.recordUpload(bytes);
        }
    }

    public int getMaxUploadSize() {
        return inner == null ? Integer.MAX_VALUE : inner.getMaxUploadSize();
    }
}
