/*
 * Each constant carries a fixed lowercase label, returned by getName, that differs from its Java
 * name; for example, WAP3G gives "3gwap".
 */
package com.tencent.ysdk.libware.net;

public enum NetworkType {
	WIFI("wifi"),
	CMWAP("cmwap"),
	CMNET("cmnet"),
	UNIWAP("uniwap"),
	UNINET("uninet"),
	WAP3G("3gwap"),
	NET3G("3gnet"),
	WAP4G("4gwap"),
	NET4G("4gnet"),
	CTWAP("ctwap"),
	CTNET("ctnet"),
	UNKNOW_WAP("unknown_wap"),
	UNKNOWN("unknown"),
	NO_NETWORK("no_network");

	private final String name;

	NetworkType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
