package dns.httpdns;

import java.util.ArrayList;

public class HttpdnsLookup {

    /**
     * The httpdns server IPs to ask, and how they were found.
     */
    public static class LookupResult {
        public String method;
        public ArrayList<String> ips = new ArrayList<>();
    }
}
