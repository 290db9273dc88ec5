/*
 * A mutable network snapshot: type starts as UNKNOWN, and every other field starts at its Java
 * default.
 */
package com.tencent.ysdk.libware.net;

public class NetworkStatus {
	public NetworkType type = NetworkType.UNKNOWN;
	public String bssid;
	public String ssid;
	public boolean proxyEnabled;
	public String operator;
	public int networkType;
}
