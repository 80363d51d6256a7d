/*
 * Holds one Wi-Fi access point reading: a network name, a BSSID, a signal strength and two byte
 * fields. Defaults are an empty name, an all-zero BSSID and -127 for the signal. copy() builds a
 * new instance from the same field values.
 */
package com.jalravia.core;

public class WifiInfo
{
	private String ssid = "";
	private String bssid = "00:00:00:00:00:00";
	/**
	 * Stored as a byte, so the value is limited to -128..127.
	 */
	private byte rssi = -127;
	private byte type = 1;
	private byte flag = 1;

	public WifiInfo()
	{
	}

	public WifiInfo(String ssid, String bssid, byte rssi, byte type, byte flag)
	{
		this.ssid = ssid;
		this.bssid = bssid;
		this.rssi = rssi;
		this.type = type;
		this.flag = flag;
	}

	public String getSsid()
	{
		return this.ssid;
	}

	public void setRssi(byte rssi)
	{
		this.rssi = rssi;
	}

	public void setSsid(String ssid)
	{
		this.ssid = ssid;
	}

	public String getBssid()
	{
		return this.bssid;
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public void setBssid(String bssid)
	{
		this.bssid = bssid;
	}

	public byte getRssi()
	{
		return this.rssi;
	}

	public void setFlag(byte flag)
	{
		this.flag = flag;
	}

	public byte getType()
	{
		return this.type;
	}

	public byte getFlag()
	{
		return this.flag;
	}

	public WifiInfo copy()
	{
		return new WifiInfo(ssid, bssid, rssi, type, flag);
	}
}
