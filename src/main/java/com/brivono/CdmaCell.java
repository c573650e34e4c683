/*
 * CDMA variant of BaseCell, with integer sid, nid, bid, latitude and longitude.
 * CellCollector.CellInfo.isSameCell compares only sid, nid and bid.
 */
package com.brivono;

public final class CdmaCell extends BaseCell {
    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    public int latitude;
    public int longitude;

    public CdmaCell(boolean mainCell, boolean newApi) {
        super(mainCell, newApi);
    }

    @Override
    public final BaseCell copy() {
        // The new cell keeps the same mainCell and newApi flags, takes the shared fields through
        // copyFrom, and then gets its own five fields.
        CdmaCell cell = new CdmaCell(this.mainCell, this.newApi);
        cell.copyFrom(this);
        cell.sid = this.sid;
        cell.nid = this.nid;
        cell.bid = this.bid;
        cell.latitude = this.latitude;
        cell.longitude = this.longitude;
        return cell;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns the result of copy, so Object.clone is never reached.
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellCdma{sid=" + this.sid + ", nid=" + this.nid + ", bid=" + this.bid + ", latitude=" + this.latitude + ", longitude=" + this.longitude + '}' + super.toString();
    }
}
