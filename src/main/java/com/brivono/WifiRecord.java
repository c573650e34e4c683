/*
 * Holds one Wi-Fi access point: its MAC packed into a long, SSID, signal strength, frequency,
 * timing and connection flag. parseMacToLong turns a textual MAC into that long, and clone copies
 * every field into a new record.
 */
package com.brivono;

public final class WifiRecord {
    public boolean connected;
    public int frequency;
    public short freshness;
    /**
     * Stays 0 until set.
     */
    public long lastUpdateUtcMills = 0;

    public long mac;
    /**
     * Defaults to -113 until a measured value is assigned.
     */
    public int rssi = -113;

    public String ssid;

    public long timestamp;


    public WifiRecord(boolean connected) {
        this.connected = connected;
    }

    // Parses a hex MAC string (':' or '|' separated) into its 48-bit value; returns 0 if malformed.
    public static long parseMacToLong(String mac) {
        long digit;
        long result = 0;
        if (mac == null || mac.length() == 0) {
            return 0;
        }
        int i = 0;
        long sum = 0;
        // The loop scans from the last character, so each hex digit is shifted 4 bits more than
        // the digit after it; for example, "00:00:00:00:00:1A" puts A at shift 0 and 1 at shift 4,
        // giving 26.
        for (int length = mac.length() - 1; length >= 0; length--) {
            long charAt = (long) mac.charAt(length);
            if (charAt < 48 || charAt > 57) {
                if (charAt < 97 || charAt > 102) {
                    if (charAt < 65 || charAt > 70) {
                        if (charAt != 58 && charAt != 124) {
                            return 0;
                        }
                        // Separators are skipped and do not advance the shift.
                        continue;
                    }
                    digit = (charAt - 65) + 10;
                } else {
                    digit = (charAt - 97) + 10;
                }
            } else {
                digit = charAt - 48;
            }
            result = sum + (digit << i);
            i += 4;
            sum = result;
        }
        // Exactly 12 hex digits are required; 11 or 13 digits give 0.
        if (i != 48) {
            return 0;
        }
        return result;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // A new record is built field by field rather than through super.clone, so this method
        // never throws.
        WifiRecord amapWifi = new WifiRecord(this.connected);
        amapWifi.mac = this.mac;
        amapWifi.ssid = this.ssid;
        amapWifi.rssi = this.rssi;
        amapWifi.frequency = this.frequency;
        amapWifi.timestamp = this.timestamp;
        amapWifi.lastUpdateUtcMills = this.lastUpdateUtcMills;
        amapWifi.freshness = this.freshness;
        amapWifi.connected = this.connected;
        return amapWifi;
    }

    @Override
    public final String toString() {
        // mac is printed as its decimal long value, not in hex.
        return "AmapWifi{mac=" + this.mac + ", ssid='" + this.ssid + '\'' + ", rssi=" + this.rssi + ", frequency=" + this.frequency + ", timestamp=" + this.timestamp + ", lastUpdateUtcMills=" + this.lastUpdateUtcMills + ", freshness=" + this.freshness + ", connected=" + this.connected + '}';
    }
}
