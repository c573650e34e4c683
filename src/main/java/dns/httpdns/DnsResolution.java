package dns.httpdns;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an httpdns answer, an object from each host to its IP list, into DnsCache.
 */
public class DnsResolution {
    private static DnsResolution instance;

    public static synchronized DnsResolution getInstance() {
        if (instance == null) {
            instance = new DnsResolution();
        }
        return instance;
    }

    /**
     * The IPs of one host.
     */
    public static class HostIps {
        public String host;
        public ArrayList<String> ip = new ArrayList<>();
    }

    public void parseResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            HostIps hostIps = new HostIps();
            hostIps.host = it.next();
            JSONArray array = json.optJSONArray(hostIps.host);
            for (int i = 0; array != null && i < array.length(); i++) {
                hostIps.ip.add(array.getString(i));
            }
            ArrayList<HostIps> list = new ArrayList<>();
            list.add(hostIps);
            DnsCache.getInstance().addUnits(hostIps.host, list);
        }
    }
}
