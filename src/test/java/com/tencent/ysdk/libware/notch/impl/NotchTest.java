/*
 * Checks the notch providers on a 360 by 640 dp mdpi screen. It covers the factory's choice of
 * provider from Build.MANUFACTURER, that vendor providers report no notch when their vendor
 * interface is absent, how a notch rectangle is centred and turned with orientation, and how the
 * notch is parsed from a system property. The maker is rewritten by reflection and properties are
 * overridden through ShadowSystemProperties. tearDown resets the properties so overrides do not
 * leak into later tests.
 */
package com.tencent.ysdk.libware.notch.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

import com.tencent.ysdk.libware.notch.NotchInfo;
import com.tencent.ysdk.libware.notch.NotchProviderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NotchTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void maker(String manufacturer) {
        // MANUFACTURER is a static final field, so it is set by reflection; the factory returns a
        // different provider type after each change, so it reads the maker on each call.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void factoryPicksByMakerAndReusesInstances() {
        maker("HUAWEI");
        assertTrue(NotchProviderFactory.getNotch() instanceof HuaweiNotch);
        maker("vivo");
        assertTrue(NotchProviderFactory.getNotch() instanceof VivoNotch);
        maker("OPPO");
        assertTrue(NotchProviderFactory.getNotch() instanceof OppoNotch);
        maker("Xiaomi");
        assertTrue(NotchProviderFactory.getNotch() instanceof XiaomiNotch);
        maker("samsung");
        assertTrue(NotchProviderFactory.getNotch() instanceof SamsungNotch);
        maker("Google");
        assertTrue(NotchProviderFactory.getNotch() instanceof DefaultNotch);
        // Two calls for the same maker give the same provider instance.
        assertSame(NotchProviderFactory.getNotch(), NotchProviderFactory.getNotch());
    }

    @Test
    public void aVendorInterfaceMissingOnThisDeviceMeansNoNotch() {
        for (AbstractNotch notch : new AbstractNotch[]{new HuaweiNotch(), new VivoNotch(), new XiaomiNotch(), new SamsungNotch()}) {
            NotchInfo info = notch.getNotchInfo(context());
            assertFalse(notch.getClass().getSimpleName(), info.isNotch());
            // The second call returns the same NotchInfo object, so the result is kept after the
            // first read.
            assertSame(info, notch.getNotchInfo(context()));
        }
    }

    @Test
    public void buildRectCentresTheNotchOnTheTopOrTurnedOnTheLeftEdge() {
        VivoNotch notch = new VivoNotch();
        // mdpi is 1 px per dp, so a 100 by 27 px notch on a 360 px wide screen starts at (360 -
        // 100) / 2 = 130 and ends at 230. In landscape the same span moves onto the left edge: x 0
        // to 27, y 130 to 230.
        assertEquals(new Rect(130, 0, 230, 27), notch.readNotchRect(context()));
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        assertEquals(new Rect(0, 130, 27, 230), notch.readNotchRect(context()));
    }

    @Test
    public void oppoReadsTheNotchFromItsSystemProperty() {
        shadowOf(context().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // Each pair is read as y,x, the first point being top-left and the second bottom-right, so
        // 0,80 gives top 0 and left 80, and 100,200 gives bottom 100 and right 200.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,80:100,200");
        NotchInfo info = new OppoNotch().getNotchInfo(context());
        assertTrue(info.isNotch());
        assertEquals(new Rect(80, 0, 200, 100), info.getRect());

        // A value with a single pair and no second point yields no notch.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "80,0");
        assertFalse(new OppoNotch().getNotchInfo(context()).isNotch());
    }
}
