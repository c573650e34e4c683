/*
 * Base model for one cell tower observation. It holds the operator codes as strings, the signal
 * readings and the update times. Subclasses supply copy(), and clone() delegates to it. copyFrom
 * overwrites every shared field from another cell. getMccInt and getMncInt parse the code strings,
 * falling back to 0.
 */
package com.brivono;

/**
 * 基站对象模型。
 */
public abstract class BaseCell {
    public String mcc;
    public String mnc;
    public int signalStrength;
    public int asuLevel;
    public long lastUpdateSystemMillis;
    public long lastUpdateUtcMillis;
    public int age;
    public boolean newApi;
    public boolean mainCell;

    public BaseCell(boolean mainCell, boolean newApi) {
        this.mcc = "";
        this.mnc = "";
        // These are the initial readings until a caller assigns real ones; mcc and mnc start as
        // empty strings.
        this.signalStrength = 99;
        this.asuLevel = Integer.MAX_VALUE;
        this.lastUpdateSystemMillis = 0;
        this.lastUpdateUtcMillis = 0;
        this.age = 0;
        this.newApi = true;
        this.mainCell = mainCell;
        this.newApi = newApi;
    }

    public abstract BaseCell copy();

    /**
     * 复制对象
     *
     * @param cell 需要复制的对象
     */
    public final void copyFrom(BaseCell cell) {
        // A null source leaves this cell unchanged instead of throwing.
        if (cell != null) {
            this.mcc = cell.mcc;
            this.mnc = cell.mnc;
            this.signalStrength = cell.signalStrength;
            this.asuLevel = cell.asuLevel;
            this.lastUpdateSystemMillis = cell.lastUpdateSystemMillis;
            this.lastUpdateUtcMillis = cell.lastUpdateUtcMillis;
            this.age = cell.age;
            this.mainCell = cell.mainCell;
            this.newApi = cell.newApi;
        }
    }

    /**
     * Any parse failure is logged and yields 0, including the default empty code, null and
     * non-numeric text. As a result, callers cannot tell an unparsed code from a real 0. Example:
     * "" gives 0, "123" gives 123.
     */
    private static int parseIntSafe(final String s) {
        int v = 0;
        try {
            v = Integer.parseInt(s);
        } catch (Exception e) {
            StackTracePrinter.logException(e);
        }
        return v;
    }

    public final int getMccInt() {
        return parseIntSafe(mcc);
    }

    public final int getMncInt() {
        return parseIntSafe(mnc);
    }

    /**
     * Object.clone is never called, so what gets duplicated depends entirely on the subclass's
     * copy().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public String toString() {
        return "AmapCell{mcc=" + mcc + ", mnc=" + mnc + ", signalStrength=" + signalStrength
                + ", asulevel=" + asuLevel
                + ", lastUpdateSystemMills=" + lastUpdateSystemMillis + ", lastUpdateUtcMills="
                + lastUpdateUtcMillis
                + ", age=" + age + ", main=" + mainCell + ", newapi=" + newApi + "}";
    }
}
