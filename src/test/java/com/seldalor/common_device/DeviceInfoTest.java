/*
 * Tests DeviceInfo and its identifier cache on a Robolectric device with a known IMEI in slot 0,
 * plus the Android ID and READ_PHONE_STATE from TestSupport. They cover the first start reading
 * every identifier into the cache, a later start rebuilding from it, how a denied permission
 * differs from an empty read, the full common-data map, the permission switch files, and whether
 * the union layer's own HardwareWrapper and DeviceCache give the same values. The cache is a JSON
 * object with numeric string keys, one identifier per key, where "dlhm_0" stands for a read that
 * came back empty and "0" for a read not yet made.
 */
package com.seldalor.common_device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evdelix.union.TestSupport;
import com.evdelix.union.dl_common.utils.AgentPermissionSwitchUtil;
import com.seldalor.base_api.device.IDeviceNeed;
import com.seldalor.common_device.logic.DeviceCache;
import com.seldalor.common_device.logic.HardwareWrapper;
import com.seldalor.common_device.utils.PermissionSwitchUtil;
import com.seldalor.common_utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static final String IMEI = "860000000000001";
    private static final String IMEI2 = "860000000000002";

    private Activity activity;
    private ShadowTelephonyManager telephony;
    /**
     * One shared singleton; freshActivity clears its map before each test.
     */
    private final HardwareWrapper hardware = HardwareWrapper.getInstance();

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.freshActivity();
        telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        // Only slot 0 has an IMEI by default; tests set slot 1 when they need a second IMEI.
        telephony.setImei(0, IMEI);
    }

    @Test
    public void firstStartReadsEveryIdentifierAndWritesTheCache() throws Exception {
        telephony.setImei(1, IMEI2);
        DeviceInfo.getInstance().onCreate(activity);

        JSONObject cache = DeviceCache.getCacheDeviceInfo(activity);
        // Key 1 holds the Android ID and keys 4 and 5 the two IMEIs.
        assertEquals("a1b2c3d4", cache.getString("1"));
        assertEquals(IMEI, cache.getString("4"));
        assertEquals(IMEI2, cache.getString("5"));
        // Targeting Q and up, IMSI and SIM serial read empty: the marker keeps them from being read again.
        assertEquals("dlhm_0", cache.getString("3"));
        assertEquals("dlhm_0", cache.getString("7"));
    }

    @Test
    public void laterStartRebuildsFromTheCache() throws Exception {
        // Keys 1 to 5 and 8 hold the Android ID, the UUID, the empty marker for the IMSI, an IMEI
        // not yet read, the second IMEI and the user agent.
        PreferenceUtil.putString(activity, DeviceCache.CACHE_DEVICE_INFO,
                "{\"1\":\"cachedAndroidId\",\"2\":\"cached-uuid\",\"3\":\"dlhm_0\",\"4\":\"0\",\"5\":\"cachedImei2\",\"8\":\"cached-agent\"}");
        DeviceInfo.getInstance().onCreate(activity);

        assertEquals("cachedAndroidId", hardware.getAndroidId(activity));
        assertEquals("cachedImei2", hardware.getImei2(activity));
        // The dlhm_0 marker rebuilds as an empty IMSI without a new read.
        assertEquals("", hardware.getImsi(activity));
        assertEquals("cached-uuid", hardware.getDeviceUuid(activity));
        assertEquals("cached-agent", DeviceInfo.getInstance().getCommonDeviceData().get("user_agent"));
        // "0" was never read: it is read now and written back.
        assertEquals(IMEI, hardware.get(HardwareWrapper.IMEI_1));
        // The cache entry now holds the IMEI that was read, in place of "0".
        assertEquals(IMEI, DeviceCache.getCacheDeviceInfo(activity).getString("4"));
    }

    @Test
    public void deniedPermissionIsAskedAgainButAnEmptyReadIsNot() throws Exception {
        // Denied before onCreate, so the IMEI cannot be read and key 4 keeps "0".
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfo.getInstance().onCreate(activity);
        assertEquals("0", DeviceCache.getCacheDeviceInfo(activity).getString("4"));
        assertEquals("", hardware.getImei(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once granted, getImei reads again, because "0" marks a read that never happened.
        assertEquals(IMEI, hardware.getImei(activity));
        // Slot 1 is still empty, so this read comes back empty and is recorded as an empty read.
        assertEquals("", hardware.getImei2(activity));
        telephony.setImei(1, IMEI2);
        // An empty read is not repeated, so the IMEI set afterwards is never seen.
        assertEquals("", hardware.getImei2(activity));
    }

    @Test
    public void withoutSimNoSerialIsCached() throws Exception {
        // Targeting P, the SIM serial is read; with no SIM the platform answers null.
        activity.getApplicationInfo().targetSdkVersion = 28;
        DeviceInfo.getInstance().onCreate(activity);
        // A null SIM serial is stored as the empty marker.
        assertEquals("dlhm_0", DeviceCache.getCacheDeviceInfo(activity).getString("7"));
    }

    @Test
    public void commonDeviceDataHoldsTheWholeMap() {
        DeviceInfo info = DeviceInfo.getInstance();
        info.onCreate(activity);
        // The provider supplies sdk_ver; its virtual code is replaced by the appendVirtualCode
        // call below.
        info.registerDeviceProvider(new IDeviceNeed() {
            @Override
            public String getVirtualCode() {
                return "provider-code";
            }

            @Override
            public String getSdkVersion() {
                return "9.9";
            }
        });
        // appendDevice adds an extra key to the map and returns the DeviceInfo, so the calls
        // chain.
        info.appendDevice("os_type", "android-tv").appendVirtualCode("own-code");

        Map<String, Object> data = info.getCommonDeviceData();
        assertEquals(hardware.getDeviceUuid(activity), data.get("device_id"));
        assertEquals(IMEI, data.get("android_imei"));
        assertEquals("a1b2c3d4", data.get("android_id"));
        assertEquals("", data.get("imsi"));
        assertEquals(Build.MODEL, data.get("model"));
        assertEquals(Build.BRAND, data.get("brand"));
        assertEquals(Build.HARDWARE, data.get("cpu_type"));
        // is_root is an int rather than a string; no su binary exists on the test device, so it is
        // 0.
        assertEquals(0, data.get("is_root"));
        // Empty because OaidManage always answers an empty string.
        assertEquals("", data.get("oaid"));
        assertEquals(Locale.getDefault().getLanguage(), data.get("language"));
        // Screen sizes are stored as strings and parsed here; only positivity is checked, since
        // the size depends on the emulated display.
        assertTrue(Integer.parseInt((String) data.get("screen_width")) > 0);
        assertTrue(Integer.parseInt((String) data.get("screen_height")) > 0);
        // Comes from the registered provider's getSdkVersion.
        assertEquals("9.9", data.get("sdk_ver"));
        assertEquals("own-code", data.get("virtual_code"));
        assertEquals("android-tv", data.get("os_type"));
    }

    @Test
    public void permissionSwitchesReadTheAssetFileInBothModules() {
        // The tests' switch file sets imei and cache_device; mac is absent.
        assertTrue(PermissionSwitchUtil.imeiPermissionSwitch(activity));
        assertFalse(PermissionSwitchUtil.macSwitch(activity));
        assertTrue(AgentPermissionSwitchUtil.imeiPermissionSwitch(activity));
        assertFalse(AgentPermissionSwitchUtil.macSwitch(activity));

        // This wrapper answers with the system AssetManager, which lacks the switch file.
        Context withoutFile = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // With no switch file, the mac switch reads true in both modules, unlike the false seen
        // when the file exists without a mac entry.
        assertTrue(PermissionSwitchUtil.macSwitch(withoutFile));
        assertTrue(AgentPermissionSwitchUtil.macSwitch(withoutFile));
    }

    @Test
    public void unionLayerStackDerivesAndPersistsTheSameIdentifiers() throws Exception {
        // A separate HardwareWrapper class in the union package; freshActivity clears its map too.
        com.evdelix.union.dl_common.common.HardwareWrapper unionHardware =
                com.evdelix.union.dl_common.common.HardwareWrapper.getInstance();
        String uuid = unionHardware.getDeviceUuid(activity);
        // Both stacks derive the same UUID on the same device.
        assertEquals(hardware.getDeviceUuid(activity), uuid);

        // After that first read, the union layer's cache already holds the UUID and the IMEI.
        JSONObject cache = com.evdelix.union.dl_common.device.DeviceCache.getCacheDeviceInfo(activity);
        assertEquals(uuid, cache.getString("2"));
        assertEquals(IMEI, cache.getString("4"));

        // Clearing the map makes the next reads depend on buildFromCache alone.
        unionHardware.getMap().clear();
        com.evdelix.union.dl_common.device.DeviceCache.buildFromCache(activity, cache);
        assertEquals(uuid, unionHardware.getDeviceUuid(activity));
        assertEquals(IMEI, unionHardware.getImei(activity));
    }
}
