/*
 * Collects domains, each paired with its IP addresses, in insertion order; addEntry wraps a pair
 * in a DomainEntry and getEntries returns the stored list itself, which callers can change.
 */
package dns.httpdns;

import java.util.ArrayList;

/**
 * 域名、ip对象
 */
public class DomainIpList {

    private ArrayList<DomainEntry> entries = new ArrayList<DomainEntry>();

    public void addEntry (String domain, ArrayList<String> ipArrayList) {
        DomainEntry domainEntry = new DomainEntry(domain,ipArrayList);
        this.entries.add(domainEntry);
    }

    public ArrayList<DomainEntry> getEntries () {
        return this.entries;
    }

    public static class DomainEntry {

        public DomainEntry (String domain, ArrayList<String> ipArrayList) {
            this.domain = domain;
            // The list is kept as passed rather than copied, so later changes by the caller show
            // up here.
            this.ips = ipArrayList;
        }

        public String domain;

        //一个域名可以有多个IP
        public ArrayList<String> ips;

        public String toString () {
            StringBuilder sb = new StringBuilder();
            sb.append("domain=" + this.domain);
            sb.append(", ipArrayList=" + this.ips.toString());
            return sb.toString();
        }

    }

}
