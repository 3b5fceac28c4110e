/*
 * Starts shared services when the process launches, then acts as a static holder for app-wide
 * state. onCreate must run first: it sets applicationContext and instance, parses the config, sets
 * up both image loaders and the request manager, and initialises hxSDKHelper and the SDKs; the
 * static getters rely on this. Contact and account methods pass straight through to hxSDKHelper.
 * The current user and the setting config are cached in static fields and loaded lazily on first
 * read.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.http.RequestManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.melink.bqmmsdk.sdk.BQMM;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.chat.ConversationSetting;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.config.ConfigRead;
import com.fenvovan.hlj.config.SkinEnum;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.db.ConversationSettingDBHelper;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.util.InitConfigUtil;
import com.fenvovan.hlj.util.MyNotifier;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 初始化基本对象
 */
public class BaseApplication extends MultiDexApplication {
	
	private static final String BQMM_APPID = "YOUR_BQMM_APP_ID";
	private static final String BQMM_APP_SECRET = "YOUR_BQMM_APP_SECRET";
	
	/**
	 * Assigned in onCreate; getAuser and getSettingConfigBean read it, so they need the
	 * application to be created first.
	 */
	public static Context applicationContext;
	private static BaseApplication instance;
	private static ConfigRead config;
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	/**
	 * Null until getAuser loads it or setAuser sets it; setAuser(null) makes the next getAuser
	 * call reload it.
	 */
	private static Auser auser;
	private static SettingConfigBean settingConfigBean;
	
	private static String dbTabnameSuffix = ""; // 数据库表的后辍名

	/**
	 * Volley loader built in onCreate over the LruImageCache; getImageLoader returns null before
	 * then.
	 */
	private static ImageLoader sImageLoader = null;

	private final NetworkImageCache imageCacheMap = new NetworkImageCache();

	public static ImageLoader getImageLoader() {
		return sImageLoader;
	}

	/**
	 * 当前conversations
	 */
	private Map<String, ConversationSetting> conversationSettingMap;

