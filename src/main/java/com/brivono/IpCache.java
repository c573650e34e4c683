package com.brivono;

/**
 * The addresses HTTP-DNS gave for one IP version, and the one in use.
 */
public final class IpCache {
    private String[] ips;
    private String currentIp;
    private String savedIp;
    private boolean fromStorage;
    private boolean valid;

    public final String[] getIps() {
        return ips;
    }

    public final void setIps(String[] ips) {
        this.ips = ips;
    }

    public final String getCurrentIp() {
        return currentIp;
    }

    public final void setCurrentIp(String ip) {
        currentIp = ip;
    }

    public final String getSavedIp() {
        return savedIp;
    }

    public final void setSavedIp(String ip) {
        savedIp = ip;
    }

    public final boolean isFromStorage() {
        return fromStorage;
    }

    public final void setFromStorage(boolean fromStorage) {
        this.fromStorage = fromStorage;
    }

    public final boolean isValid() {
        return valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }
}
