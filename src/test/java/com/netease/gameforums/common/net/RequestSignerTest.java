package com.netease.gameforums.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppContext;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSignerTest {

    @Test
    public void signsSortedParamsWithTheKeyAndLeavesAnOldSignatureOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppFileHelper.init();
        DBManager.INSTANCE.init(app);

        HttpUrl signed = RequestSigner.signUrl(
                HttpUrl.parse("http://localhost/assist/app_info?b=2&a=1&signature=old"), true);

        assertEquals("1", signed.queryParameter("a"));
        assertNotNull(signed.queryParameter("timestamp"));
        assertNotNull(signed.queryParameter("udid"));
        List<String> keys = new ArrayList<>(signed.queryParameterNames());
        keys.remove("signature");
        Collections.sort(keys);
        StringBuilder linked = new StringBuilder();
        for (String key : keys) {
            linked.append(key).append(signed.queryParameter(key));
        }
        linked.append(System.getProperty("local.sign.key", ""));
        byte[] digest = MessageDigest.getInstance("MD5").digest(linked.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), signed.queryParameter("signature"));
    }
}
