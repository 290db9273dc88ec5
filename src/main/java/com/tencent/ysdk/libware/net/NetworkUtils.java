/*
 * Classifies the device's current connection into a NetworkType and coarse kind codes. It uses the
 * active ConnectivityManager network, the carrier's MCC+MNC string, the radio type and whether a
 * system proxy host is set. queryNetworkStatus is the hub: it reports NO_NETWORK when nothing
 * usable is connected, fills SSID and BSSID on Wi-Fi, and otherwise hands off to
 * queryMobileNetworkStatus. That method picks one of three per-operator mappers, where a proxy
 * selects the WAP variant of each type. The is* predicates and getNetworkKind query live state on
 * every call, while currentNetwork changes only through refreshNetworkStatus.
 */
package com.tencent.ysdk.libware.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.util.NumberUtil;
import com.tencent.ysdk.libware.util.StringUtils;

public class NetworkUtils {

	/**
	 * Set as a side effect of queryNetworkStatus: false when there is no usable active network,
	 * true once one is found. Early permission-failure returns leave it untouched.
	 */
	public static boolean networkAvailable = true;
	
	/**
	 * Cached snapshot written only by refreshNetworkStatus; no other method here reads it.
	 */
	public static NetworkStatus currentNetwork = new NetworkStatus();
	
	/**
	 * Codes returned by getNetworkKind.
	 */
	public static final int NETWORK_TYPE_UNKOWN = 4;
	public static final int NETWORK_TYPE_CDMA = 2;
	public static final int NETWORK_TYPE_WIFI = 3;
	public static final int NETWORK_TYPE_CMCC = 1;
	public static final int NETWORK_TYPE_4G = 5;

	/**
	 * Codes returned by getOperatorType, which also returns -1 for codes outside its switch.
	 */
	public static final int MOBILE_OPERATOR_CMCC = 0;
	public static final int MOBILE_OPERATOR_UNIKOM = 1;
	public static final int MOBILE_OPERATOR_TELECOM = 2;
	public static final int MOBILE_OPERATOR_UNKNOW = 3;

	/**
	 * Check order matters, because each predicate re-queries the status, so one call can query up
	 * to four times. Example: a UNIKOM operator on UMTS gives NET3G, which fails isWifi and is4G
	 * and then matches isTelecomOr3G, returning NETWORK_TYPE_CDMA (2). The same operator on LTE
	 * gives NET4G and returns 5. NO_NETWORK matches nothing and yields 4.
	 */
	public static int getNetworkKind(Context context) {
		if (isWifi(context)) {
			return NETWORK_TYPE_WIFI;
		} else if (is4G(context)) {
			return NETWORK_TYPE_4G;
		} else if (isTelecomOr3G(context)) {
			return NETWORK_TYPE_CDMA;
		} else if (isChinaMobileOrUnicom(context)) {
			return NETWORK_TYPE_CMCC;
		} else {
			return NETWORK_TYPE_UNKOWN;
		}
	}

	/**
	 * 根据运营商代码获取运营商类型
	 * 
	 * @param operator
	 *            运营商代码(MCC+MNC)
	 * @return 运营商类型，无法识别时为-1
	 */
	public static int getOperatorType(String operator) {
		// The operator string is parsed as a whole number with fallback 0, which matches no case,
		// so unparseable or empty input returns -1.
		switch (NumberUtil.parseInt(operator, 0)) {
		case 46000:
		case 46002:
		case 46007:
			return MOBILE_OPERATOR_CMCC;
		case 46001:
		case 46006:
			return MOBILE_OPERATOR_UNIKOM;
		case 46003:
		case 46005:
		case 46011:
			return MOBILE_OPERATOR_TELECOM;
		// This single code maps to MOBILE_OPERATOR_UNKNOW (3), not -1; queryMobileNetworkStatus
		// treats both through its default branch.
		case 46020:
			return MOBILE_OPERATOR_UNKNOW;
		default:
			return -1;
		}
	}
	
	/** 是否设置了代理 */
    public static boolean isProxyEnabled(){
        // A non-empty default proxy host is what turns every mobile classification below into its
        // WAP variant.
        return !StringUtils.isEmpty(Proxy.getDefaultHost());
    }
    
    /**
     * Sets status.type for a CMCC operator. Example: EDGE without a proxy gives CMNET and LTE with
     * a proxy gives WAP4G. Any other radio type, such as UMTS, falls to UNKNOWN or UNKNOW_WAP,
     * which getNetworkKind reports as NETWORK_TYPE_UNKOWN.
     */
    private static void applyChinaMobileType(int ntType, NetworkStatus status, boolean proxyEnabled){
        switch (ntType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
            if(proxyEnabled){
                status.type = NetworkType.CMWAP;
                return;
            }else{
                status.type = NetworkType.CMNET;
                return;
            } 
        case TelephonyManager.NETWORK_TYPE_LTE:
            if(proxyEnabled){
                status.type = NetworkType.WAP4G;
                return;
            }else{
                status.type = NetworkType.NET4G;
                return;
            }
        default:
            if (proxyEnabled) {
                status.type = NetworkType.UNKNOW_WAP;
                return;
            } else {
                status.type = NetworkType.UNKNOWN;
                return;
            }
        }
    }
    
