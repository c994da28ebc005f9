/*
 * Collects device identifiers and attributes into one flat map for request parameters, through a
 * shared instance from getInstance. onCreate runs init, which loads identifiers into the
 * HardwareWrapper map, either from the preference cache or from the device. It also reads the user
 * agent and root flag, and starts an OAID lookup whose result arrives through a callback.
 * getCommonDeviceData reads these fields plus StaticInfo values, so onCreate must run first;
 * otherwise mContext is null and the package-name read throws. The SDK version and virtual code
 * come from explicit setters or, lazily, from a registered IDeviceNeed provider.
 */
package com.seldalor.common_device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seldalor.base_api.base.common.AbsBaseLifeCycle;
import com.seldalor.base_api.device.IDeviceNeed;
import com.seldalor.base_api.device.IDeviceProvider;
import com.seldalor.common_device.common.OaidManage;
import com.seldalor.common_device.interfaces.IOaidCallback;
import com.seldalor.common_device.logic.DeviceCache;
import com.seldalor.common_device.logic.HardwareWrapper;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_device.utils.DeviceUtil;
import com.seldalor.common_device.utils.PermissionSwitchUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

//* 设备相关的信息
public class DeviceInfo extends AbsBaseLifeCycle implements IDeviceProvider {

    /**
     * Shared instance; init does its work only after getInstance has set this.
     */
    private static DeviceInfo sInstance;
    /**
     * Holds the application context rather than the Activity handed to onCreate, so storing it
     * does not keep that Activity alive.
     */
    private Context mContext;
    private String mWebUserAgent = "";
    private int mIsRoot = 0;
    /**
     * Empty until the OAID callback or setOaid supplies a value; getOaid returns it unchanged.
     */
    private String mOaid = "";
    private String mVirtualCode = "";
    /**
     * Extra entries from appendDevice, created on first use; null means none were added.
     */
    private HashMap<String, Object> mAppendDevice;
    public String mSdkVersion = "";
    private IDeviceNeed mDeviceProvider;
    private IOaidCallback mOaidCallback;

    private boolean mMac = true;

    /**
     * Does nothing and returns null unless the shared instance already exists. initDevice must
     * come before the user agent read. getUserAgent reuses the USER_AGENT entry that initDevice
     * has just put into the HardwareWrapper map, and queries the device only when that entry is
     * empty, "0" or the not-found marker.
     */
    private DeviceInfo init(Context context) {
        if (null != sInstance) {
            mContext = context.getApplicationContext();
            mMac = PermissionSwitchUtil.macSwitch(context);//mac三方无法获取
            initDevice(context);//缓存设备信息
            mWebUserAgent = HardwareWrapper.getInstance().getUserAgent(mContext);
            mIsRoot = StaticInfo.isRoot();
            // The callback stores the OAID for getOaid and forwards it to the listener from
            // registerOaidCallback. A listener registered after the callback has fired does not
            // receive that value.
            OaidManage.initOaid(mContext, new IOaidCallback() {
                @Override
                public void onOaidCallback(String oaid) {
                    mOaid = oaid;
                    if(mOaidCallback!=null){
                        mOaidCallback.onOaidCallback(oaid);
                    }
                }
            });
            return sInstance;
        }
        return null;
    }

    /**
     * 1 初始化设备信息 首先从缓存里拿设备信息 如果缓存没有 用第一次请求
     */
    private void initDevice(Context context) {
        JSONObject dict = DeviceCache.getCacheDeviceInfo(context);
        // On a cache hit, stored values are kept and only missing entries are fetched. Without a
        // cache, each identifier is read from the device and the whole map is saved as the new
        // cache.
        if (dict != null) {
            DeviceCache.buildFromCache(context, dict);
        } else {
            HardwareWrapper.getInstance().put(HardwareWrapper.ANDROID_ID, DeviceUtil.getAndroidId(context));
            // The ...ToCache methods query the device even if a value is already held, and store
            // the not-found marker when nothing comes back.
            HardwareWrapper.getInstance().put(HardwareWrapper.IMEI_1, HardwareWrapper.getInstance().getImeiToCache(context));
            HardwareWrapper.getInstance().put(HardwareWrapper.IMEI_2, HardwareWrapper.getInstance().getImei2ToCache(context));
            HardwareWrapper.getInstance().put(HardwareWrapper.IMSI, HardwareWrapper.getInstance().getImsiToCache(context));
            HardwareWrapper.getInstance().put(HardwareWrapper.SIM_SERIAL_NUMBER, HardwareWrapper.getInstance().getSimSerialNumberToCache(context));
            HardwareWrapper.getInstance().put(HardwareWrapper.USER_AGENT, DeviceUtil.getUserAgent(context));
            DeviceCache.cacheDeviceInfo(context, HardwareWrapper.getInstance().getMap());
        }
    }




