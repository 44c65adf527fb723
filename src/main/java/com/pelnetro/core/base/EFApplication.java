/*
 * Process-wide application object. onCreate opens the private preferences file, publishes itself
 * as the singleton returned by getInstance, sets the default Calligraphy font, installs a crash
 * handler and configures the image loader. It keeps the signed-in user's session in fields
 * mirrored to SharedPreferences. It also holds a list of live activities, fed by the base
 * activities so exit can finish them, and an in-memory temp map for passing objects between
 * screens. getInstance returns null until onCreate has run, and the preference methods need share,
 * so none of them work earlier.
 */
package com.pelnetro.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelnetro.easyfeemobile.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class EFApplication extends Application {

	
	/**
	 * Held only in memory, so it is lost when the process ends, and clearTemp empties it.
	 */
	private Map<String, Object> tempMap = new HashMap<String, Object>();
	private SharedPreferences share;
	private String token;
	private String userAccount;
	private String billnum;
	private String userName;
	private String phone;
	private String email;
	/** 会计账套id **/
	private String bookId;
	/** 订单号 **/
	private String orderId = "";
	/** 会计集团id **/
	private String groupId;
	/** 用户类型 **/
	private String userType;
	/** 会计集团名称 **/
	private String groupName = "";
	/** 会计账套名称 **/
	private String bookName = "";
	/** 该用户下是否有会计 **/
	private boolean haveAccountant = false;
	/** 该用户集团下的所有用户 **/
	private JSONArray groupUsers;
	/** 默认账户Id **/
	private String defaultAccountId = "";
	/** 默认账户名称 **/
	private String defaultAccountName = "";
	private boolean isExp = false;
	public long noNetWorkTime = 0l;

	public static EFApplication getInstance() {
		return singleton;
	}

	private static EFApplication singleton;

	/**
	 * Added to in onCreate and removed from in onDestroy of the base activities, so it holds those
	 * created and not yet destroyed.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void init(String token, String userAccount, String password,
			String userName, String phone, String email, JSONArray groupUsers,
			String groupId, String groupName, String bookId, String bookName,
			boolean isExp, String defaultAccountId, String defaultAccountName) {
		// Account, password, token and name are committed in a single edit. The remaining values
		// go through setters that each commit their own key, and setGroupUsers also derives the
		// accountant flag.
		SharedPreferences.Editor editor = share.edit();
		editor.putString("USER_ACCOUNT", userAccount);
		editor.putString("USER_PASSWORD", password);
		editor.putString("USER_TOKEN", token);
		editor.putString("USER_NAME", userName);
		editor.commit();
		this.token = token;
		this.userAccount = userAccount;
		this.userName = userName;
		setDefaultAccountId(defaultAccountId);
		setDefaultAccountName(defaultAccountName);
		setPhone(phone);
		setGroupUsers(groupUsers);
		setEmail(email);
		setGroupId(groupId);
		setGroupName(groupName);
		setBookId(bookId);
		setBookName(bookName);
		setExp(isExp);
	}

	// 结束除nowactivity之外的所有activity
	public void exit(Activity nowactivity) {
		// The try stops an exception from one finish reaching the caller, but it also ends the
		// loop at that point.
		try {
			for (Activity activity : activityList) {
				if (activity != nowactivity) {
					if (activity != null)
						activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBillnum() {
		// An empty or null field is reloaded from preferences, so the value survives a process
		// restart. The default here is null, unlike the empty string used by the getters below.
		if (StringUtils.isEmpty(billnum)) {
			billnum = share.getString("EF_BILL_NUM", null);
		}
		return billnum;
	}

	public String getToken() {
		// After clear, the field is null and the key is gone, so this returns an empty string
		// rather than null.
		if (StringUtils.isEmpty(token)) {
			token = share.getString("USER_TOKEN", "");
		}
		return token;
	}

	public String getUserAccount() {
		if (StringUtils.isEmpty(userAccount)) {
			userAccount = share.getString("USER_ACCOUNT", "");
		}
		return userAccount;
	}

	public String getUserName() {
		if (StringUtils.isEmpty(userName)) {
			userName = share.getString("USER_NAME", "");
		}
		return userName;
	}

	/** 程序崩溃时结束所有activity并退出 **/
	public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		// Uncaught exceptions on threads without their own handler end the process through exit.
		// The exception itself is not logged here.
		public void uncaughtException(Thread thread, Throwable ex) {
			exit();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any getter or setter below, since each of them reads or writes
		// share.
		share = getSharedPreferences("PelneTroPreferences", MODE_PRIVATE);
		singleton = this;

		CalligraphyConfig.initDefault("fonts/syht_thin.ttf", R.attr.fontPath);

		Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 捕获程序崩溃异常
		initImageLoader(getApplicationContext());
	}

	private void initImageLoader(Context context) {
		// Image loading runs below normal thread priority, and the memory cache keeps one size per
		// image. Disk cache files are named by the MD5 of the image URI, and the most recently
		// queued request is served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 退出应用
	 */
	public void exit() {
		try {
			for (Activity activity : activityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}

	/**
	 * 内存不足时触发垃圾回收
	 */
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	public void setBillnum(String billnum) {
		this.billnum = billnum;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserName(String userName) {
		// Unlike setToken and setUserAccount, this method persists the value, so getUserName
		// returns it after a restart.
		SharedPreferences.Editor editor = share.edit();
		editor.putString("USER_NAME", userName);
		editor.commit();
		this.userName = userName;
	}

	public SharedPreferences getShare() {
		return share;
	}

	public void setTemp(String key, Object value) {
		tempMap.put(key, value);
	}

	public Object getTemp(String key) {
		return tempMap.get(key);
	}

	public void clearTemp() {
		tempMap.clear();
	}

	public String getEmail() {
		// Reads preferences on every call rather than a field, so it reflects the last committed
		// value.
		return share.getString("user_email", "");
	}

	public void setEmail(String email) {
		this.email = email;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_email", email);
		editor.commit();
	}

	public String getPhone() {
		return share.getString("USER_PHONE", "");
	}

	public void setPhone(String phone) {
		this.phone = phone;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("USER_PHONE", phone);
		editor.commit();
	}

	public void setDefaultAccountId(String id) {
		defaultAccountId = id;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("default_account_id", id);
		editor.commit();
	}

	public String getDefaultAccountId() {
		return share.getString("default_account_id", "");
	}

	public void setDefaultAccountName(String name) {
		defaultAccountName = name;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("default_account_name", name);
		editor.commit();
	}

	public String getDefaultAccountName() {
		return share.getString("default_account_name", "");
	}

	public JSONArray getGroupUsers() {
		return groupUsers;
	}

	public void setGroupUsers(JSONArray groupUsers) {
		this.groupUsers = groupUsers;
		// A non-null list is stored as its JSON text and scanned for a member whose userType code
		// is "A". The first match sets the accountant flag and ends the scan. Each element needs a
		// userType object with a code, or the json-lib getters throw.
		if (groupUsers != null) {
			SharedPreferences.Editor editor = share.edit();
			editor.putString("user_groupusers", groupUsers.toString());
			editor.commit();
			for (int i = 0; i < groupUsers.size(); i++) {
				JSONObject temp = groupUsers.getJSONObject(i);
				String userTypeCode = temp.getJSONObject("userType").getString(
						"code");
				if ("A".equals(userTypeCode)) {
					setHaveAccountant(true);
					break;
				}
			}
		} else {
			// A null list clears the accountant flag, and writing null for the stored JSON removes
			// that key.
			setHaveAccountant(false);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("user_groupusers", null);
			editor.commit();
		}
	}

	public void clear() {
		// Wipes all preferences, then nulls the session fields through setters. The setters that
		// persist store null, which leaves their keys absent. orderId is not touched, and the
		// other persisted values now read back as their defaults.
		if (singleton != null) {
			SharedPreferences.Editor editor = share.edit();
			editor.clear();
			editor.commit();
			singleton.setBillnum(null);
			singleton.setUserAccount(null);
			singleton.setUserName(null);
			singleton.setToken(null);
			singleton.setEmail(null);
			singleton.setPhone(null);
			singleton.setGroupUsers(null);
		}
	}

	/**
	 * Only the stored password changes here; init is the other place that writes it.
	 */
	public void updatePassword(String newPassword) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString("USER_PASSWORD", newPassword);
		editor.commit();
	}

	public String getUserType() {
		return share.getString("user_usertype", "");
	}

	public void setUserType(String userType) {
		this.userType = userType;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_usertype", userType);
		editor.commit();
	}

	public String getGroupId() {
		return share.getString("user_group_id", "");
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_group_id", groupId);
		editor.commit();
	}

	public String getGroupName() {
		return share.getString("user_group_name", "");
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_group_name", groupName);
		editor.commit();
	}

	public String getBookId() {
		return share.getString("user_book_id", "");
	}

	public void setBookId(String bookId) {

		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_book_id", bookId);
		editor.commit();
		this.bookId = bookId;
	}

	public String getBookName() {
		return share.getString("user_book_name", "");
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
		SharedPreferences.Editor editor = share.edit();
		editor.putString("user_book_name", bookName);
		editor.commit();
	}

	public boolean isHaveAccountant() {
		// Reads the flag from preferences, so the value set through setHaveAccountant, including
		// the one setGroupUsers derives, holds across restarts.
		return share.getBoolean("user_isaccountant", false);
	}

	public void setHaveAccountant(boolean haveAccountant) {
		this.haveAccountant = haveAccountant;
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("user_isaccountant", haveAccountant);
		editor.commit();
	}

	public boolean isExp() {
		return share.getBoolean("user_isexp", false);
	}

	public void setExp(boolean isExp) {
		this.isExp = isExp;
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("user_isexp", isExp);
		editor.commit();
	}

	/**
	 * Kept in memory only, unlike the preference-backed getters around it, so it returns to an
	 * empty string when the process restarts.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
