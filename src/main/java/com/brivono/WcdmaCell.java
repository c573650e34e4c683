/*
 * WCDMA variant of BaseCell. lac and cid are its identity in isSameCell, while psc and uarfcn
 * start at Integer.MAX_VALUE. copy recreates the flags, takes the shared fields through copyFrom,
 * then copies the four WCDMA fields; clone returns that copy.
 */
package com.brivono;

public final class WcdmaCell extends BaseCell {
    public int lac = 0;
    public int cid = 0;
    public int psc = 2147483647;
    public int uarfcn = 2147483647;

    public WcdmaCell(boolean mainCell, boolean newApi) {
        super(mainCell, newApi);
    }

    @Override
    public final BaseCell copy() {
        WcdmaCell cell = new WcdmaCell(this.mainCell, this.newApi);
        cell.copyFrom(this);
        cell.lac = this.lac;
        cell.cid = this.cid;
        cell.psc = this.psc;
        cell.uarfcn = this.uarfcn;
        return cell;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellWcdma{lac=" + this.lac + ", cid=" + this.cid + ", psc=" + this.psc + ", uarfcn=" + this.uarfcn + '}' + super.toString();
    }
}
