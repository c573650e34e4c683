package com.brivono;

import java.util.List;

/**
 * Encodes one collection (position, cells, Wi-Fi) as a FlatBuffers record: the root holds the
 * position in slot 0, the cells in slot 1 and the Wi-Fi records in slot 2.
 * Position: time, cache time, longitude and latitude in 1e-6 degrees, altitude in m, accuracy
 * and bearing in tenths, speed in tenths of m/s, fix type.
 * Cells: a header (cells, radio type, operator, history of main cells), each cell as
 * type (1 GSM, 2 CDMA, 3 WCDMA, 4 LTE), mcc, mnc, lac or sid, cid or nid, psc, bid or pci,
 * signal, main flag.
 * Wi-Fi: mac, scan time, rssi, frequency, freshness, connected flag.
 */
public final class LocationEncoder {

    public final byte[] encode(GpsLocation location, CellCollector.CellInfo cellInfo, long cacheTime, List<WifiRecord> wifiList) {
        ProtoWriter writer = new ProtoWriter(1024);
        int cells = 0;
        if (cellInfo != null) {
            int cellVector = encodeCells(writer, cellInfo.cells);
            int historyVector = encodeCells(writer, cellInfo.historyMainCellList);
            int operator = writer.createString(cellInfo.operator == null ? "" : cellInfo.operator);
            cells = CellRecordWriter.writeHeader(writer, cellVector, cellInfo.radio, operator, historyVector);
        }
        int wifi = 0;
        if (wifiList != null) {
            int[] records = new int[wifiList.size()];
            for (int i = 0; i < records.length; i++) {
                WifiRecord record = wifiList.get(i);
                records[i] = LongRecordEncoder.encodeLongs(writer, record.mac, record.timestamp, record.rssi, record.frequency,
                        record.freshness, record.connected ? 1 : 0, 0, (short) 0, (byte) 0);
            }
            wifi = writer.createVectorOfTables(records);
        }
        int position = LongRecordEncoder.encodeLongs(writer, location.time, cacheTime, (int) Math.round(location.longitude * 1e6),
                (int) Math.round(location.latitude * 1e6), (int) Math.round(location.altitude), Math.round(location.accuracy * 10),
                Math.round(location.bearing * 10), (short) Math.round(location.speed * 10), location.fixType);
        writer.finish(ArrayWriter.encodeThreeInts(writer, position, cells, wifi));
        return writer.sizedByteArray();
    }

    private static int encodeCells(ProtoWriter writer, List<BaseCell> cells) {
        int[] records = new int[cells.size()];
        for (int i = 0; i < records.length; i++) {
            BaseCell cell = cells.get(i);
            int type = 0, area = 0, id = 0, psc = 0, third = 0;
            if (cell instanceof GsmCell) {
                GsmCell gsm = (GsmCell) cell;
                type = 1; area = gsm.lac; id = gsm.cid; psc = gsm.psc;
            } else if (cell instanceof CdmaCell) {
                CdmaCell cdma = (CdmaCell) cell;
                type = 2; area = cdma.sid; id = cdma.nid; third = cdma.bid;
            } else if (cell instanceof WcdmaCell) {
                WcdmaCell wcdma = (WcdmaCell) cell;
                type = 3; area = wcdma.lac; id = wcdma.cid; psc = wcdma.psc;
            } else if (cell instanceof LteCell) {
                LteCell lte = (LteCell) cell;
                type = 4; area = lte.lac; id = lte.cid; third = lte.pci;
            }
            records[i] = CellRecordEncoder.encodeNineInts(writer, type, cell.getMccInt(), cell.getMncInt(), area, id, psc, third,
                    cell.signalStrength, cell.mainCell ? 1 : 0);
        }
        return writer.createVectorOfTables(records);
    }
}