    public static DeviceInfo getInstance() {
        if (null == sInstance) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    /**
     * 获取通用Device参数
     */
    public HashMap<String, Object> getCommonDeviceData() {
        // A new map is built on every call, so a caller changing it does not affect later results.
        HashMap<String, Object> map = new HashMap<>();
        //屏幕高度
        map.put("screen_height", "" + StaticInfo.getDisplay(mContext).y);
        //屏幕宽度
        map.put("screen_width", "" + StaticInfo.getDisplay(mContext).x);
        //统一UUID
        map.put("device_id", StaticInfo.getDeviceUUID(mContext));
        // IMEI
        map.put("android_imei", StaticInfo.getIMEI(mContext));
        // IMEI2
        map.put("android_imei2", StaticInfo.getImei2(mContext));
        // adv_id
        map.put("android_adv_id", "");
        //android id
        map.put("android_id", StaticInfo.getAndroidId(mContext));
        //设备名称
        map.put("device_name", StaticInfo.getDeviceName());
        //系统版本
        map.put("os_ver", "" + Build.VERSION.SDK_INT);
        //sdk版本
        map.put("sdk_ver", getSdkVersion());
        //包名
        map.put("package_name", mContext.getPackageName());
        // 系统类型
        map.put("os_type", "android");
        // User-Agent
        map.put("user_agent", "" + mWebUserAgent);
        // IMSI
        map.put("imsi", StaticInfo.getIMSI(mContext));
        // 机型
        map.put("model", "" + StaticInfo.getDeviceModel());
        // 品牌
        map.put("brand", "" + StaticInfo.getDiviceBrand());
        // CPU 型号
        map.put("cpu_type", StaticInfo.getCpuType());
        // 虚拟应用程序相关的信息，有些手持终端硬件会安装虚拟化软件，造成识别问题
        map.put("virtual_code", getVirtualCode());
        // 获取设备oaid
        map.put("oaid", getOaid(mContext));
        // 系统语言
        map.put("language", Locale.getDefault().getLanguage());
        // The root flag goes in as an Integer, not as a String like the hard-coded entries around
        // it.
        map.put("is_root", mIsRoot);
        // From here on the entries are fixed placeholders that are never measured, though appended
        // entries can replace them.
        map.put("net_type", "");
        map.put("wifi_name", "");
        map.put("bluetooth", "");
        map.put("mac", "");
        map.put("battery_level", "0");
        map.put("screen_brightness", "");//"0-255"
        //是否处于充电状态：1为是，0为否
        map.put("charge", "0");
        //设备是否处于使用usb设备的状态：1为是、0为否
        map.put("usb", "");
        //基带版本
        map.put("baseband", "");
        //重力加速度方向：x，y，z轴方向加速度
        map.put("gravity_sensor", "");
        //苹果idfa 安卓传""
        map.put("ios_idfa", "");
        //用户请求设备的局域网ip 取不到就传""
        map.put("inner_ip", "");
        //方向传感器：y、x和z轴的角度
        map.put("orientation_sensor", "");
        map.put("is_light_sensor", "0");


        // Appended entries are copied last, so they override built-in keys; for example,
        // appendDevice("os_type", "x") makes os_type "x" instead of "android".
        if (mAppendDevice != null) {
            map.putAll(mAppendDevice);
        }
        return map;
    }

    /**
     * Returns this so calls can be chained; if a key is added twice, the last value wins.
     */
    public DeviceInfo appendDevice(String key, String value) {
        if (null == mAppendDevice) {
            mAppendDevice = new HashMap<>();
        }
        mAppendDevice.put(key, value);
        return this;
    }

    /**
     * A non-empty value from appendVirtualCode or an earlier provider call is returned at once. An
     * empty or null result from the provider is asked for again on the next call.
     */
    public String getVirtualCode() {
        if (!TextUtils.isEmpty(mVirtualCode)) {
            return mVirtualCode;
        }
        if (mDeviceProvider != null) {
            mVirtualCode = mDeviceProvider.getVirtualCode();
        }
        return mVirtualCode;
    }

    /**
     * Same lookup order as getVirtualCode: a value set by appendSdkVersion, or written directly to
     * the public field, takes priority over the provider.
     */
    public String getSdkVersion() {
        if (!TextUtils.isEmpty(mSdkVersion)) {
            return mSdkVersion;
        }
        if (mDeviceProvider != null) {
            mSdkVersion = mDeviceProvider.getSdkVersion();
        }
        return mSdkVersion;
    }

    public DeviceInfo appendSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
        return this;

    }

    /**
     * Setting an empty string makes the next getVirtualCode ask the provider again.
     */
    public DeviceInfo appendVirtualCode(String virtualCode) {
        mVirtualCode = virtualCode;
        return this;
    }

    /**
     * The context argument is ignored; the result stays empty until the OAID callback or setOaid
     * has run.
     */
    public String getOaid(Context context) {
        return mOaid;
    }


    /**
     * Each call re-runs init, so the cache lookup, user agent read and OAID request are repeated
     * every time this hook fires.
     */
    @Override
    public void onCreate(Activity activity) {
        init(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * The provider is consulted only when the SDK version or virtual code is still empty at read
     * time.
     */
    @Override
    public void registerDeviceProvider(IDeviceNeed provider) {
        mDeviceProvider = provider;
    }


    public void registerOaidCallback(IOaidCallback oaidCallback){
        mOaidCallback = oaidCallback;
    }
    /**
     * A later OAID callback started by init overwrites this value.
     */
    public void setOaid(String oaid){
        mOaid = oaid;
    }
}
