/*
 * Wraps one user choice, either a bitrate name (String) or a ConnectionLineModel.Line, tagged by
 * Type so both kinds share one equals-based comparison.
 */
package com.netease.ccgroomsdk.activity.video.model;

import androidx.annotation.NonNull;

public class Option {

    public Type type = Type.VBR;
    public Object value;

    private Option(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    @NonNull
    public static Option ofVbr(String vbrName) {
        return new Option(Type.VBR, vbrName);
    }

    @NonNull
    public static Option ofLine(ConnectionLineModel.Line line) {
        return new Option(Type.LINE, line);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Option.class != o.getClass()) return false;

        Option option = (Option) o;

        // A VBR option never equals a LINE option, even with equal values; otherwise the result
        // comes from String or Line equals.
        return type == option.type && (value != null ? value.equals(option.value) : option.value == null);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        return 31 * result + (value != null ? value.hashCode() : 0);
    }

    public enum Type {
        VBR,
        LINE
    }
}
