/*
 * Picks an HTTPDNS server address and keeps it across launches. fetchServer downloads a
 * Base64-wrapped JSON document and ServerList unpacks its "mainland" array, from which one entry
 * is chosen at random. AnycastCache stores or reloads that one server as a Base64 string in its
 * own private preferences file. Network and parse failures are logged and turn into a null result
 * rather than an exception.
 */
package com.netease.mpay.widget.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import android.util.Base64;
import com.netease.mpay.widget.StringUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnycastClient {

    @Nullable
    protected String fetchServer(String url) {
        String server = null;
        try {
            FetcherFactory.RequestPayload payload = FetcherFactory.getFetcher().fetch(
                    new FetchRequest(0, url, null, null)
                            .setConnectTimeout(3000)
                            .setReadTimeout(3000)
            );
            ServerList serverList = new ServerList(new String(payload.body));
            if (serverList.servers != null && serverList.servers.size() > 0) {
                server = serverList.servers.get(new Random().nextInt(serverList.servers.size()));
            }
        } catch (JSONException e) {
            Logger.logException(e);
        } catch (NetworkException e) {
            Logger.logException(e);
        }
        return server;
    }

    private class ServerList {
        ArrayList<String> servers;

        /**
         * The body must decode from Base64 to a JSON object. A missing "mainland" key makes
         * getJSONArray throw JSONException, which fetchServer catches. An empty array leaves
         * servers empty, so fetchServer returns null.
         */
        ServerList(String src) throws JSONException {
            src = new String(Base64.decode(src, android.util.Base64.DEFAULT));
            JSONObject json = new JSONObject(src);
            JSONArray mainland = json.getJSONArray("mainland");
            servers = new ArrayList<String>();
            for (int i = 0; i < mainland.length(); ++i) {
                servers.add(mainland.getString(i));
            }
        }
    }

    static class AnycastCache {
        private static final String prefsFile = StringUtils.toStorageKey("anycast.cache");
        private static final String keyName = StringUtils.toStorageKey("anycast.cache.key");

        /**
         * Returns null, not an empty string, when nothing has been stored.
         */
        static String loadCachedServer(Context context) {
            String data = prefs(context).getString(keyName, "");
            data = !TextUtils.isEmpty(data) ? new String(Base64.decode(data, android.util.Base64.DEFAULT)) : null;
            return data;
        }

        /**
         * Overwrites the single stored server; apply writes to disk in the background.
         */
        static void saveServer(Context context, String server) {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putString(keyName, Base64.encodeToString(server.getBytes(), android.util.Base64.DEFAULT));
            editor.apply();
        }

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        }
    }
}
