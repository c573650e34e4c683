package com.netease.mpay.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.netease.mpay.server.request.ContractQueryRequest;
import com.netease.mpay.server.request.OrderStatusRequest;
import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.DnsManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Test
    public void orderStaysUnpaidUntilTheTestPaysIt() throws Exception {
        MpayServer server = MpayServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        ApiClient<OrderStatusResponse> client = new ApiClient<>(app, "g1", "order");

        OrderStatusResponse unpaid = client.send(new OrderStatusRequest("g1", "account", "token", "order-1"));
        assertFalse(unpaid.isPending());
        assertFalse(unpaid.isFinal());

        server.setPaid("order-1");
        OrderStatusResponse paid = client.send(new OrderStatusRequest("g1", "account", "token", "order-1"));
        assertTrue(paid.isPending());
        assertEquals("GET /sdk/games/g1/orders/order-1.json", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void aFreshDnsManagerLoadsTheSavedHosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(StringUtils.toStorageKey("dns.cache"), 0).edit().putString(StringUtils.toStorageKey("dns.cache.key"),
                Base64.encodeToString("saved.example:10.0.0.7".getBytes(), Base64.DEFAULT)).commit();
        Constructor<DnsManager> fresh = DnsManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        DnsManager dns = fresh.newInstance();
        Method ensureLoaded = DnsManager.class.getDeclaredMethod("ensureLoaded", Context.class);
        Method getEntry = DnsManager.class.getDeclaredMethod("getEntry", String.class);
        ensureLoaded.setAccessible(true);
        getEntry.setAccessible(true);
        ensureLoaded.invoke(dns, app);
        assertNotNull(getEntry.invoke(dns, "https://saved.example/page"));
    }

    @Test
    public void refusedCallCarriesTheServerReason() throws Exception {
        MpayServer.shared();
        try {
            new ApiClient<>(RuntimeEnvironment.getApplication(), "g1", "contract")
                    .send(new ContractQueryRequest("order-2", "contract", "merchant", "token"));
            fail("the stand-in serves no contracts");
        } catch (ServerException e) {
            assertEquals(404, e.getCode());
            assertEquals("unknown call /sdk/api/qrcode/contract/query", e.getErrorMessage());
        }
    }
}
