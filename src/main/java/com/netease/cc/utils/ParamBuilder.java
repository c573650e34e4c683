/*
 * Builds a key=value string with pairs joined by a double comma; put and addParam do the same
 * thing and return the builder for chaining.
 */
package com.netease.cc.utils;

public class ParamBuilder {


    private StringBuilder builder;

    public ParamBuilder() {
        builder = new StringBuilder();
    }

    private ParamBuilder appendParam(String key, Object value) {
        if (builder.length() > 0) {
            builder.append(",,");
        }
        // put("a", 1) then put("b", null) gives a=1,,b=null, since String.valueOf writes null as
        // text.
        builder.append(key).append("=").append(String.valueOf(value));

        return this;
    }

    public ParamBuilder put(String key, Object value) {
        return appendParam(key, value);
    }

    public ParamBuilder addParam(String key, Object value) {
        return appendParam(key, value);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
