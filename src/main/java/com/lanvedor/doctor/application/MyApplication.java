/*
 * Serves as the process-wide application object. It publishes itself through a static instance and
 * registers the WeChat API in every process. Only in the process named after the package does it
 * set up the chat SDK, preferences, the crash handler, a one-shot location request, crash-log
 * upload and the Qiniu token fetch. Session values (app token, push token, user id, session id,
 * login type, person info) sit in fields and, while a field is empty or zero, are read back lazily
 * from AppSharePreference or UserSharePreference. The location callback writes its fix into the
 * same preferences, while the update flag and the Qiniu token data stay in memory only.
 */
package com.lanvedor.doctor.application;

import android.app.ActivityManager;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChat;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.PersonInfo;
import com.lanvedor.doctor.constants.EaseUI;
import com.lanvedor.doctor.tools.QiniuTool;
import com.lanvedor.doctor.tools.StatisticsUtils;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.UserSharePreference;
import com.studio.jframework.utils.CrashHandler;
import com.studio.jframework.utils.ExitAppUtils;
import com.studio.jframework.utils.LogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.litepal.LitePalApplication;

//应用程序基类，用于初始化环信
public class MyApplication extends LitePalApplication implements
        AMapLocationListener {
    private static final String TAG = "MyApplication";
    /**
     * Set at the start of onCreate, so it is null until the framework creates the application;
     * getInstance returns it without any check.
     */
    private static MyApplication INSTANCE;
    /**
     * Start of the Qiniu upload token's validity, in whatever unit the caller passes; it is only
     * stored and returned here.
     */
    private long mStartTime;
    /**
     * Created in onCreate only in the main process; every lazy getter below creates it on demand,
     * so other processes can still read preferences.
     */
    private AppSharePreference appSp;
    private UserSharePreference userSp;
    private String appToken;
    private String pushToken;
    private int userId;
    private String sessId;
    private String mUploadToken;
    private boolean isLogin;
    private boolean isRegister;
    private int loginType;
    private PersonInfo personInfo;
    private LocationManagerProxy mLocationManagerProxy;
    /** 微信 **/
    public IWXAPI api;

    /** 是否正在下载更新 **/
    private boolean isUpdating = false;

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that getInstance(), used a few lines below for the
        // crash handler and the token check, is already non-null.
        INSTANCE = this;
        LogUtils.setEnable(true);
        // 微信
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Everything inside runs only in the main process; any other process of the app skips
        // chat, crash, location and upload setup.
        if (isMainProcessCreated()) {
            EaseUI.getInstance().init(this);
            EMChat.getInstance().setDebugMode(true);
            LogUtils.d(TAG, "main process created");
            appSp = new AppSharePreference(this);
            userSp = new UserSharePreference(this);
            // On an uncaught exception the supplied callback exits the app through ExitAppUtils.
            CrashHandler.getInstance().init(getInstance(), "SYouHui",
                    getString(R.string.crash_notification), false,
                    new CrashHandler.ExceptionOperator() {
                        @Override
                        public void onExceptionThrows() {
                            ExitAppUtils.getInstance().exit();
                        }
                    });
            // Called after appSp is assigned, because onLocationChanged writes to appSp without a
            // null check.
            initLocate();
            //上传异常log
            StatisticsUtils.getInstance(this).setInterval(30);
            // A stored crash report is uploaded only when an app token is known, either already
            // set or found in preferences by getAppToken.
            String crashInfo = CrashHandler.getCrashInfo();
            if (crashInfo != null && !getInstance().getAppToken().equals("")) {
                StatisticsUtils.getInstance(this).uploadCrashLog(crashInfo);
            }

            //获取七牛的Token
            QiniuTool.getUploadToken(this);
        }
    }

    protected String yourPackageName() {
        return "com.lanvedor.doctor";
    }

    // 主进程的进程名与包名相同
    private boolean isMainProcessCreated() {
        // Finds the entry for this process's pid and compares its name with the package name; a
        // process with any other name, or a pid not in the list, gives false.
        for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return yourPackageName().equals(process.processName);
            }
        }
        return false;
    }

    /**
     * 初始化定位
     *
     */
    private void initLocate() {
        // Requests "lbs" fixes with this application as listener and turns GPS off, so results
        // arrive in onLocationChanged(AMapLocation).
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // 间隔时间为-1，则定位只定一次
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * 设置app基本数据
     *
     * @param appToken 该软件的唯一token
     * @param userId 医生的用户id
     */
    public void setBaseParams(String appToken, int userId, String sessId) {
        // Sets only the in-memory values and writes nothing to preferences; a non-empty token or
        // session id and a non-zero user id set here are returned by the getters below without
        // reading preferences.
        this.userId = userId;
        this.sessId = sessId;
        this.appToken = appToken;
    }

    public String getSessId() {
        // Null or empty counts as not loaded, so the value is read from AppSharePreference and
        // cached; appSp is created here when onCreate did not create it.
        if (TextUtils.isEmpty(sessId)) {
            if (appSp == null) {
                appSp = new AppSharePreference(this);
            }
            this.sessId = appSp.getSessId();
        }
        return sessId;
    }

    /**
     * 获取医生id
     *
     * @return
     */
    public int getDoctorId() {
        // Zero counts as not loaded, so a stored id of 0 is reread on every call; after
        // setBaseParams(token, 0, sess), for example, the next call returns the stored doctor id.
        if (userId == 0) {
            if (appSp == null) {
                appSp = new AppSharePreference(this);
            }
            this.userId = appSp.getDoctorId();
        }
        return userId;
    }

    /**
     * 获取医生登陆类型
     *
     * @return
     */
    public int getLoginType() {
        // Same rule as getDoctorId: a login type of 0 triggers a read from preferences.
        if (loginType == 0) {
            if (appSp == null) {
                appSp = new AppSharePreference(this);
            }
            this.loginType = appSp.getLoginType();
        }
        return loginType;
    }

    /**
     * 获取app的唯一标识符
     *
     * @return
     */
    public String getAppToken() {
        // Same lazy pattern as getSessId; onCreate relies on it to decide whether to upload a
        // crash log.
        if (TextUtils.isEmpty(this.appToken)) {
            if (appSp == null) {
                appSp = new AppSharePreference(this);
            }
            this.appToken = appSp.getAppToken();
        }
        return this.appToken;
    }

    /**
     * 获取推送token
     *
     * @return
     */
    public String getPushToken() {
        // setPushToken changes only this field, so after a restart the value comes from
        // preferences again.
        if (TextUtils.isEmpty(this.pushToken)) {
            if (appSp == null) {
                appSp = new AppSharePreference(this);
            }
            this.pushToken = appSp.getPushToken();
        }
        return this.pushToken;
    }

    /**
     * 安装软件公共方法
     *
     * @param pathString 完整路径apk文件
     */
    public void installApp(String pathString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(pathString)),
                "application/vnd.android.package-archive");
        // Needed because the activity is started from the Application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The update flag is cleared as soon as the installer is launched, whatever the user then
        // does.
        setIsUpdating(false);
    }

    public boolean isDownloadingUpdate() {
        return isUpdating;
    }

    public void setIsUpdating(boolean isUpdate) {
        isUpdating = isUpdate;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public PersonInfo getPersonInfo() {
        // Loaded from UserSharePreference on first access and cached; setUserInfo replaces only
        // the cached copy.
        if (personInfo == null) {
            if (userSp == null) {
                userSp = new UserSharePreference(this);
            }
            this.personInfo = userSp.getPersonInfo();
        }
        return personInfo;
    }

    public void setUserInfo(PersonInfo userInfo) {
        this.personInfo = userInfo;
    }

    // 记录七牛的uploadToken
    public void setUploadToken(String uploadToken) {
        // Held only in memory, so it is lost when the process ends.
        mUploadToken = uploadToken;
    }

    /**
     * @return 获得 七牛的uploadToken
     */
    public String getUploadToken() {
        return mUploadToken;
    }

    /**
     * @param startTime 设置七牛 token有效时间的起始时间
     */
    public void setQiniuTokenValidStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * @return 获得七牛token有效期的 开始时间
     */
    public long getQiniuTokenValidStartTime() {
        return mStartTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a non-null fix with error code 0 is used; the coordinates are narrowed to float
        // before caching.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            // 纬度
            float lat = (float) amapLocation.getLatitude();
            // 经度
            float lng = (float) amapLocation.getLongitude();
            if (lat != 0 && lng != 0) {
                String address = amapLocation.getAddress();
                String city = amapLocation.getCity();
                String code = amapLocation.getCityCode();
                String country = amapLocation.getCountry();
                String district = amapLocation.getDistrict();
                String province = amapLocation.getProvince();
                String street = amapLocation.getRoad();
                String sstree = amapLocation.getStreet();
            }
            // 经度，纬度各个缓存一份
            if (lat != 0 && lng != 0) {
                appSp.putLat(lat).putLng(lng).apply();
            }
        }
    }

    /**
     * This callback and the three status callbacks below are required by the listener interface
     * but do nothing here.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