    /**
     * Holds the skin-to-language codes used by setSkin; onCreate creates it empty and
     * initSkinLanguageMapping fills both entries.
     */
    private static HashMap<SkinEnum, String> skinLanguageMapping;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		//解析配置文件
		BaseApplication.config = ConfigRead.getInstance(instance);
		config.parsingConfig();
        skinLanguageMapping = new HashMap<>();
		//初始化图片加载框架
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(this));

		// This Volley queue and LRU cache back the loader stored in sImageLoader, which is
		// separate from the Universal Image Loader set up above.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		LruImageCache lruImageCache = LruImageCache.instance();

		RequestManager.getInstance().init(this);
		com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(mQueue, lruImageCache);
		sImageLoader = imageLoader;
		
		//初始化hx接口
		hxSDKHelper.onInit(applicationContext);
		BQMM.getInstance().initConfig(getApplicationContext(),BQMM_APPID,BQMM_APP_SECRET);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public Map<String, HXFriend> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 保存contact list
	 * 
	 * @param contactList
	 */
	public boolean saveContactList(List<HXFriend> contactList) {
		return hxSDKHelper.saveContactList(contactList);
	}
	
	/**
	 * 删除contact list
	 * 
	 * @param contactList
	 */
	public boolean deleteContactList(List<HXFriend> contactList) {
		return hxSDKHelper.deleteContactList(contactList);
	}

	/**
	 * 删除一个联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public boolean deleteContact(HXFriend tobeDeleteUser) {
		// A null contact returns false and changes nothing; otherwise the chat notification for
		// the contact's wkId is cleared before the helper deletes it.
		if (tobeDeleteUser == null)
			return false;
		// 取消此联系人的新消息通知
		MyNotifier.getInstance().cancelNewMessageNotification(EMMessage.ChatType.Chat, tobeDeleteUser.getWkId());
		return hxSDKHelper.deleteContact(tobeDeleteUser);
	}
	
	/**
	 * 增加一个联系人
	 * 
	 * @param toAddUser
	 */
	public boolean addContact(HXFriend toAddUser) {
		return hxSDKHelper.addContact(toAddUser);
	}

	public boolean insertMsFriend(HXFriend msFriend) {
		return hxSDKHelper.insertMsFriend(msFriend);
	}

	public void setContactList(Map<String, HXFriend> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {

		hxSDKHelper.logout(emCallBack);
	}

	public static ConfigRead getConfig() {
		return config;
	}

	public static String getSuffix() {
		return dbTabnameSuffix;
	}


	/**
	 * Returns the cached user first; otherwise reads the saved user name and looks it up as a
	 * mobile number in the database. Returns null when no name is saved or when the lookup throws
	 * SQLException.
	 */
	public static Auser getAuser() {
		//登录完成后，auser对象被赋值，这样减少数据库操作
		if (auser != null) {
			return auser;
		}
		//SharedPreferences获取存储的用户名，如果不存在用户名，返回null
		SharedPreferencesManager sp = new SharedPreferencesManager(applicationContext);
		String userName = sp.getUserName();
		if (userName.length() > 0) {
			try {
				Auser user = AuserDBHelper.getInstance(applicationContext).getAuserByMobile(userName);
				// The lookup result is stored even if it is null, so a null result sends the next
				// call back to the database.
				setAuser(user);
				return user;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void setAuser(Auser auser) {
		BaseApplication.auser = auser;
	}

	/**
	 * If the field is still null, InitConfigUtil is asked to rebuild the config; the return is
	 * non-null only if that path ends up calling setSettingConfigBean.
	 */
	public static SettingConfigBean getSettingConfigBean() {
		if (settingConfigBean == null) {
			//获取不到配置信息时，重新初始化配置
			InitConfigUtil.initConfigData(applicationContext, instance);
		}
		return settingConfigBean;
	}

	public static void setSettingConfigBean(SettingConfigBean settingConfigBean) {
		BaseApplication.settingConfigBean = settingConfigBean;
	}

	/**
	 * Loads all conversation settings for the current user's wkId once and keeps them; if the
	 * query throws, the map stays null and the next call retries.
	 */
	public Map<String, ConversationSetting> getConversationSettingMap() {
		//防止null
		if (conversationSettingMap == null) {
			try {
				conversationSettingMap = ConversationSettingDBHelper.getInstance(instance).getAllConversationSettingList(getAuser().getWkId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return conversationSettingMap;
	}

	/**
	 * Registers a language code for each skin, then restores the skin saved under skinId in the
	 * skinType preferences; an id that matches neither skin falls back to TEACHER_BLUE.
	 */
	private void initSkinLanguageMapping() {
		skinLanguageMapping = new HashMap<>();
		skinLanguageMapping.put(SkinEnum.TEACHER_BLUE, "zh");
		skinLanguageMapping.put(SkinEnum.PARENT_PURPLE, "jz");

		SharedPreferences sharedPreferences = getSharedPreferences("skinType", MODE_PRIVATE);
		int skinId = sharedPreferences.getInt("skinId", 0);
		if (skinId == SkinEnum.TEACHER_BLUE.getSkinId()) {
			setSkin(SkinEnum.TEACHER_BLUE);
		} else if (skinId == SkinEnum.PARENT_PURPLE.getSkinId()) {
			setSkin(SkinEnum.PARENT_PURPLE);
		} else {
			setSkin(SkinEnum.TEACHER_BLUE);
		}
	}

    /**
     * Sets the app locale to the skin's language with region CN, so PARENT_PURPLE gives jz_CN,
     * then stores the skin id with commit, which writes synchronously.
     */
    public void setSkin(SkinEnum skinEnum) {
        String lang = skinLanguageMapping.get(skinEnum);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lang, "CN");
        resources.updateConfiguration(config, null);


        SharedPreferences sharedPreferences = getSharedPreferences("skinType",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("skinId", skinEnum.getSkinId());
        editor.commit();

    }

	public final String PREF_USERNAME = "username";

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("onLowMemory","onLowMemory");
		System.gc();
	}
}
