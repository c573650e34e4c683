/*
 * Immutable host/address pair that fulfils HostRecord, so it can be passed as a request parameter.
 */
package com.netease.mpay.widget.dns;

import java.io.Serializable;

public class BasicNameValue implements HostRecord, Serializable {
    private final String name;
    private final String value;

    public BasicNameValue(final String name, final String value) {
        // A null name fails at once with IllegalArgumentException; a null value is stored as it
        // is.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }

        this.name = name;
        this.value = value;
    }

    @Override
    public String getHost() {
        return name;
    }

    @Override
    public String getAddress() {
        return value;
    }
}
