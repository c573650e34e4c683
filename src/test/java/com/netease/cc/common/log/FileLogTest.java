package com.netease.cc.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.netease.cc.common.log.logconfig.LogConfigBuilder;
import com.netease.cc.utils.NamedThreadFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File configure(boolean log2Console) throws Exception {
        File dir = tmp.newFolder();
        LogCommander.configure(RuntimeEnvironment.getApplication(), LogConfigBuilder.create()
                .setLog2Console(log2Console)
                .setLogFilePath(dir.getAbsolutePath())
                .setFileLevel(Log.LEVEL.INFO.level)
                .setLogTag("device")
                .setThreadFactory(new NamedThreadFactory("Log2File")));
        return dir;
    }

    private static String waitForText(File dir, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            Thread.sleep(50);
            StringBuilder sb = new StringBuilder();
            File[] files = dir.listFiles();
            for (File f : files != null ? files : new File[0]) {
                sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
            text = sb.toString();
        }
        return text;
    }

    @Test
    public void writesLinesAtTheConfiguredLevel() throws Exception {
        File dir = configure(false);
        Log.debug("T", "debug-line");
        Log.debug("T", "forced-debug-line", true);
        Log.info("T", "info-line");
        Log.error("T", "error-line", false);

        String text = waitForText(dir, "error-line");
        assertTrue(text.contains("[T]") && text.contains("info-line"));
        assertTrue(text.contains("error-line"));
        assertTrue(text.contains("forced-debug-line"));
        assertFalse(text.contains("]debug-line"));
    }

    @Test
    public void bufferedLogWritesLinesAtTheConfiguredLevelOnFlush() throws Exception {
        File dir = configure(true);
        Log.debug("T", "debug-line");
        Log.warn("T", "warn-line");
        NativeLogWriter.flush();

        String text = waitForText(dir, "warn-line");
        assertTrue(text.contains("[WARN][T]"));
        assertFalse(text.contains("debug-line"));
    }
}
