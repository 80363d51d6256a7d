/*
 * Groups the access points from one scan with a count and a timestamp. getWifiMap indexes the list
 * by BSSID, and copy() deep-copies each WifiInfo into a new LinkedList.
 */
package com.jalravia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WifiScan
{
	/**
	 * Set independently of wifiList; copy() carries it over instead of recounting.
	 */
	private int count;
	private long timestamp;
	private List wifiList;
	private Map wifiMap;

	public int getCount()
	{
		return this.count;
	}

	public Map getWifiMap(boolean refresh)
	{
		// The map is built on the first call and rebuilt only when refresh is true. Later list
		// changes stay invisible until then, and when two entries share a BSSID the later one
		// wins.
		if ((this.wifiMap == null) || (refresh))
		{
			this.wifiMap = new HashMap();
			for (Iterator it = this.wifiList.iterator(); it.hasNext(); )
			{
				WifiInfo info = (WifiInfo)it.next();
				wifiMap.put(info.getBssid(),info);
			}
		}
		return this.wifiMap;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setWifiList(List wifiList)
	{
		this.wifiList = wifiList;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}

	public List getWifiList()
	{
		return this.wifiList;
	}

	/**
	 * setWifiList must have been called first. The cached map is not copied, so the copy builds
	 * its own on its first getWifiMap call.
	 */
	public WifiScan copy()
	{
		WifiScan scan = new WifiScan();
		scan.setCount(this.count);
		scan.setTimestamp(this.timestamp);
		List copies = new LinkedList();
		for (Iterator it = this.wifiList.iterator(); it.hasNext(); )
		{
			WifiInfo info = (WifiInfo)it.next();
			copies.add(info.copy());
		}
		scan.setWifiList(copies);
		return scan;
	}
}
