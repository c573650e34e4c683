package com.brivono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellCollectorTest {

    private static List<BaseCell> mainCell(int tac, int ci) {
        LteCell cell = new LteCell(true);
        cell.lac = tac;
        cell.cid = ci;
        return Collections.singletonList(cell);
    }

    @Test
    public void onlyAChangedMainCellGivesANewSnapshot() {
        CellCollector collector = new CellCollector();
        GpsLocation here = new GpsLocation();

        assertNotNull(collector.updateCells(here, false, (byte) 13, "46001", mainCell(100, 200)));
        assertNull(collector.updateCells(here, false, (byte) 13, "46001", mainCell(100, 200)));
        assertNotNull(collector.updateCells(here, false, (byte) 13, "46001", mainCell(101, 201)));
    }

    @Test
    public void theBuildersDeviceIdIsTheSdksDeviceId() {
        new RequestBuilder("key", "channel", "1.0", "http://127.0.0.1/", new RequestHandler() { }).setDeviceId("dev-1");
        assertEquals("dev-1", SdkConfig2.getDeviceId());
    }
}
