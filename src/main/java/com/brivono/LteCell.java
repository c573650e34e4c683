/*
 * LTE variant of BaseCell. The constructor always passes true for newApi, so an LTE main cell
 * fills CellInfo's mainNewInterCell slot. lac and cid are its identity in isSameCell. pci, earfcn
 * and timingAdvance start at Integer.MAX_VALUE.
 */
package com.brivono;

public final class LteCell extends BaseCell {
    public int lac = 0;
    public int cid = 0;
    public int pci = 2147483647;
    public int earfcn = 2147483647;
    public int timingAdvance = 2147483647;

    public LteCell(boolean mainCell) {
        super(mainCell, true);
    }

    @Override
    public final BaseCell copy() {
        // Only mainCell is passed on, because the constructor fixes newApi to true.
        LteCell cell = new LteCell(this.mainCell);
        cell.copyFrom(this);
        cell.lac = this.lac;
        cell.cid = this.cid;
        cell.pci = this.pci;
        cell.earfcn = this.earfcn;
        cell.timingAdvance = this.timingAdvance;
        return cell;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellLte{lac=" + this.lac + ", cid=" + this.cid + ", pci=" + this.pci + ", earfcn=" + this.earfcn + ", timingAdvance=" + this.timingAdvance + '}' + super.toString();
    }
}