    /**
     * Same pattern as the CMCC mapper, but the UMTS, HSDPA, HSPA and HSPAP radio types also map to
     * NET3G or WAP3G.
     */
    private static void applyChinaUnicomType(int ntType, NetworkStatus status, boolean proxyEnabled){
        switch (ntType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
            if(proxyEnabled){
                status.type = NetworkType.UNIWAP;
                return;
            }else{
                status.type = NetworkType.UNINET;
                return;
            }
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            if (proxyEnabled) {
                status.type = NetworkType.WAP3G;
                return;
            } else {
                status.type = NetworkType.NET3G;
                return;
            }
        case TelephonyManager.NETWORK_TYPE_LTE:
            if(proxyEnabled){
                status.type = NetworkType.WAP4G;
                return;
            }else{
                status.type = NetworkType.NET4G;
                return;
            }
        default:
            if (proxyEnabled) {
                status.type = NetworkType.UNKNOW_WAP;
                return;
            } else {
                status.type = NetworkType.UNKNOWN;
                return;
            }
        }
    }
    
    /**
     * Only LTE is told apart here; every other radio type, whatever its generation, becomes CTNET
     * or CTWAP.
     */
    private static void applyChinaTelecomType(int ntType, NetworkStatus status, boolean proxyEnabled) {
        switch (ntType) {
        case TelephonyManager.NETWORK_TYPE_LTE:
            if(proxyEnabled){
                status.type = NetworkType.WAP4G;
                return;
            }else{
                status.type = NetworkType.NET4G;
                return;
            }
        default:
            if (proxyEnabled) {
                status.type = NetworkType.CTWAP;
                return;
            } else {
                status.type = NetworkType.CTNET;
                return;
            }
        }
    }

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == NetworkType.WIFI;
	}

	/**
	 * Only the 2G-era types of the first two operators match; their 3G and 4G types are caught by
	 * the other predicates.
	 */
	public static boolean isChinaMobileOrUnicom(Context context) {
		NetworkType type = getNetworkType(context);
		return type == NetworkType.CMNET ||
				type == NetworkType.CMWAP ||
				type == NetworkType.UNINET ||
				type == NetworkType.UNIWAP;
	}

	public static boolean isTelecomOr3G(Context context) {
		NetworkType type = getNetworkType(context);
		return type == NetworkType.CTWAP ||
				type == NetworkType.CTNET ||
				type == NetworkType.WAP3G ||
				type == NetworkType.NET3G ;
	}

	public static boolean is4G(Context context) {
		NetworkType type = getNetworkType(context);
		return type == NetworkType.WAP4G ||
				type == NetworkType.NET4G;
	}

	/**
	 * 获取网络类型
	 */
    public static NetworkType getNetworkType(Context context) {
        // Runs a full query each time, so repeated calls can differ if the connection changes in
        // between.
        return queryNetworkStatus(context).type;
    }

	public static String getNetworkTypeName(Context context) {
	    return queryNetworkStatus(context).type.getName();
	}

	/** 刷新网络状态，在网络发生变化时，需要调用此方法刷新保存的状态 */
	public static void refreshNetworkStatus(Context context){
	    currentNetwork = queryNetworkStatus(context); 
	}
	
	/** 获取当前网络状态 */
	@SuppressLint("MissingPermission")
	public static NetworkStatus queryNetworkStatus(Context context) {

	    // Returns a default status without touching networkAvailable.
	    if(!PermissionUtil.hasNetworkStatePermission(context)){
	        return new NetworkStatus();
	    }
	    
		NetworkStatus status = new NetworkStatus();
		NetworkInfo networkInfo = null;
		
		// If this lookup throws, the exception is swallowed and execution continues with
		// networkInfo possibly null. Control then reaches the mobile path with networkAvailable
		// set to true.
		try {
		    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (conn != null) {
		        networkInfo = conn.getActiveNetworkInfo();
	        }
		    // Both a null active network and one reported as unavailable count as no connection.
		    if (networkInfo == null || !networkInfo.isAvailable()) {
				// 没有有效的网络连接，返回默认状态 = 未连接
			    networkAvailable  = false;
				status.type = NetworkType.NO_NETWORK;
				return status;
			}
		} catch (Throwable e) {
		}
		
		networkAvailable = true;
		// 获取网络状态类型
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {		    
		    
			status.type = NetworkType.WIFI;

	        //若为wifi模式,则采集bssid,ssid
	        try {
	            // The Wi-Fi manager is obtained from the application context rather than the
	            // passed one. A failure here is only printed, leaving type WIFI with the SSID and
	            // BSSID unset.
	            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
	                    .getSystemService(Context.WIFI_SERVICE);
	            if (wifiManager != null) {
	                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	                if (wifiInfo != null) {
	                    status.bssid = wifiInfo.getBSSID();
	                    status.ssid = wifiInfo.getSSID();
	                }
	            }
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
		
		} else {
			// Replaces the status built so far with a fresh object from the telephony-based query.
			status = queryMobileNetworkStatus(context);
		}
		return status;
	}
	
	/** 获取移动网络的状态 */
	public static NetworkStatus queryMobileNetworkStatus(Context context){
	    
	    // Returns a default status without phone-state permission, so callers cannot tell it apart
	    // from a failed query.
	    if (!PermissionUtil.hasPhoneStatePermission(context)) {
	        return new NetworkStatus();
	    }
	    NetworkStatus status = new NetworkStatus();
	    // The proxy flag, raw operator string and raw radio type are stored on the status before
	    // classification, so they are kept even when the type ends as UNKNOWN.
	    boolean proxyEnabled = isProxyEnabled();
        status.proxyEnabled = proxyEnabled;
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    String operator = tm.getNetworkOperator();
        status.operator = operator;
	    int ntType = tm.getNetworkType();
	    status.networkType = ntType;
	    // Both -1 and MOBILE_OPERATOR_UNKNOW land in the default branch, giving UNKNOWN or
	    // UNKNOW_WAP from the proxy flag alone.
	    switch (getOperatorType(operator)) {
	    case MOBILE_OPERATOR_CMCC:
	        applyChinaMobileType(ntType, status, proxyEnabled);
	        break;
	    case MOBILE_OPERATOR_UNIKOM:
	        applyChinaUnicomType(ntType, status, proxyEnabled);
	        break;
	    case MOBILE_OPERATOR_TELECOM:
	        applyChinaTelecomType(ntType, status, proxyEnabled);
	        break;
	    default:
	        if (proxyEnabled) {
	            status.type = NetworkType.UNKNOW_WAP;
	        } else {
	            status.type = NetworkType.UNKNOWN;
	        }
        break;
	    }
	    return status;
	}

    public static String getMobileOperatorName(Context context) {
        // Returns an empty string when phone-state permission is missing.
        if (!PermissionUtil.hasPhoneStatePermission(context)) {
            return "";
        }
        switch (getOperatorType(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperator())) {
        case MOBILE_OPERATOR_CMCC:
            return "";
        case MOBILE_OPERATOR_UNIKOM:
            return "";
        case MOBILE_OPERATOR_TELECOM:
            return "";
        case MOBILE_OPERATOR_UNKNOW:
        default:
            return "";
        }
    }
	
	@SuppressLint("MissingPermission")
	public static String getActiveNetworkTypeName(Context context) {

		// Returns an empty string without permission or a connectivity manager. When no network is
		// active it returns "MOBILE" rather than an empty string.
		if (!PermissionUtil.hasNetworkStatePermission(context)) {
			return "";
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return "";
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.getTypeName() : "MOBILE";
	}

	public static String getNetworkSubtypeName(Context context) {
		// A null context yields an empty string before any system service is touched.
		if (context == null) {
			return "";
		}
		// The outer switch runs on the ConnectivityManager type; -1 from getActiveNetworkType
		// matches no case and falls to the final return.
		switch (getActiveNetworkType(context)) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			// The radio type is consulted only when phone-state permission is granted.
			if (PermissionUtil.hasPhoneStatePermission(context)) {
				TelephonyManager tm = getTelephonyManager(context);
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return "";
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return "";
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return "";
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return "";
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return "";
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return "";
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return "";
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return "";
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return "";
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return "";
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return "";
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return "";
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return "";
				case TelephonyManager.NETWORK_TYPE_LTE:
					return "";
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return "";
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					return "";
				}
			}
			return "";
		case ConnectivityManager.TYPE_WIFI:
			return "";
		}
		return "";
	}

	@SuppressLint("MissingPermission")
	public static int getActiveNetworkType(Context context) {
		// Returns -1 both without permission and when there is no active network.
		if (!PermissionUtil.hasNetworkStatePermission(context)) {
			return -1;
		}
		// Uses the helper below, which returns whatever getSystemService gives without a null
		// check.
		NetworkInfo activeNetworkInfo = getConnectivityManager(context).getActiveNetworkInfo();
		return activeNetworkInfo == null ? -1 : activeNetworkInfo.getType();
	}

	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
