/*
 * Checks how NetworkUtils classifies the active connection by faking, through Robolectric shadows,
 * the ConnectivityManager's active NetworkInfo and the TelephonyManager's operator code and radio
 * type. setUp grants network-state permission, connect sets an active connection of a given type,
 * and mobile adds a mobile connection, phone-state permission, operator and radio type on top. The
 * assertions then read what NetworkUtils derives from that state. refreshNetworkStatus stores its
 * results in static fields that a test reads afterwards.
 */
package com.tencent.ysdk.libware.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before every test so connectivity can be read; the permission test revokes it
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and available in every case, so only the type argument separates wifi from
        // mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void mobile(String operator, int networkType) {
        connect(ConnectivityManager.TYPE_MOBILE);
        // Granted here because the last test shows that, with phone state denied, the mobile
        // status falls back to UNKNOWN.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator(operator);
        shadowOf(tm).setNetworkType(networkType);
    }

    @Test
    public void wifi() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(NetworkUtils.NETWORK_TYPE_WIFI, NetworkUtils.getNetworkKind(app));
        assertEquals("wifi", NetworkUtils.getNetworkTypeName(app));
    }

    @Test
    public void aMobileOperatorsTypeFollowsItsCodeAndRadio() {
        // The same operator code and radio type decide both the NetworkType and the coarser kind
        // constant. The code 31026 gives UNKNOWN even on LTE, and a non-numeric code gives -1.
        mobile("46000", TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkType.CMNET, NetworkUtils.getNetworkType(app));
        assertEquals(NetworkUtils.NETWORK_TYPE_CMCC, NetworkUtils.getNetworkKind(app));
        mobile("46001", TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(NetworkType.NET3G, NetworkUtils.getNetworkType(app));
        assertEquals(NetworkUtils.NETWORK_TYPE_CDMA, NetworkUtils.getNetworkKind(app));
        mobile("46011", TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkUtils.NETWORK_TYPE_4G, NetworkUtils.getNetworkKind(app));
        // The status carries the operator and radio type through unchanged.
        NetworkStatus status = NetworkUtils.queryNetworkStatus(app);
        assertEquals("46011", status.operator);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, status.networkType);
        mobile("31026", TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkType.UNKNOWN, NetworkUtils.getNetworkType(app));
        assertEquals(-1, NetworkUtils.getOperatorType("not a code"));
    }

    @Test
    public void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which is reported as no_network rather than
        // unknown.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("no_network", NetworkUtils.getNetworkTypeName(app));
        // The refresh writes networkAvailable and currentNetwork, which are read only after it
        // runs.
        NetworkUtils.refreshNetworkStatus(app);
        assertFalse(NetworkUtils.networkAvailable);
        assertEquals(NetworkType.NO_NETWORK, NetworkUtils.currentNetwork.type);
    }

    @Test
    public void withoutPermissionTheStatusStaysUnknown() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Without network-state permission the name is unknown and the active type name is empty,
        // both distinct from the no_network case.
        assertEquals("unknown", NetworkUtils.getNetworkTypeName(app));
        assertEquals("", NetworkUtils.getActiveNetworkTypeName(app));
        mobile("46000", TelephonyManager.NETWORK_TYPE_EDGE);
        // mobile granted phone state, so it is denied again afterwards; operator and radio are
        // then set but cannot be read, and the type is UNKNOWN.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(NetworkType.UNKNOWN, NetworkUtils.queryMobileNetworkStatus(app).type);
    }
}
