/*
 * Holds one cell's identifiers, signal and bookkeeping as public fields. Which fields define
 * identity depends on cellType: type 2 uses bid, nid and sid, while types 1, 3 and 4 use lac, cid
 * and mnc. equals and hashCode follow that same split, so readings of the same cell match in
 * hash-based collections even when their signal differs. toString formats the fields that matter
 * for each type, labelling the types GSM, CDMA, LTE and WCDMA.
 */
package com.brivono;

import java.util.Locale;

public final class CellInfo {
    public int mcc = 0;
    public int mnc = 0;
    public int lac = 0;
    public int cid = 0;
    public int arfcn = 0;
    public int tac = 0;
    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    /**
     * Starts at -113 until a reading sets it; CellCache compares this value to decide whether a
     * cell's signal has changed.
     */
    public int signal = -113;
    public int cellType = 0;
    public short age = 0;
    /**
     * Milliseconds; CellCache sets it to the moment the current signal value was first seen.
     */
    public long timestamp = 0;
    public boolean registeredFlag = false;
    /**
     * Starts at 32767; only the type 3 and type 4 strings print it.
     */
    public int pci = 32767;
    /**
     * Starts as true; CellCache skips cells whose flag is false.
     */
    public boolean valid = true;

    /**
     * All identifier fields stay 0 until the caller assigns them.
     */
    public CellInfo(int cellType, boolean factorFlag) {
        this.cellType = cellType;
        this.registeredFlag = factorFlag;
    }

    @Override
    public final boolean equals(Object i) {
        if (i == null) {
            return false;
        }
        if (!(i instanceof CellInfo)) {
            return false;
        }
        CellInfo c = (CellInfo) i;
        // Reads the other object's type first, then requires this object to have the same type.
        // Any other type, including 0, makes equals return false even for the same object.
        switch (c.cellType) {
            case 1:
                if (this.cellType != 1) {
                    return false;
                }
                // mcc, arfcn, tac, pci, signal and timestamp play no part here, so two readings of
                // one cell with different signals compare equal.
                if (c.lac != this.lac || c.cid != this.cid || c.mnc != this.mnc) {
                    return false;
                }
                return true;
            case 2:
                if (this.cellType != 2) {
                    return false;
                }
                if (c.bid != this.bid || c.nid != this.nid || c.sid != this.sid) {
                    return false;
                }
                return true;
            case 3:
                if (this.cellType != 3) {
                    return false;
                }
                if (c.lac != this.lac || c.cid != this.cid || c.mnc != this.mnc) {
                    return false;
                }
                return true;
            case 4:
                if (this.cellType != 4) {
                    return false;
                }
                if (c.lac != this.lac || c.cid != this.cid || c.mnc != this.mnc) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int hashCode() {
        // Adds the hash codes of each field's decimal text, using the same fields that equals
        // compares for this type. Example: type 1 contributes "1".hashCode() = 49.
        int typeHash = String.valueOf(this.cellType).hashCode();
        if (this.cellType == 2) {
            return typeHash + (String.valueOf(this.bid).hashCode() + String.valueOf(this.nid).hashCode() + String.valueOf(this.sid).hashCode());
        }
        return typeHash + (String.valueOf(this.lac).hashCode() + String.valueOf(this.cid).hashCode() + String.valueOf(this.mnc).hashCode());
    }

    @Override
    public final String toString() {
        // Locale.CHINA fixes the number format. mnc is passed to %s, which prints the Integer's
        // decimal text just as %d would.
        switch (this.cellType) {
            case 0:
                return "unknown";
            case 1:
                return String.format(Locale.CHINA, "GSM lac=%d, cid=%d, mnc=%s, valid=%b, sig=%d, age=%d, reg=%b", Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.mnc), Boolean.valueOf(this.valid), Integer.valueOf(this.signal), Short.valueOf(this.age), Boolean.valueOf(this.registeredFlag));
            case 2:
                return String.format(Locale.CHINA, "CDMA bid=%d, nid=%d, sid=%d, valid=%b, sig=%d, age=%d, reg=%b", Integer.valueOf(this.bid), Integer.valueOf(this.nid), Integer.valueOf(this.sid), Boolean.valueOf(this.valid), Integer.valueOf(this.signal), Short.valueOf(this.age), Boolean.valueOf(this.registeredFlag));
            case 3:
                return String.format(Locale.CHINA, "LTE lac=%d, cid=%d, mnc=%s, valid=%b, sig=%d, age=%d, reg=%b, pci=%d", Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.mnc), Boolean.valueOf(this.valid), Integer.valueOf(this.signal), Short.valueOf(this.age), Boolean.valueOf(this.registeredFlag), Integer.valueOf(this.pci));
            case 4:
                return String.format(Locale.CHINA, "WCDMA lac=%d, cid=%d, mnc=%s, valid=%b, sig=%d, age=%d, reg=%b, pci=%d", Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.mnc), Boolean.valueOf(this.valid), Integer.valueOf(this.signal), Short.valueOf(this.age), Boolean.valueOf(this.registeredFlag), Integer.valueOf(this.pci));
            default:
                return "unknown";
        }
    }
}
