/*
 * Gathers device and app facts: static build, locale, storage and telephony readers, plus a lazily
 * created singleton that holds the Application and serves package version data. setApplication
 * must run before any call that needs a context; until then getContext and getApplication print a
 * stack trace and return null, the static helpers that catch exceptions fall back to false, and
 * the version getters throw.
 */
package com.mivefen.base.tool;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceAppInfo {
    /**
     * 库版本标识
     */
    public static final String LIB_VERSION = "20191107";
    /**
     * Shared singleton, created lazily by getInstance.
     */
    private static DeviceAppInfo instance;
    /**
     * Set only through setApplication; every context-dependent member reads it.
     */
    private Application application;

    /**
     * 库版本标识
     */
    public static String getVersion() {
        return LIB_VERSION;
    }


    /**===========================设备相关===================================**/
    /**
     * 获取设备制造商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 是否能获取到设备ID
     */
    public static boolean hasDeviceId() {
        // Any exception, including the one raised when no Application has been set and getContext
        // returns null, leaves the result false.
        boolean hasDevice = false;
        try {
            DeviceAppInfo deviceInfo = getInstance();
            TelephonyManager tm = (TelephonyManager) deviceInfo.getContext().getSystemService(Application.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(tm.getDeviceId())) {
                hasDevice = true;
            } else {
                hasDevice = false;
            }
        } catch (Exception e) {
        }
        return hasDevice;
    }

    /**
     * 获取App是否是debug模式，这个不是编译时直接设置的
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            DeviceAppInfo instance = DeviceAppInfo.getInstance();
            ApplicationInfo applicationInfo = instance.getContext().getApplicationInfo();
            // FLAG_DEBUGGABLE reflects the installed app's manifest at run time; flags with that
            // bit set give a nonzero mask and so true.
            debuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        // Unlike hasDeviceId this catches nothing, so exceptions from the telephony service reach
        // the caller; a missing service yields null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    /**
     * 获取当前语言信息
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取外部存储可用空间大小
     */
    public static long getAvailableStorage() {

        String storageDirectory = null;
        storageDirectory = Environment.getExternalStorageDirectory().getPath();

        StatFs stat = new StatFs(storageDirectory);
        // Both factors are widened to long before multiplying so the product cannot overflow int:
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000, above the int limit of 2,147,483,647.
        return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }
    /**===========================设备相关===================================**/


    public static DeviceAppInfo getInstance() {
        // Creation happens under a lock on the class so concurrent first calls share one instance.
        synchronized (DeviceAppInfo.class) {
            if (instance == null) {
                instance = new DeviceAppInfo();
            }
        }
        return instance;
    }


    public Context getContext() {
        if (this.application == null) {
            new Throwable(new Exception("AppContext is null, please init in main application")).printStackTrace();
        }
        return this.application;
    }

    public Application getApplication() {
        if (this.application == null) {
            new Throwable(new Exception("AppContext is null, please init in main application")).printStackTrace();
        }
        return this.application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }


    /**
     * 获取软件版本号
     * @return versionCode
     */
    public int getVersionCode(){
        // -1 is returned when the package lookup fails; a null application is not caught here and
        // throws.
        int versionCode = -1;
        try{
            //获取应用程序对应的包管理器对象
            PackageManager pm = application.getPackageManager();
            //根据包名获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(),0);
            versionCode = packageInfo.versionCode;

        }catch(PackageManager.NameNotFoundException  e){
            FsLog.logLong("获取应用程序版本失败，原因："+e.getMessage());
        }
        return versionCode;
    }
    /**
     * 获取软件版本名称
     * @return versionName
     */
    public String getVersionName(){
        // An empty string is returned when the package lookup fails.
        String versionName = "";
        try{
            //获取应用程序对应的包管理器对象
            PackageManager pm = application.getPackageManager();
            //根据包名获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(),0);
            //获取版本名称
            versionName = packageInfo.versionName;

        }catch(PackageManager.NameNotFoundException  e){
            FsLog.logLong("获取应用程序版本失败，原因："+e.getMessage());
        }
        return versionName;
    }

}
