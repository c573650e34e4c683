package com.netease.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.download.core.DownloadListener2;
import com.netease.download.core2.DownloadConfig;
import com.netease.download.core2.DownloadManager;
import com.netease.download.core2.DownloadParams;
import com.netease.download.stats.ReportInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] CONTENT = "patch file content".getBytes();
    private static final String BUSY = "busy \"retry later\"";
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private int failuresBeforeSuccess;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", exchange -> {
            int n = requests.incrementAndGet();
            boolean ok = n > failuresBeforeSuccess;
            byte[] body = ok ? CONTENT : BUSY.getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        DownloadConfig.getInstance().setRetryCount(3);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject download(File target, String md5) throws Exception {
        DownloadParams params = DownloadManager.newParams();
        params.setUrlPrefix("http://127.0.0.1:" + server.getAddress().getPort() + "/files");
        params.setUrlSuffix("a.bin");
        params.setLocalPath(target.getAbsolutePath());
        params.setMd5(md5);
        ArrayList<DownloadParams> files = new ArrayList<>();
        files.add(params);

        final CountDownLatch done = new CountDownLatch(1);
        final JSONObject[] result = new JSONObject[1];
        DownloadManager.setListener(new DownloadListener2() {
            @Override
            public void onFinish(JSONObject answer) {
                result[0] = answer;
                done.countDown();
            }

            @Override
            public void onProgress(JSONObject answer) {
            }
        });
        DownloadManager.start(RuntimeEnvironment.getApplication(), files);
        done.await(20, TimeUnit.SECONDS);
        return result[0];
    }

    @Test
    public void fetchesAFileRetryingAfterServerErrors() throws Exception {
        failuresBeforeSuccess = 2;
        File target = new File(tmp.getRoot(), "dir/a.bin");
        JSONObject answer = download(target, null);

        assertEquals(0, answer.getJSONArray("files").getJSONObject(0).getInt("code"));
        assertEquals(3, requests.get());
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
        // the report logged after the batch keeps the server's error text as it was
        String report = null;
        for (int i = 0; i < 250 && report == null; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Downloader")) {
                if (item.msg.startsWith("report ")) {
                    report = item.msg.substring("report ".length());
                }
            }
            Thread.sleep(20);
        }
        assertEquals(BUSY, new JSONObject(report).getJSONObject("detect_data").getString("error_log"));
    }

    @Test
    public void aFileThatFailsItsMd5CheckIsRetriedThenReported() throws Exception {
        JSONObject answer = download(new File(tmp.getRoot(), "a.bin"), "00000000000000000000000000000000");

        assertEquals(12, answer.getJSONArray("files").getJSONObject(0).getInt("code"));
        assertEquals(3, requests.get());
    }

    @Test
    public void theReportSumsTheTimesOfEachDottedHost() throws Exception {
        ReportInfo.getInstance().release();
        ReportInfo info = ReportInfo.getInstance();
        info.overallTimeMap.put("a!10.0.0.1!1!dl.game.com", 1200L);
        info.overallTimeMap.put("b!10.0.0.1!2!dl.game.com", 800L);
        info.stepTimeMap.put("a!10.0.0.1!1", 2L);
        info.stepTimeMap.put("b!10.0.0.1!2", 3L);
        info.stepTimeMap.put("c!10.0.0.2!3", 4L);
        try {
            JSONObject report = new JSONObject(info.toString());
            JSONObject speed = report.getJSONObject("dl_speed");
            assertEquals(2000, speed.getInt("10!0!0!1"));
            assertEquals(2000, speed.getInt("game"));
            JSONObject time = report.getJSONObject("dl_time");
            assertEquals(5, time.getInt("10!0!0!1"));
            assertEquals(4, time.getInt("10!0!0!2"));
        } finally {
            info.release();
        }
    }

    @Test
    public void aTimeRecordWithoutADomainCountsUnderUnknow() throws Exception {
        ReportInfo.getInstance().release();
        ReportInfo info = ReportInfo.getInstance();
        info.overallTimeMap.put("a!10.0.0.1!1", 500L);
        try {
            JSONObject speed = new JSONObject(info.toString()).getJSONObject("dl_speed");
            assertEquals(500, speed.getInt("unknow"));
            assertEquals(500, speed.getInt("overall"));
        } finally {
            info.release();
        }
    }
}
