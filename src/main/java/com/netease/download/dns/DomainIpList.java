/*
 * Keeps an ordered list of domains, each paired with its list of IP strings; add appends a new
 * entry and getEntries hands back that same live list.
 */
package com.netease.download.dns;

import java.util.ArrayList;

public class DomainIpList {
	private ArrayList<DomainEntry> entries = new ArrayList<DomainEntry>();

	public DomainIpList() {

	}

	/**
	 * Adding a domain twice gives two entries. The IP list is kept by reference, not copied.
	 */
	public void add(String domain, ArrayList<String> ipArray) {
		DomainEntry newEntry = new DomainEntry(domain, ipArray);
		entries.add(newEntry);
	}

	public ArrayList<DomainEntry> getEntries() {
		return entries;
	}

	static public class DomainEntry {
		public String domain;
		public ArrayList<String> ips;

		public DomainEntry(String _domain, ArrayList<String> _ips) {
			domain = _domain;
			ips = _ips;
		}

		@Override
		public String toString() {
			String str = "domain=" + domain + ", ipArrayList=" + ips.toString();
			return str;
		}
	}
}
