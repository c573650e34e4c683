/*
 * Caches resolved addresses per original host name. addUnits flattens a list of host/IP-list pairs
 * into one HostEntry per IP and stores them as a HostGroup keyed by the original host. One lazily
 * created instance holds the public map, and the first call for a host wins.
 */
package dns.httpdns;

import java.util.ArrayList;
import java.util.HashMap;

public class DnsCache {
    private static DnsCache instance = null;
    public HashMap<String, HostGroup> cacheMap = new HashMap<>();

    public static DnsCache getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new DnsCache();
        }
        return instance;
    }

    private DnsCache() {

    }

    public void addUnits(String oriHost, ArrayList<DnsResolution.HostIps> hostIpsList) {
        // 已缓存的host不再重复添加
        if (!cacheMap.containsKey(oriHost)) {
            // 根据hostIpsList生成HostEntry
            ArrayList<HostEntry> hostEntries = new ArrayList<>();
            // Entries keep input order, e.g. host a with IPs x, y and host b with IP z give a/x,
            // a/y, b/z.
            for (DnsResolution.HostIps hostIps : hostIpsList) {
                ArrayList<String> ips = hostIps.ip;
                String host = hostIps.host;
                for (int i = 0; i < ips.size(); i++) {
                    hostEntries.add(new HostEntry(host, ips.get(i)));
                }
            }

            // cacheMap添加一个HostGroup
            HostGroup group = new HostGroup(hostEntries);
            // An empty hostIpsList still stores an empty group, so later calls for that host are
            // skipped.
            cacheMap.put(oriHost, group);
        }
    }

    public static class HostEntry {
        public String host;
        public String ip;
        /**
         * Starts at zero and nothing here changes it.
         */
        public int linkCount = 0;

        public HostEntry(String host, String ip) {
            this.host = host;
            this.ip = ip;
        }

        @Override
        public String toString() {
            return "host=" + host +
                    ", ip=" + ip +
                    ", mLinkCount=" + linkCount;
        }
    }

    public static class HostGroup {
        public int index = 0;
        public ArrayList<HostEntry> hostEntries = new ArrayList<>();

        public HostGroup(ArrayList<HostEntry> hostEntries) {
            // Keeps the caller's list object, replacing the initializer's empty list.
            this.hostEntries = hostEntries;
        }

        public ArrayList<HostEntry> getHostEntries() {
            return hostEntries;
        }

        @Override
        public String toString() {
            return "mIndex=" + index +
                ", mHttpdnsUrlUnitList=" + hostEntries.toString();
        }
    }
}
