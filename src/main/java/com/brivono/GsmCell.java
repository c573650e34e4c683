/*
 * GSM variant of BaseCell. Its identity in isSameCell is lac and cid. psc, arfcn, bsic and
 * timingAdvance start at Integer.MAX_VALUE until assigned.
 */
package com.brivono;

public final class GsmCell extends BaseCell {
    public int lac = 0;
    public int cid = 0;
    public int psc = 2147483647;
    public int arfcn = 2147483647;
    public int bsic = 2147483647;
    public int timingAdvance = 2147483647;

    public GsmCell(boolean mainCell, boolean newApi) {
        super(mainCell, newApi);
    }

    @Override
    public final BaseCell copy() {
        // The new cell keeps the same mainCell and newApi flags and takes the BaseCell fields
        // through copyFrom. All six GSM fields are then copied, including any still at
        // Integer.MAX_VALUE.
        GsmCell cell = new GsmCell(this.mainCell, this.newApi);
        cell.copyFrom(this);
        cell.lac = this.lac;
        cell.cid = this.cid;
        cell.psc = this.psc;
        cell.arfcn = this.arfcn;
        cell.bsic = this.bsic;
        cell.timingAdvance = this.timingAdvance;
        return cell;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns the result of copy, so Object.clone is never reached.
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellGsm{lac=" + this.lac + ", cid=" + this.cid + ", psc=" + this.psc + ", arfcn=" + this.arfcn + ", bsic=" + this.bsic + ", timingAdvance=" + this.timingAdvance + '}' + super.toString();
    }
}
