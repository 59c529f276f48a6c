/*
 * Static helpers for an Android app. Most of them are getter/setter pairs that keep one value both
 * in a private static field and under a fixed key in the SharedPreferences file named by SP_FILE.
 * Each save method updates the field first and then writes the key with a blocking commit. Each
 * get method either rereads the key on every call, using the field as the default, or rereads it
 * only while the field still holds its unset value: 0, null, or blank as judged by isEmpty. The
 * rest are stateless helpers: regex validators, conversions between epoch seconds and date
 * strings, elapsed-time and playback-time formatting, view sizing and animation, and thin wrappers
 * for toasts, the soft keyboard, sharing, recording, device id and network checks.
 */
package com.jalmetor.eduread.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalmetor.eduread.bean.Configbean;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and the fields hold process-wide state, so callers use the class without
 * an instance. The lint suppression covers the locale-free toUpperCase call in formatAlpha.
 */
@SuppressLint("DefaultLocale") public class Utils {
	/**
	 * One Toast reused by showToast and cancelToast. It is created on the first showToast call
	 * with that call's context and then kept in this field.
	 */
	private static Toast toast;
	/**
	 * Fetched on the first hideInput or showInput call from whichever context arrives first, then
	 * reused by all three keyboard methods.
	 */
	private static InputMethodManager manager;
	/**
	 * In-memory copy of the "password" key. savePass turns null into "" before storing, and
	 * getPass reloads the key while this copy is blank.
	 */
	private static String pass;
	/**
	 * In-memory copy of the "addres" key, kept by saveAdd and getAdd in the same way as pass.
	 */
	private static String add;
	/**
	 * Last bean handed to saveinit. getinit returns the stored JSON text and does not read this
	 * field.
	 */
	private static Configbean configbean;

	/**
	 * Two public string constants. Any code that uses them sends or looks up exactly these values,
	 * so changing a value changes the key on both sides.
	 */
	public static class Extra {
		
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
	/**
	 * 自定义config
	 */
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	/**
	 * Sets the cached count before writing, so getNewNotifyNum returns it without a reread. commit
	 * writes synchronously on the calling thread, and its boolean result is ignored.
	 */
	public static void saveNewNotifyNum(Context context, int NewNotifyNum) {
		newNotifyNum = NewNotifyNum;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newNotifyNum", newNotifyNum);
		editor.commit();
	}
	/**
	 * Reads the file only while the cached count is 0, so a nonzero count in memory wins over the
	 * file. A stored 0 and a never-written key both leave the field at 0, which causes a reread on
	 * every call.
	 */
	public static int getNewNotifyNum(Context context) {
		if (newNotifyNum == 0) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			newNotifyNum = sp.getInt("newNotifyNum", newNotifyNum);
		}
		return newNotifyNum;
	}
	/**
	 * Stores the value under the key "session_key", which getSession_Id reads back.
	 */
	public static void saveSession_Id(Context context, String sessionkey) {
		session_key = sessionkey;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("session_key", session_key);
		editor.commit();
	}
	/**
	 * Rereads the file on every call. When the key is missing, the current field is the default,
	 * so the method returns the last value saved in this process, or "" at start.
	 */
	public static String getSession_Id(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                         Context.MODE_PRIVATE);
		session_key = sp.getString("session_key", session_key);
		return session_key;
	}
	
	//存储新的好友请求数目
	public static void saveNewFriendNum(Context context, int NewFriendNum) {
		// Same cache-then-commit order as saveNewNotifyNum, under the key "newFriendNum".
		newFriendNum = NewFriendNum;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newFriendNum", newFriendNum);
		editor.commit();
	}
	/**
	 * Same lazy reload as getNewNotifyNum: the file is consulted only while the cached count is 0.
	 */
	public static int getNewFriendNum(Context context) {
		if (newFriendNum == 0) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			newFriendNum = sp.getInt("newFriendNum", newFriendNum);
		}
		return newFriendNum;
	}
	
	/**
	 * 格式化电话号码，去掉"-"和常见拨号前缀
	 * @param number
	 * @return
	 */
	public static String formatNumber(String number) {
		// Null and empty input return null rather than "", so callers must check the result before
		// using it.
		if (number == null || number.length() == 0) {
			return null;
		}
		// Hyphens are removed first, so a prefix broken up by hyphens still matches. For example,
		// "+86-138-0000-0000" becomes "+8613800000000" and then "13800000000". Spaces and other
		// separators are kept.
		String returnStr = number.replaceAll("-", "");
		// At most one prefix is removed, tested in this order. "+86" drops three characters and
		// each five-digit prefix drops five, so "1795113800000000" becomes "13800000000".
		if (returnStr.startsWith("+86")) {
			returnStr = returnStr.substring(3);
		} else if (returnStr.startsWith("17951")) {
			returnStr = returnStr.substring(5);
		} else if (returnStr.startsWith("12593")) {
			returnStr = returnStr.substring(5);
		} else if (returnStr.startsWith("17911")) {
			returnStr = returnStr.substring(5);
		} else if (returnStr.startsWith("17900")) {
			returnStr = returnStr.substring(5);
		}
		return returnStr;
	}
	
	/**
	 * 获取首字母（大写），非字母返回#
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatAlpha(String str) {
		// Null, empty or whitespace-only input maps to "#".
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		// Takes the first character after trimming, so leading spaces are skipped: "  bob" yields
		// 'b'.
		char c = str.trim().substring(0, 1).charAt(0);
		// The pattern accepts only ASCII letters, so a digit, punctuation or a CJK character
		// yields "#". A letter is upper-cased, turning "bob" into "B". The pattern is compiled
		// again on every call.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		}
		return "#";
	}
	
	/**
	 * 计算百分比
	 */
	public static int getPercent(float num1, float num2) {
		// Float division, then rounding to the nearest whole percent: (1, 3) gives 0.333 × 100 =
		// 33.3, which returns 33. A zero divisor gives Infinity for a positive dividend, which
		// Math.round turns into Integer.MAX_VALUE. 0 divided by 0 gives NaN, which rounds to 0.
		float num = num1 / num2;
		return Math.round(num * 100f);
	}
	
	public static void setLayoutHeightPoint(View rl, float point, DisplayMetrics dm, int disparity) {
		int widthScale = dm.widthPixels / 480;
		// heightPixels is divided by 160 in integer arithmetic before anything else, so the
		// remainder is dropped: 1920 gives 12.
		int screenHeight = dm.heightPixels / 160;
		float den = dm.density;
		// Height is (screenHeight / density − disparity / density) × point, rounded. With
		// heightPixels 1920, density 3, disparity 6 and point 10, this is (4.0 − 2.0) × 10 = 20
		// pixels.
		int height = Math.round((screenHeight / den - disparity / den) * point);
		// The width fills the parent. The params are LinearLayout params, matching a view placed
		// in a LinearLayout.
		rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}
	
	public static void setNoticeImageParams(View rl, DisplayMetrics dm, int width, int top, int bottom, int left,
			int right) {
		// The height is width / 3 in integer arithmetic, so Math.round receives an int that is
		// already truncated: 900 gives 300 and 1000 gives 333. The four margins are applied in
		// pixels as given.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Math.round(width / 3));
		params.topMargin = top;
		params.bottomMargin = bottom;
		params.leftMargin = left;
		params.rightMargin = right;
		rl.setLayoutParams(params);
	}
	
	/**
	 * Sets an absolute size in pixels: the full screen width from the display metrics and the
	 * given height, again as LinearLayout params.
	 */
	public static void setLayoutHeightPoint(View rl, int height, DisplayMetrics dm) {
		int screenWidth = dm.widthPixels;
		rl.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
	}
	
	/**
	 * 判断邮箱格式
	 */
	public static boolean isEmail(String email) {
		Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = emailer.matcher(email);
		return m.matches();
	}
	
	/**
	 * 单个数字或小写字母时返回false
	 */
	public static boolean isKeywordType(String keyword) {
		// Only a one-character keyword (after trimming) can be rejected, and only when it is a
		// digit or a lowercase letter. " 5 " and "a" give false, while "A", "ab" and "" give true.
		// A null keyword throws at trim.
		if (keyword.trim().length() == 1) {
			char[] cs = keyword.trim().toCharArray();
			if (Character.isDigit(cs[0]) || Character.isLowerCase(cs[0])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断手机号格式
	 */
	public static boolean isMobileNum(String mobiles) {
		// Accepts exactly eleven digits: a three-digit start of 13x, 14x, 15x, 18x or exactly 170,
		// followed by eight digits. "13912345678" passes. "17112345678" fails, and so does a
		// number still carrying "+86"; formatNumber can strip that prefix first.
		Pattern p = Pattern.compile("^((13[0-9])|170|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * 判断电话号码格式
	 */
	public static boolean isPhoneNum(String mobiles) {
		// Under matches(), the whole input must be one of these: 10 to 15 bare digits, or a 7 to 8
		// digit number. The second form may have a 3 to 4 digit area code and hyphen before it,
		// and a hyphen plus a 1 to 4 digit extension after it. "010-12345678" and
		// "010-12345678-123" pass; "12345" fails.
		Pattern p = Pattern.compile("((\\d{10,15})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * 判断密码格式（6-18位数字、字母、下划线）
	 */
	public static boolean isPassWord(String pass) {
		// "abc_12" passes. "abc-12" fails because of the hyphen, and "abc12" fails for having only
		// five characters.
		Pattern p = Pattern.compile("^[\\d_a-zA-Z]{6,18}$");
		Matcher m = p.matcher(pass);
		return m.matches();
	}
	
	/**
	 * 判断验证码格式（4-6位数字）
	 */
	public static boolean isPhoneCode(String phoneCode) {
		// "1234" and "123456" pass; "123" and "12a4" fail.
		Pattern p = Pattern.compile("^[\\d]{4,6}$");
		Matcher m = p.matcher(phoneCode);
		return m.matches();
	}
	
	/**
	 * The "^" binds only to the first alternative, but matches() anchors both ends anyway.
	 * Accepted inputs are a nonzero integer part with a dot ("1.5", "10.") or "0." followed by at
	 * least one nonzero digit ("0.05"). "5", "0.0", ".5" and "01.5" fail.
	 */
	public static boolean isFloatCode(String phoneCode) {
		Pattern p = Pattern.compile("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*");
		Matcher m = p.matcher(phoneCode);
		return m.matches();
	}
	
	public static boolean isIntegerCode(String phoneCode) {
		// Positive integers with no leading zero and no length limit. "42" passes, while "0" and
		// "007" fail. A passing string may still be too large for Integer.parseInt.
		Pattern p = Pattern.compile("^[1-9]\\d*");
		Matcher m = p.matcher(phoneCode);
		return m.matches();
	}
	
	public static boolean isLable(String phoneCode) {
		Pattern p = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]{0,12}$");
		Matcher m = p.matcher(phoneCode);
		return m.matches();
	}
	
	public static void notifyUpdateReceive(Context context, Intent intent) {
		// Sends the intent unchanged as an ordinary broadcast, so the caller must already have set
		// its action and extras.
		context.sendBroadcast(intent);
	}
	
	/**
	 * 登陆信息
	 */
	private static String user_zhucema = "";
	/**
	 * Cached copies of stored values. Each starts as "" and changes through its save method or
	 * through a getter's reread.
	 */
	private static String user_id = "";
	private static String user_name = "";
	private static String user_head = "";
	private static String session_key = "";
	private static String user_num = "";
	private static String user_type = "";
	/**
	 * Public codes kept as strings, so compare them with equals rather than ==.
	 */
	public static final String SCORE_SHARE = "1";
	public static final String SCORE_BUY = "2";
	public static final String SCORE_SIGN = "3";
	/**
	 * Cached copy of the "token" key. saveToken stores "" for null or empty input.
	 */
	private static String stoken = "";
	private static String versionCode = "";
	private static String versionContent = "";
	private static String versionUrl = "";
	
	/**
	 * 首页广告数据
	 */
	private static String adImageUrl = "";
	private static String adDetailTitle = "";
	private static String adDetailUrl= "";
	/**
	 * 搜索
	 */
	private static String search = "";
	private static String searchdoctor = "";
	private static String peoplesearch = "";
	/**
	 * Counters whose save methods clamp negative values to zero before storing.
	 */
	private static int yuyue_count = 0;
	private static int book_count = 0;
	private static int message_count = 0;
	private static String longitude = "";
	private static String latitude = "";
	private static String tab_num = "";
	private static String new_message = "";
	private static String new_time = "";
	/**
	 * Default for the "is_new" key, so getIsNew returns true until saveIsNew stores something
	 * else.
	 */
	private static boolean is_new = true;
	
	/**
	 * Defaults used while "user_tuisong" and "Is_voice" are missing: push off, voice on.
	 */
	private static boolean is_push = false;
	private static boolean IsVoice = true;
	
	/**
	 * 选择的城市
	 * 用于首页地图
	 */
	private static String selected_city = null;
	
	/**
	 * Null here means "not loaded". The getters for these city fields read the file only while the
	 * field is null. Saving null removes the key, because SharedPreferences treats a null string
	 * as a removal.
	 */
	private static String selected_cityid = null;
	private static String local_cityid = null;
	
	/**
	 * 选择的城市
	 * 用于首页地图外的其他界面
	 */
	private static String selected_city_nothome = null;
	
	private static String selected_cityid_nothome = null;
	
	/**
	 * getRegisterType rereads the file only while register_type is blank, and getForgetType only
	 * while forget_type is null. With these "1" defaults, both return the cached value.
	 */
	private static String register_type = "1";
	private static String forget_type = "1";
	
	//点击邮箱注册用户许可协议
	private static String phone_register_agree = "2";
	/**
	 * Both agreement fields start as "2", and their getters reread the file only while the field
	 * is null.
	 */
	private static String email_register_agree = "2";
	
  	/**
  	 * group_update starts as null and its getter tests for null. friend_update starts as "" and
  	 * its getter tests with isEmpty.
  	 */
  	private static String group_update=null;
  	private static String friend_update="";

  	/**
  	 * Refresh flags. Their getters reread the file on every call, so a value committed anywhere is
  	 * seen at the next get.
  	 */
  	private static boolean is_refresh_friendlist = false;
  	private static boolean is_refresh_messagelist = false;
  	private static boolean is_refresh_temporary = false;
  	private static boolean is_refresh_newfriend = false;
	/**
	 * Cached "MyFriendGroup_id" value, reread while blank.
	 */
	private static String MyFriendGroup_id="";
	/**
	 * Intent action strings. A sender and its receivers must use the same constant for a broadcast
	 * to reach them.
	 */
	public static final String UPDATE_RECEIVE = "update_receive";
	public static final String MESSAGE_RECEIVE = "message_receive";
	public static final String LOGIN_RECEIVE = "login_receive";
	public static final String LOGOUT_RECEIVE= "logout_receive";
	public static final String REGISTER_RECEIVE = "register_receive";
	public static final String ICON_RECEIVE = "icon_receive";
	public static final String CLOSE_RECEIVE= "close_receive";
	public static final String CLOSE_RECEIVE2= "close_receive2";
	
	public static final int ERROR_DOWN_FAILE = 104;
	public static final int ERROR_DOWN_SD  = 106;	
	
	//是否震动
	private static boolean IsShock = false;
	
	private static boolean isTuisong = false;
	//手机推送新朋友
	private static boolean isTuisongNewFriend = false;
	//手机推送好友更新
	private static boolean isTuisongFriend = false;
	//手机推送好友消息
	private static boolean isTuisongFriendMessage = false;
	//手机推送临时消息
	private static boolean isTuisongTemporaryMessage = false;
	
	//手机推送过来的新朋友数目
	private static int newFriendNum = 0;
	//手机推送过来的系统消息数目
	private static int newNotifyNum = 0;
	
	//用户头像链接
	private static String head_url = "";
	
	/**
	 * Cached "register_go" value, reread by getRegisterGo while blank.
	 */
	private static String register_go = "";
	
	/**
	 * Sets the cache, then stores under "new_time". commit blocks until the write finishes.
	 */
	public static void saveNewTime(Context context, String newTime) {
		new_time = newTime;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("new_time", newTime);
		editor.commit();
	}
	
	/**
	 * Rereads only while the cache is blank by isEmpty, so a saved whitespace-only value is also
	 * reread each time.
	 */
	public static String getNewTime(Context context) {
		if (isEmpty(new_time)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			new_time = sp.getString("new_time", new_time);
		}
		return new_time;
	}
	
	/**
	 * Same cache-then-commit pattern under "new_message", read lazily by getNewMessage.
	 */
	public static void saveNewMessage(Context context, String newMessage) {
		new_message = newMessage;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("new_message", newMessage);
		editor.commit();
	}
	
	public static String getNewMessage(Context context) {
		if (isEmpty(new_message)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			new_message = sp.getString("new_message", new_message);
		}
		return new_message;
	}
	
	//是否刷新好友请求界面
	private static boolean is_refreshfriend = false;
	private static boolean is_refreshmessage = false;	
	//是否其它设备登陆
	private static boolean is_loginOtherDevice = false;
	private static String loginOtherDevice_time = "";
	
	/**
	 * Public, non-final values shared across the process. Any caller can overwrite them, and every
	 * other reader sees the change.
	 */
	public static String shareTitle = "";
	public static String shareContent = "";
	public static String shareImageUrl = "";
	public static boolean hxToast = false;
	public static boolean isFirstLogin = false;
	public static String shareimage = "http://app.example/public/fenxiang/fenxiangAppIcon.png";
	
	/**
	 * The key is "Is_shock" with a capital I. The file is reread on every call, and the field only
	 * supplies the default.
	 */
	public static boolean getIsShock(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		IsShock = sp.getBoolean("Is_shock", IsShock);
		return IsShock;
	}
	public static void saveIsShock(Context context, boolean shock) {
		IsShock = shock;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("Is_shock", IsShock);
		editor.commit();
	}
	/**
	 * Stores user_num under "isnum", which getIsNum reads back.
	 */
	public static void saveIsNum(Context context, String num) {
		user_num = num;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("isnum", user_num);
		editor.commit();
	}
	public static String getIsNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		user_num = sp.getString("isnum", user_num);
		return user_num;
	}
	/**
	 * Stores under the plain key "type", which gettype reads back.
	 */
	public static void savetype(Context context, String num) {
		user_type = num;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("type", user_type);
		editor.commit();
	}
	public static String gettype(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		user_type = sp.getString("type", user_type);
		return user_type;
	}
	/**
	 * Push flags. Each save/get pair shares a key spelled the same as its field.
	 */
	public static void saveIsTuiSongNewFriend(Context context, boolean isTuiSongNewFriend) {
		isTuisongNewFriend = isTuiSongNewFriend;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isTuisongNewFriend", isTuisongNewFriend);
		editor.commit();
	}
	/**
	 * Rereads every call, so the file value wins over the cache.
	 */
	public static boolean getIsTuiSongNewFriend(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		isTuisongNewFriend = sp.getBoolean("isTuisongNewFriend", isTuisongNewFriend);
		return isTuisongNewFriend;
	}
	public static void saveIsTuiSongFriend(Context context, boolean IsTuiSongFriend) {
		isTuisongFriend = IsTuiSongFriend;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isTuisongFriend", isTuisongFriend);
		editor.commit();
	}
	public static boolean getIsTuiSongFriend(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		isTuisongFriend = sp.getBoolean("isTuisongFriend", isTuisongFriend);
		return isTuisongFriend;
	}
	public static void saveIsTuiSongFriendMessage(Context context, boolean IsTuiSongFriendMessage) {
		isTuisongFriendMessage = IsTuiSongFriendMessage;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isTuisongFriendMessage", isTuisongFriendMessage);
		editor.commit();
	}
	public static boolean getIsTuiSongFriendMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		isTuisongFriendMessage = sp.getBoolean("isTuisongFriendMessage", isTuisongFriendMessage);
		return isTuisongFriendMessage;
	}
	public static void saveIsTuiSongTemporaryMessage(Context context, boolean IsTuiSongTemporaryMessage) {
		isTuisongTemporaryMessage = IsTuiSongTemporaryMessage;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isTuisongTemporaryMessage", isTuisongTemporaryMessage);
		editor.commit();
	}
	public static boolean getIsTuiSongTemporaryMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		isTuisongTemporaryMessage = sp.getBoolean("isTuisongTemporaryMessage", isTuisongTemporaryMessage);
		return isTuisongTemporaryMessage;
	}
	
	public static void saveIsRefreshNewFriend(Context context, boolean IsRefreshNewFriend) {
		is_refresh_newfriend = IsRefreshNewFriend;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refresh_newfriend", is_refresh_newfriend);
		editor.commit();
	}
	public static boolean getIsRefreshNewFriend(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refresh_newfriend = sp.getBoolean("is_refresh_newfriend", is_refresh_newfriend);
		return is_refresh_newfriend;
	}
	public static void saveIsRefreshTemporary(Context context, boolean isRefreshTemporary) {
		is_refresh_temporary = isRefreshTemporary;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refresh_temporary", is_refresh_temporary);
		editor.commit();
	}
	public static boolean getIsRefreshTemporary(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refresh_temporary = sp.getBoolean("is_refresh_temporary", is_refresh_temporary);
		return is_refresh_temporary;
	}
	//保存刷新消息列表状态
	public static void saveIsRefreshMessageList(Context context, boolean isRefreshMessageList) {
		is_refresh_messagelist = isRefreshMessageList;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refresh_messagelist", is_refresh_messagelist);
		editor.commit();
	}
	//获取刷新消息列表状态
	public static boolean getIsRefreshMessageList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refresh_messagelist = sp.getBoolean("is_refresh_messagelist", is_refresh_messagelist);
		return is_refresh_messagelist;
	}
	public static void saveIsLoginOtherDevice(Context context, boolean IsLoginOtherDevice) {
		is_loginOtherDevice = IsLoginOtherDevice;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_loginOtherDevice", is_loginOtherDevice);
		editor.commit();
	}
	public static boolean getIsLoginOtherDevice(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_loginOtherDevice = sp.getBoolean("is_loginOtherDevice", is_loginOtherDevice);
		return is_loginOtherDevice;
	}
	
	
	public static void saveIsRefreshMessage(Context context, boolean IsRefreshMessage) {
		is_refreshmessage = IsRefreshMessage;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refreshmessage", is_refreshmessage);
		editor.commit();
	}
	public static boolean getIsRefreshMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refreshmessage = sp.getBoolean("is_refreshmessage", is_refreshmessage);
		return is_refreshmessage;
	}
	public static void saveIsRefreshFriend(Context context, boolean IsRefreshFriend) {
		is_refreshfriend = IsRefreshFriend;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refreshfriend", is_refreshfriend);
		editor.commit();
	}
	public static boolean getIsRefreshFriend(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refreshfriend = sp.getBoolean("is_refreshfriend", is_refreshfriend);
		return is_refreshfriend;
	}
	
	private static boolean is_login = false;
	private static boolean is_Check = false;
	private static boolean is_Third = false;
	/**
	 * Writes "is_login". getIsLogin rereads it on every call.
	 */
	public static void saveIsLogin(Context context, boolean islogin) {
		is_login = islogin;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_login", is_login);
		editor.commit();
	}
	/**
	 * Writes "is_Third". The value is read back by getIsThirdCheck, not by a getter named after
	 * this method.
	 */
	public static void saveIsThirdLogin(Context context, boolean islogin) {
		is_Third = islogin;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_Third", is_Third);
		editor.commit();
	}
	/**
	 * Pairs with saveIsCheck below through the "is_Check" key.
	 */
	public static boolean getIsCheck(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);
		is_Check = sp.getBoolean("is_Check", is_Check);
		return is_Check;
	}
	public static boolean getIsThirdCheck(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
				Context.MODE_PRIVATE);
		is_Third = sp.getBoolean("is_Third", is_Third);
		return is_Third;
	}
	public static void saveIsCheck(Context context, boolean isCheck) {
		is_Check = isCheck;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_Check", is_Check);
		editor.commit();
	}
	public static boolean getIsLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_login = sp.getBoolean("is_login", is_login);
		return is_login;
	}
	//保存刷新好友列表状态
	public static void saveIsRefreshFriendList(Context context, boolean isRefreshFriendList) {
		is_refresh_friendlist = isRefreshFriendList;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_refresh_friendlist", is_refresh_friendlist);
		editor.commit();
	}
	//获取刷新好友列表状态
	public static boolean getIsRefreshFriendList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_refresh_friendlist = sp.getBoolean("is_refresh_friendlist", is_refresh_friendlist);
		return is_refresh_friendlist;
	}
	/**
	 * Cache for the "class_id" key. It is written by saveSearchString and read by getSearchString.
	 */
	private static String class_id=null;
	public static void saveSearchString(Context context, String classid) {
		class_id = classid;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("class_id", class_id);
		editor.commit();
	}
	/**
	 * Rereads only while the cache is null, so a cached "" counts as loaded.
	 */
	public static String getSearchString(Context context) {
		if (class_id== null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			class_id = sp.getString("class_id", class_id);
		}
		return class_id;
	}
	/**
	 * Pairs with getMyFriendGroupId further down, which rereads while the cache is blank.
	 */
	public static void saveMyFriendGroupId(Context context, String MyFriendGroupId) {
		MyFriendGroup_id = MyFriendGroupId;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("MyFriendGroup_id", MyFriendGroupId);
		editor.commit();
	}

	/**
	 * Converts epoch seconds to the "MM月dd日" pattern in the default time zone.
	 */
	public static String times(String time) {  
	    SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日");  
	    // The parsed Long is discarded. The call's only effect is to throw NumberFormatException
	    // for a non-numeric string.
	    Long.valueOf(time);  
	    // Integer.parseInt limits the input to the int range, so a second count above 2147483647
	    // throws. The multiplication by 1000L is done in long arithmetic and does not overflow.
	    int i = Integer.parseInt(time);  
	    String times = sdr.format(new Date( i * 1000L));  
	    return times;  
	}
	
	/**
	 * Parses "yyyy-MM-dd" in the default time zone and returns epoch seconds as a string, or null
	 * when parsing fails.
	 */
	public static String dataOne(String time) {  
	    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  
	    String times = null;  
	    try {  
	        Date date = sdr.parse(time);  
	        long l = date.getTime();  
	        // Keeping the first ten digits of the millisecond value equals dividing by 1000 only
	        // while that value has exactly thirteen digits. A shorter value gives a different
	        // number or throws.
	        times = String.valueOf(l).substring(0, 10);
	        Log.d("--444444---", times);
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return times;  
	}
	
	/**
	 * Same conversion for "yyyy-MM-dd HH:mm", with the same null on failure and the same ten-digit
	 * truncation.
	 */
	public static String timeOne(String time) {  
	    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);  
	    String times = null;  
	    try {  
	        Date date = sdr.parse(time);  
	        long l = date.getTime();  
	        times = String.valueOf(l).substring(0, 10);
	        Log.d("--444444---", times);
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return times;  
	}
	
	public static String timeTwo(String time) {  
	    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd \u5468WW HH:mm", Locale.CHINA);  
	    String times = null;  
	    try {  
	        Date date = sdr.parse(time);  
	        long l = date.getTime();  
	        times = String.valueOf(l).substring(0, 10);
	        Log.d("--444444---", times);
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return times;  
	}
	/**
	 * Epoch seconds to "yyyy-MM-dd HH:mm:ss" in the default locale and time zone, with the same
	 * int-range limit as times.
	 */
	public static String timet(String time) {  
	    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    Long.valueOf(time);  
	    int i = Integer.parseInt(time);  
	    String times = sdr.format(new Date( i * 1000L));  
	    return times;  
	}
	public static String getMyFriendGroupId(Context context) {
		// Rereads the key written by saveMyFriendGroupId while the cache is blank by isEmpty.
		if (isEmpty(MyFriendGroup_id)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			MyFriendGroup_id = sp.getString("MyFriendGroup_id", MyFriendGroup_id);
		}
		return MyFriendGroup_id;
	}
	/**
	 * The key has a trailing underscore: "friend_update_".
	 */
	public static void saveFriendUpdate(Context context, String FriendUpdate) {
		friend_update = FriendUpdate;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("friend_update_", FriendUpdate);
		editor.commit();
	}
	/**
	 * Rereads while the cache is blank by isEmpty, unlike getGroupUadate, which rereads only while
	 * its cache is null.
	 */
	public static String getFriendUadate(Context context) {
		if (isEmpty(friend_update)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			friend_update = sp.getString("friend_update_", friend_update);
		}
		return friend_update;
	}
	/**
	 * Stores under "group_update_". Saving null removes the key and leaves the cache null, so the
	 * next get rereads.
	 */
	public static void saveGroupUpdate(Context context, String groupUpdate) {
		group_update = groupUpdate;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("group_update_", groupUpdate);
		editor.commit();
	}
	
	public static String getGroupUadate(Context context) {
		if (group_update == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			group_update = sp.getString("group_update_", group_update);
		}
		return group_update;
	}
	/**
	 * Stores the selected city id. A null id removes the key.
	 */
	public static void saveSelectedCityId(Context context, String cityid) {
		selected_cityid = cityid;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selected_cityid", cityid);
		editor.commit();
	}
	
	/**
	 * Rereads only while the cache is null. After the first non-null load, changes to the file
	 * made outside these methods are not seen.
	 */
	public static String getSelectedCityId(Context context) {
		if (selected_cityid == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			selected_cityid = sp.getString("selected_cityid", selected_cityid);
		}
		return selected_cityid;
	}
	/**
	 * Kept apart from the selected city under its own "local_cityid" key, with the same
	 * null-triggered reload.
	 */
	public static void saveLocalCityId(Context context, String cityid) {
		local_cityid = cityid;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("local_cityid", cityid);
		editor.commit();
	}
	public static String getLocalCityId(Context context) {
		if (local_cityid == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			local_cityid = sp.getString("local_cityid", local_cityid);
		}
		return local_cityid;
	}
	public static void saveSelectedCity(Context context, String city) {
		selected_city = city;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selected_city", city);
		editor.commit();
	}
	
	public static String getSelectedCity(Context context) {
		if (selected_city == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			selected_city = sp.getString("selected_city", selected_city);
		}
		return selected_city;
	}
	
	//非首页地图选择城市
	public static void saveSelectedCityIdNotHome(Context context, String cityid) {
		selected_cityid_nothome = cityid;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selected_cityid_nothome", cityid);
		editor.commit();
	}
	/**
	 * Same null-triggered reload as getSelectedCityId, on the key with the "_nothome" suffix.
	 */
	public static String getSelectedCityIdNotHome(Context context) {
		if (selected_cityid_nothome == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			selected_cityid_nothome = sp.getString("selected_cityid_nothome", selected_cityid_nothome);
		}
		return selected_cityid_nothome;
	}
	public static void saveSelectedCityNotHome(Context context, String city) {
		selected_city_nothome = city;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selected_city_nothome", city);
		editor.commit();
	}
	public static String getSelectedCityNotHome(Context context) {
		if (selected_city_nothome == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			selected_city_nothome = sp.getString("selected_city_nothome", selected_city_nothome);
		}
		return selected_city_nothome;
	}
	//保存点击邮箱注册用户许可协议
	public static void saveEmailRegisterAgree(Context context, String emailRegisterAgree) {
		email_register_agree = emailRegisterAgree;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("email_register_agree", emailRegisterAgree);
		editor.commit();
	}
	
	//获取点击邮箱注册用户许可协议
	public static String getEmailRegisterAgree(Context context) {
		// Rereads only while the cache is null. Because the field starts as "2", the cached string
		// is returned until it becomes null.
		if (email_register_agree == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			email_register_agree = sp.getString("email_register_agree", email_register_agree);
		}
		return email_register_agree;
	}
	//保存点击手机注册用户许可协议
	public static void savePhoneRegisterAgree(Context context, String phoneRegisterAgree) {
		phone_register_agree = phoneRegisterAgree;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("phone_register_agree", phoneRegisterAgree);
		editor.commit();
	}
	
	//获取点击手机注册用户许可协议
	public static String getPhoneRegisterAgree(Context context) {
		if (phone_register_agree == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			phone_register_agree = sp.getString("phone_register_agree", phone_register_agree);
		}
		return phone_register_agree;
	}
	
	/**
	 * 保存找回密码类型
	 */
	public static void saveForgetType(Context context, String forgetType) {
		forget_type = forgetType;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("forget_type", forgetType);
		editor.commit();
	}
	/**
	 * 获取找回密码类型
	 */
	public static String getForgetType(Context context) {
		if (forget_type == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			forget_type = sp.getString("forget_type", forget_type);
		}
		return forget_type;
	}
	
	/**
	 * 保存用户头像链接
	 */
	 
	public static void saveHeadUrl(Context context, String HeadUrl) {
		// Stores under "head_url", a different key from the "user_head" key used by saveUserHead.
		head_url = HeadUrl;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("head_url", HeadUrl);
		editor.commit();
	}
	/**
	 * 获取用户头像链接
	 */
	public static String getHeadUrl(Context context) {
		// Rereads "head_url" while the cache is blank.
		if (isEmpty(head_url)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			head_url = sp.getString("head_url", head_url);
		}
		return head_url;
	}
	
	
	
	/**
	 * 保存注册类型
	 */
	public static void saveRegisterType(Context context, String registerType) {
		register_type = registerType;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("register_type", registerType);
		editor.commit();
	}
	/**
	 * 获取注册类型
	 */
	public static String getRegisterType(Context context) {
		// Rereads while the cache is blank. With the starting value "1", the cached value is
		// returned.
		if (isEmpty(register_type)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			register_type = sp.getString("register_type", register_type);
		}
		return register_type;
	}
	
	
	/**
	 * Stores under "is_new" after setting the cache.
	 */
	public static void saveIsNew(Context context, boolean isNew) {
		is_new = isNew;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_new", isNew);
		editor.commit();
	}
	/**
	 * Rereads on every call. A missing key yields the cached value, which is true at start.
	 */
	public static boolean getIsNew(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		is_new = sp.getBoolean("is_new", is_new);
		return is_new;
	}
	
	
	/**
	 * Stores under "register_go", which getRegisterGo reads lazily.
	 */
	public static void saveRegisterGo(Context context, String RegisterGo) {
		register_go = RegisterGo;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("register_go", RegisterGo);
		editor.commit();
	}
	
	public static String getRegisterGo(Context context) {
		if (isEmpty(register_go)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			register_go = sp.getString("register_go", register_go);
		}
		return register_go;
	}	
	
	
	
	
	
	/**
	 * 保存初始化数据
	 * @param context
	 * @param bean
	 */
	public static void saveinit(Context context, Configbean bean) {
		// Keeps the bean in memory, then stores fastjson's JSON text for it. Prefixing "" to the
		// object that JSON.toJSON returns turns that object into its JSON string.
		configbean = bean;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String string = "" + JSON.toJSON(configbean);
		editor.putString("configbean", string);
		editor.commit();
	}

	/**
	 * Returns the stored JSON text, or "" when saveinit has never run. The caller must parse it
	 * back into a Configbean.
	 */
	public static String getinit(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);
		String string = "";
		return sp.getString("configbean", string);
	}

	
	/**
	 * 保存登陆名字
	 * @param context
	 * @param userName
	 */
	public static void saveUserName(Context context, String userName) {
		// Stores under "user_name" after setting the cache.
		user_name = userName;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_name", user_name);
		editor.commit();
	}
	
	public static String getUserName(Context context) {
		// Rereads "user_name" while the cache is blank.
		if (isEmpty(user_name)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			user_name = sp.getString("user_name", user_name);
		}
		return user_name;
	}
	
	/**
	 * 保存登陆头像
	 * @param context
	 * @param userHead
	 */
	public static void saveUserHead(Context context, String userHead) {
		user_head = userHead;
		// Null is stored as "", so the save always writes a string rather than removing the key.
		if (user_head == null) {
			user_head = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_head", user_head);
		editor.commit();
	}
	
	public static String getUserHead(Context context) {
		if (isEmpty(user_head)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			user_head = sp.getString("user_head", user_head);
		}
		return user_head;
	}
	
	/**保存定位经度*/
	public static void savelongitude(Context context, String longitudeS) {
		// Coordinates are stored as strings under "longitude". The getter rereads the key on every
		// call.
		longitude = longitudeS;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("longitude", longitude);
		editor.commit();
	}
	/**获取定位经度*/
	public static String getlongitude(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		longitude = sp.getString("longitude", longitude);
		return longitude;
	}
	
	/**保存定位纬度*/
	public static void saveLatitude(Context context, String latitudeS) {
		latitude = latitudeS;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("latitude", latitude);
		editor.commit();
	}
	/**获取定位纬度*/
	public static String getLatitude(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		latitude = sp.getString("latitude", latitude);
		return latitude;
	}
	
	/**
	 * 保存zhucema
	 * @param context
	 * @param userZhucema
	 */
	public static void saveZhucema(Context context, String userZhucema) {
		user_zhucema = userZhucema;
		// Null and "" are both stored as "", so the key stays present after a save.
		if (user_zhucema == null || user_zhucema.length() == 0) {
			user_zhucema = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_zhucema", user_zhucema);
		editor.commit();
	}
	
	/**
	 * 获取zhucema
	 * @param context
	 * @return
	 */
	public static String getZhucema(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Always rereads, falling back to the cached value when the key is missing.
		user_zhucema = sp.getString("user_zhucema", user_zhucema);
		return user_zhucema;
	}
	/**
	 * 保存用户id
	 * @param context
	 * @param userId
	 */
	public static void saveUserId(Context context, String userId) {
		user_id = userId;
		// Same null-to-"" rule as saveZhucema, under "user_id".
		if (user_id == null || user_id.length() == 0) {
			user_id = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("user_id", user_id);
		editor.commit();
	}
	
	/**
	 * 获取用户id
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Always rereads. Once delUid has removed the key, the getString default is the cached
		// user_id, which delUid does not clear.
		user_id = sp.getString("user_id", user_id);
		return user_id;
	}
	
	public static void savePass(Context context, String password) {
		pass = password;
		// Null becomes "", stored under "password".
		if (pass == null || pass.length() == 0) {
			pass = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", pass);
		editor.commit();
	}

	public static String getPass(Context context) {
		// Rereads "password" while the cache is blank.
		if (isEmpty(pass)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			pass = sp.getString("password", pass);
		}
		return pass;
	}
	public static void saveAdd(Context context, String password) {
		// Stores under the key "addres".
		add = password;
		if (add == null || add.length() == 0) {
			add = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("addres", add);
		editor.commit();
	}

	public static String getAdd(Context context) {
		if (isEmpty(add)) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
			add = sp.getString("addres", add);
		}
		return add;
	}
	
	/**
	 * 保存推送状态
	 * @param context
	 * @param tuisong
	 */
	public static void saveIsPush(Context context, boolean tuisong) {
		is_push = tuisong;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Writes "user_tuisong", the key getIsPush reads.
		editor.putBoolean("user_tuisong", is_push);
		editor.commit();
	}
	/**
	 * 保存token
	 * @param context
	 * @param token
	 */
	public static void saveToken(Context context, String token) {
		stoken = token;
		// Null becomes "", stored under "token". getToken rereads the key on every call.
		if (stoken == null || stoken.length() == 0) {
			stoken = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", stoken);
		editor.commit();
	}

	/**
	 * 获取token
	 * @param context
	 * @return token
	 */
	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		stoken = sp.getString("token", stoken);
		return stoken;
	}
	
	
	
	
	
	

	/**
	 * 保存最新版本号
	 * @param context
	 * @param code
	 */
	public static void saveVersionCode(Context context, String code) {
		versionCode = code;
		if (versionCode == null || versionCode.length() == 0) {
			versionCode = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("versionCode", versionCode);
		editor.commit();
	}
	
	public static String getVersionUrl(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);
		// Always rereads "versionUrl". The static field is only the fallback default and is
		// refreshed here.
		versionUrl = sp.getString("versionUrl", versionUrl);
		return versionUrl;
	}
	
	public static void saveVersionUrl(Context context, String versionUrl) {
		
		// The parameter has the same name as the static field and hides it. This method changes
		// and stores only the parameter; the field is updated by getVersionUrl's reread.
		if (versionUrl == null || versionUrl.length() == 0) {
			versionUrl = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("versionUrl", versionUrl);
		editor.commit();
	}
	
	/**
	 * 获取最新版本号
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Always rereads "versionCode", defaulting to the cached value.
		versionCode = sp.getString("versionCode", versionCode);
		return versionCode;
	}

	/**
	 * 保存最新版本内容
	 * @param context
	 * @param content
	 */
	public static void saveVersionContent(Context context, String content) {
		versionContent = content;
		if (versionContent == null || versionContent.length() == 0) {
			versionContent = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("versionContent", versionContent);
		editor.commit();
	}

	/**
	 * 获取最新版本内容
	 * @param context
	 * @return
	 */
	public static String getVersionContent(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		versionContent = sp.getString("versionContent", versionContent);
		return versionContent;
	}
	/**广告页链接*/
	 
	public static void saveADImageUrl(Context context, String url) {
		// Null becomes "" for each of the advertisement values. Their getters reread on every
		// call.
		adImageUrl = url;
		if (adImageUrl == null || adImageUrl.length() == 0) {
			adImageUrl = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("adImageUrl", adImageUrl);
		editor.commit();
	}
	/**广告页链接*/
	public static String getADImageUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		adImageUrl = sp.getString("adImageUrl", adImageUrl);
		return adImageUrl;
	}
	/**广告详情页标题*/
	public static void saveADDetailTitle(Context context, String title) {
		adDetailTitle = title;
		if (adDetailTitle == null || adDetailTitle.length() == 0) {
			adDetailTitle = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("adDetailTitle", adDetailTitle);
		editor.commit();
	}
	/**广告详情页标题*/
	public static String getADDetailTitle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		adDetailTitle = sp.getString("adDetailTitle", adDetailTitle);
		return adDetailTitle;
	}
	/**广告详情页链接*/
	public static void saveADDetailUrl(Context context, String url) {
		adDetailUrl = url;
		if (adDetailUrl == null || adDetailUrl.length() == 0) {
			adDetailUrl = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("adDetailUrl", adDetailUrl);
		editor.commit();
	}
	/**广告详情页链接*/
	public static String getADDetailUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		adDetailUrl = sp.getString("adDetailUrl", adDetailUrl);
		return adDetailUrl;
	}
	/**
	 * 保存医院医生搜索信息
	 * @param context
	 * @param searchdoctor
	 */
	public static void saveSearchdoctor(Context context, String searchdoctor) {
		// The parameter hides the static field, so only the stored key changes here.
		// getSearchdoctor copies the value into the field on its next read.
		if (searchdoctor == null || searchdoctor.length() == 0) {
			searchdoctor = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("searchdoctor", searchdoctor);
		editor.commit();
	}
	
	/**
	 * 获取医院医生搜索信息
	 * @param context
	 * @return
	 */
	public static String getSearchdoctor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		searchdoctor = sp.getString("searchdoctor", searchdoctor);
		return searchdoctor;
	}
	
	/**
	 * 保存搜索信息
	 * @param context
	 * @param search
	 */
	public static void saveSearch(Context context, String search) {
		// Same hidden-field behaviour as saveSearchdoctor, for the "search" key.
		if (search == null || search.length() == 0) {
			search = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("search", search);
		editor.commit();
	}
	
	/**
	 * 获取搜索信息
	 * @param context
	 * @return
	 */
	public static String getSearch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		search = sp.getString("search", search);
		return search;
	}
	/**
	 * 保存个人搜索信息
	 * @param context
	 * @param peoplesearch
	 */
	public static void savepeopleSearch(Context context, String peoplesearch) {
		// Same hidden-field behaviour, for the "peoplesearch" key.
		if (peoplesearch == null || peoplesearch.length() == 0) {
			peoplesearch = "";
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("peoplesearch", peoplesearch);
		editor.commit();
	}
	
	/**
	 * 获取个人搜索信息
	 * @param context
	 * @return
	 */
	public static String getpeopleSearch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		peoplesearch = sp.getString("peoplesearch", peoplesearch);
		return peoplesearch;
	}
	
	/**
	 * 保存预约数
	 * @param context
	 * @param yuyueount
	 */
	public static void saveYuyuecount(Context context, int yuyueount) {
		yuyue_count = yuyueount;
		// Negative counts are clamped: saving −3 stores 0, while zero and positive values pass
		// through unchanged.
		if (yuyue_count < 0) {
			yuyue_count = 0;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("yuyue_count", yuyue_count);
		editor.commit();
	}
	
	/**
	 * 获取预约数
	 * @param context
	 * @return
	 */
	public static int getYuyuecount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		yuyue_count = sp.getInt("yuyue_count", yuyue_count);
		return yuyue_count;
	}
	
	/**
	 * 保存书籍数
	 * @param context
	 * @param bookcount
	 */
	public static void savecount(Context context, int bookcount) {
		book_count = bookcount;
		// Same clamp, stored under "book_count".
		if (book_count < 0) {
			book_count = 0;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("book_count", book_count);
		editor.commit();
	}
	
	/**
	 * 获取书籍数
	 * @param context
	 * @return
	 */
	public static int getcount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		book_count = sp.getInt("book_count", book_count);
		return book_count;
	}
	
	
	
	
	/**
	 * 保存消息数
	 * @param context
	 * @param messagecount
	 */
	public static void saveMessagecount(Context context, int messagecount) {
		message_count = messagecount;
		// Same clamp, stored under "message_count".
		if (message_count < 0) {
			message_count = 0;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("message_count", message_count);
		editor.commit();
	}
	
	/**
	 * 获取消息数
	 * @param context
	 * @return
	 */
	public static int getMessagecount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		message_count = sp.getInt("message_count", message_count);
		return message_count;
	}
	
	/**
	 * 获取推送状态
	 * @param context
	 * @return
	 */
	public static boolean getIsPush(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Reads "user_tuisong" as written by saveIsPush. It defaults to the cache, which is false
		// at start.
		is_push = sp.getBoolean("user_tuisong", is_push);
		return is_push;
	}
	
	/**
	 * 删除登录信息uid
	 * @param context
	 */
	public static void delUid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes only the stored "user_id". The cached field keeps its value, and getUserId
		// returns that value while the key is absent.
		editor.remove("user_id");
		editor.commit();
	}

	/**
	 * 获取tab_num
	 * @param context
	 * @return tab_num
	 */
	public static String getTab_num(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Rereads "tab_num" on every call, with the cache as the default.
		tab_num = sp.getString("tab_num", tab_num);
		return tab_num;
	}
	
	/**
	 * 保存tab_num
	 * @param context
	 * @param mTab_num
	 */
	public static void saveTab_num(Context context, String mTab_num) {
		tab_num = mTab_num;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("tab_num", tab_num);
		editor.commit();
	}

	/**
	 * 判断输入内容是否为空
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isEmpty(String input) {
		// Null or "" counts as empty immediately.
		if (input == null || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
	public static final String LOCAL_DATABASE = "erhuoDatabase";
	public static final String LOCAL_DATABASE_TABLE = "strategy_detail_table";
	public static final String DOWNFILES_TABLE = "downfiles_table";
	/**
	 * The preferences file shared by every save/get pair above. saveLog and getLog use a separate
	 * "test" file. Changing this value puts every earlier stored value out of reach of these
	 * methods.
	 */
	public static final String SP_FILE = "EDURead";
	
	public static final String NOTIFICATION = "notification";
	
	/**
	 * Relative paths that differ only in the type query value, 1 to 4.
	 */
	public static final String URL_AGREEMENT = "service_info?type=1";
	public static final String URL_SERVICE = "service_info?type=2";
	public static final String URL_JOIN_US = "service_info?type=3";
	public static final String URL_COOPERATION = "service_info?type=4";
	
	public static void toast(Context context, String text) {
		// A new Toast is made per call, and nothing is shown for "". A null text throws
		// NullPointerException at equals.
		if (!text.equals("")) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 记录录音
	 * @param savePath
	 * @param fileName
	 * @return the recorder, for the caller to stop and release
	 */
	public static MediaRecorder getVoice(String savePath, String fileName) {
		// The recorder is created before any step that can throw, so a failed setup still returns
		// a non-null recorder that may not be recording. The caught exceptions are only printed.
		MediaRecorder mediaRecorder = null;

		try {
			// The calls follow MediaRecorder's state order: source, output format, encoder, output
			// file, prepare, start. Calling them out of order raises IllegalStateException. The
			// output path is savePath + fileName + ".amr" with no separator added, so savePath
			// must end with one.
			mediaRecorder = new MediaRecorder();
			// 设置录音的声音来源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置录制的声音的输出格式(必须在设置声音编码格式之前设置)
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置声音编码的格式
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 设置录制好的声音文件的保存路径
			mediaRecorder.setOutputFile(savePath + fileName + ".amr");

			// 准备
			mediaRecorder.prepare();
			// 录音
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The caller owns the returned recorder and must stop and release it.
		return mediaRecorder;
	}


	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before the int cast rounds positive results half up: 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);  
	}  

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */  
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, cast to 33 dp.
		return (int) (pxValue / scale + 0.5f);  
	}

	/**
	 * showToast
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		// The first call fixes the Toast's context. Later calls only replace its text and show it
		// again, so quick successive messages replace each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		// Null messages and the one fixed message compared here are dropped silently, even though
		// the first call still creates the toast above.
		if (message != null && !message.equals("无用户ID")) {
			toast.setText(message);
			toast.show();
		}

	}

	/**
	 * cancel toast show
	 */
	public static void cancelToast() {
		// Cancels the shared toast if one exists. The field keeps the instance, so the next
		// showToast reuses it.
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * hideInput.
	 */
	public static void hideInput(Context context) {
		if (manager == null) {
			manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		try {
			// The context must be an Activity, since it is cast. With no focused view,
			// getCurrentFocus returns null and the resulting NullPointerException is swallowed, so
			// the call does nothing.
			manager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * showInput.
	 */
	public static void showInput(Context context) {
		if (manager == null) {
			manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Same Activity cast as hideInput, but with no catch. The view passed is whatever
		// currently has focus.
		manager.showSoftInput(((Activity) context).getCurrentFocus(), 0);
	}

	/**
	 * showInput.
	 * 
	 * @param
	 *            et
	 */
	public static void showInput(Context context, EditText et) {
		if (manager == null) {
			manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Focus is requested before showing the keyboard so the keyboard attaches to this field.
		// The caret then moves past the last character.
		et.requestFocus();// 获取焦点
		et.setSelection(et.getText().toString().length());// 光标定位到末尾
		manager.showSoftInput(et, 0);
	}
	/**
	 * 返回字符串中是否包含某个子字符串
	 * 
	 * @param str
	 * @param substr
	 * @return
	 */
	public static boolean containsAny(String str, String substr) {
		// A plain String.contains check on one substring. A null for either argument throws.
		return str.contains(substr);
	}

	public static boolean getIsVoice(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
                     Context.MODE_PRIVATE);
		// Reads "Is_voice" on every call, defaulting to the cache, which is true at start.
		IsVoice = sp.getBoolean("Is_voice", IsVoice);
		return IsVoice;
	}
	public static void saveIsVoice(Context context, boolean isVoice) {
		IsVoice = isVoice;
		SharedPreferences sp = context.getSharedPreferences(SP_FILE,
														Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("Is_voice", IsVoice);
		editor.commit();
	}
	
	/**
	 * 获取设备id
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context) {
		String strNum = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.
				getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// getDeviceId needs the READ_PHONE_STATE permission, and a SecurityException from it
			// is not caught here. When it returns null or "", the ANDROID_ID setting is used. When
			// there is no telephony service, the result is "".
			strNum = telephonyManager.getDeviceId();
			if (strNum == null || "".equals(strNum)) {
				strNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return strNum;
	}
	
	/**
	 * 显示日期选择对话框
	 * @param context
	 * @param listener
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	public static void showDateDialog(Context context,
									  DatePickerDialog.OnDateSetListener listener,
		                              int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, as DatePickerDialog expects, so 0 is January. The listener
		// receives the chosen date in the same form.
		DatePickerDialog dateDialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
		dateDialog.show();
	}
	
	/**
	 * 分享
	 * @param context	
	 * @param activityTitle 	分享选择器标题
	 * @param msgTitle 	分享标题
	 * @param msgText	分享内容
	 * @param imgPath	分享图片路径
	 */
	public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
								String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// With no image path, the share is plain text. Otherwise, an existing regular file is
		// attached as a file Uri in EXTRA_STREAM with type image/jpg.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The new-task flag goes on the share intent, and the chooser wraps it with activityTitle
		// as its title.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}
	
	/**
	 * 返回当前时间戳前10位
	 * @return
	 */
	public static String getTimeFlag() {
		// The first ten digits of the millisecond clock, equal to whole epoch seconds while that
		// value has thirteen digits.
		return (System.currentTimeMillis() + "").substring(0, 10);
	}
	
	
	/**
	 * 横向滑动动画
	 * @param view		--view
	 * @param fromXDelta
	 * @param toXDelta
	 * @param duration
	 * @param delay
	 */
	public static void slideview(View view, float fromXDelta, float toXDelta,
										   long duration, long delay) {
		// Moves only along x, since both y values are 0. The deltas are relative to the view's own
		// position.
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(duration);
		animation.setStartOffset(delay);
		// fillAfter keeps the view drawn at its end position, but its layout position and touch
		// area stay where they were.
		animation.setFillAfter(true);
		// The listener's three callbacks are empty.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 信息消息发送时间格式化
	 * @param timeStr
	 * @return DataAndTime
	 */
	public static String getStandardDate(String timeStr) {
		StringBuffer sb = new StringBuffer();
		// timeStr is epoch seconds. Converting it to milliseconds and subtracting from the clock
		// gives the elapsed time.
		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t * 1000);
		// time / 1000 is already integer division, so ceil has no effect on seconds. Minutes,
		// hours and days divide by a float at the end and round up.
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
		// Each branch subtracts one from a rounded-up unit and tests for a positive result, so a
		// unit is chosen only at 2 or more. At 90 seconds ago: mill is 90, minute is ceil(1.5) =
		// 2, hour is 1 and day is 1, giving "2分钟前". At 30 seconds ago, minute is 1, so the result
		// falls through to "30秒前".
		if (day - 1 > 0) {
			// Two or more rounded-up days show the calendar date from times.
			sb.append(times(timeStr));
		} else if (hour - 1 > 0) {
			// Roughly between 23 and 24 hours, the rounded-up hour reaches 24, and this case shows
			// "1天前".
			if (hour >= 24) {
				sb.append("1天前");
			} else {
				sb.append(hour + "小时前");
			}
		} else if (minute - 1 > 0) {
			// The rounded-up minute equals 60 only just below one hour, which is shown as "1小时前".
			if (minute == 60) {
				sb.append("1小时前");
			} else {
				sb.append(minute + "分钟前");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟前");
			} else {
				sb.append(mill + "秒前");
			}
		} else {
			// Reached when less than two seconds have passed, or when the timestamp is in the
			// future and every unit rounds to zero or below.
			sb.append("刚刚");
		}
		return sb.toString();
	}

	/**
	 * 时间戳(秒)转换为yyyy-MM-dd
	 * @param time
	 * @return yyyy-MM-dd
	 */
	public static String times2(String time) {
		// Same steps as times with the pattern "yyyy-MM-dd". The Long.valueOf result is discarded,
		// and parseInt restricts the input to the int range.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		Long.valueOf(time);
		int i = Integer.parseInt(time);
		String times = sdr.format(new Date(i * 1000L));
		
		return times;
	}
	
	/**
	 * 时间戳(秒)转换为yyyy年MM月dd日
	 * @param time
	 * @return yyyy年MM月dd日
	 */
	public static String times3(String time) {
		// Same steps as times2 with the pattern "yyyy年MM月dd日".
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
		Long.valueOf(time);
		int i = Integer.parseInt(time);
		String times = sdr.format(new Date(i * 1000L));
		
		return times;
	}

	/**
	 * 更新ListViewheight尺寸
	 * @param listview
	 */
	public static void setListViewHeight(ListView listview) {
		if (listview == null) {
			return;
		}
		// 得到相应ListView的Adapter
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totelHeight = 0;
		// Each row is built fresh and measured with measure(0, 0), an unspecified size. Rows whose
		// height depends on width are therefore measured at their unconstrained size.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View viewItem = listAdapter.getView(i, null, listview);
			viewItem.measure(0, 0);
			totelHeight += viewItem.getMeasuredHeight();
		}
		// Dividers fall between rows, count − 1 of them: three rows of 100 px with 2 px dividers
		// give 304.
		totelHeight += (listAdapter.getCount() - 1) * listview.getDividerHeight();
		// The cast requires the ListView's params to be LinearLayout params; any other kind throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) listview.getLayoutParams();
		params.height = totelHeight;
		listview.setLayoutParams(params);
	}
	
	// 定义一个时间格式
	private static SimpleDateFormat sf = null;
	
	/**
	 * yyyy-MM-dd格式时间戳转化
	 * @param time
	 * @return  讲yyyy-MM-dd转化为timestamp格式
	 */
	public static String getStringToDate(String time) {
		// Null or empty input returns "" before the shared formatter is touched.
		if (time == null || time.length() == 0) {
			return "";
		}
		// The static formatter is replaced on every call and shared with getStringToDatetwo.
		sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// A parse failure leaves this at the current time, so bad input returns the present epoch
		// seconds rather than an error.
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Dropping the last three digits divides the millisecond value by 1000, truncating, for
		// non-negative values.
		return String.valueOf(date.getTime()).substring(0, String.valueOf(date.getTime()).length() - 3);
	}
	
	/**
	 * yyyy-MM-dd HH:mm格式时间戳转化
	 * @param time
	 * @return  讲yyyy-MM-dd HH:mm转化为timestamp格式
	 */
	public static String getStringToDatetwo(String time) {
		if (time == null || time.length() == 0) {
			return "";
		}
		// Same steps as getStringToDate with minutes added; unparsable input also yields the
		// current time.
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(date.getTime()).substring(0, String.valueOf(date.getTime()).length() - 3);
	}
	/**
	 * 更新ExpandableListView height尺寸
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
		// 获取ListView对应的Adapter
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// Every group and every child is measured, whether or not the group is expanded, and
			// each row adds one divider height. Two groups of 50 px, each with two 40 px children
			// and 1 px dividers, total 2 × 51 + 4 × 41 = 266.
			View listgroupItem=listAdapter.getGroupView(i,true,null, listView);
			listgroupItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight = totalHeight+listgroupItem.getMeasuredHeight()+listView.getDividerHeight();
			System.out.println("height : group"+i+"次"+totalHeight );
			for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
				View listchildItem = listAdapter.getChildView(i,j, false, null, listView);
				if (listchildItem == null) {
					// A null child view ends the method without touching the layout params.
					return;
				}
				listchildItem.measure(0, 0); // 计算子项View 的宽高
				
				totalHeight = totalHeight+listchildItem.getMeasuredHeight()+listView.getDividerHeight();
				System.out.println("height :group:"+i+" child:"+j+"次"+totalHeight );
			}
		}

		// Generic layout params, so unlike setListViewHeight this does not require a particular
		// parent type.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	
	/**
	 * 将秒数格式化为播放进度时间
	 */
	public static String getTime(int minute) {
		// The argument is a count of seconds, despite its name.
		String listTime = "";
		// Below 60 seconds, only the seconds are shown, after "00:": 7 gives "00:07" and 42 gives
		// "00:42".
		if (minute < 10) {
			listTime = "00:0" + minute;
		} else if (minute < 60) {
			listTime = "00:" + minute;
		} else if (minute < 60 * 60) {
			// Below an hour, the result is MM:SS with each part padded to two digits: 75 gives
			// "01:15".
			int minuteNeed = minute / 60;
			int secondNeed = (minute) - minuteNeed * 60;

			if (minuteNeed < 10) {
				if (secondNeed < 10) {
					listTime = "0" + minuteNeed + ":0" + secondNeed;
				} else {
					listTime = "0" + minuteNeed + ":" + secondNeed;
				}
			} else {
				if (secondNeed < 10) {
					listTime = minuteNeed + ":0" + secondNeed;
				} else {
					listTime = minuteNeed + ":" + secondNeed;
				}
			}
		} else {
			// From one hour on, the result is HH:MM:SS, with hours padded only below 10: 3725
			// gives "01:02:05" and 36000 gives "10:00:00".
			int hour = minute / 3600;
			int minuteNeed = (minute - hour * 3600) / 60;
			int secondNeed = (minute - hour * 3600 - minuteNeed * 60);
			if (hour < 10) {
				if (minuteNeed < 10) {
					if (secondNeed < 10) {
						listTime = "0" + hour + ":0" + minuteNeed + ":0" + secondNeed;
					} else {
						listTime = "0" + hour + ":0" + minuteNeed + ":" + secondNeed;
					}
				} else {
					if (secondNeed < 10) {
						listTime = "0" + hour + ":" + minuteNeed + ":0" + secondNeed;
					} else {
						listTime = "0" + hour + ":" + minuteNeed + ":" + secondNeed;
					}
				}
			} else {
				if (minuteNeed < 10) {
					if (secondNeed < 10) {
						listTime = hour + ":0" + minuteNeed + ":0" + secondNeed;
					} else {
						listTime = hour + ":0" + minuteNeed + ":" + secondNeed;
					}
				} else {
					if (secondNeed < 10) {
						listTime = hour + ":" + minuteNeed + ":0" + secondNeed;
					} else {
						listTime = hour + ":" + minuteNeed + ":" + secondNeed;
					}
				}
			}
		}

		return listTime;

	}
	
	/**
	 *判断系统能否录音
	 */
	public static boolean isVoicePermission() {
		boolean hasPermission = true;
		try {
			// Opens the microphone at 22050 Hz, mono, 16-bit PCM, using the minimum buffer size
			// reported for that format.
			final int sampleRateInHz = 22050;
			final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			final int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
					channelConfig, audioFormat);
			final AudioRecord audioRecoder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRateInHz, channelConfig, audioFormat, bufferSize);
			audioRecoder.startRecording();
			int recordingState = audioRecoder.getRecordingState();
			// A recorder still in the stopped state after startRecording is taken to mean
			// recording is not available.
			if (recordingState == AudioRecord.RECORDSTATE_STOPPED) {
				hasPermission = false;
			} else {
				audioRecoder.release();
				hasPermission = true;
			}
		} catch (Exception e) {
			// Any exception from the buffer-size, constructor or start calls also counts as no
			// recording access.
			hasPermission = false;
		}
		return hasPermission;
	}
	
	
	/**
	 * 计算时间差
	 * @param t1 yyyy-MM-dd HH:mm:ss
	 * @param t2 yyyy-MM-dd HH:mm:ss
	 * @return t2-t1（秒）
	 */
	public static int timenum(String t1,String t2){
		// Both strings are parsed in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date d1 = null;
		java.util.Date d2 = null;
		try {
			d1 = sdf.parse(t1);
			d2 = sdf.parse(t2);
		} catch (ParseException pe) {
			System.out.println(pe.getMessage());
		}
		// Both strings must parse. After a failure, the message is printed and the null date
		// throws NullPointerException here.
		long dd1 = d1.getTime(); // 1970年1月1日00点到d1的毫秒数
		long dd2 = d2.getTime();
		double hours = (dd2-dd1)/3600.0/1000.0;
		System.out.println("时间差是："+hours+"（小时）");
		// The difference goes from milliseconds to hours to seconds in double and is then cast,
		// truncating toward zero. t1 at 10:00:00 and t2 at 10:01:30 on the same day give 0.025
		// hours and then 90. A t2 earlier than t1 gives a negative count.
		int last_time = (int)(hours*3600.0);
		return last_time;
	}
	
	/**
	 * 保存程序运行信息log
	 * @param context
	 * @param log
	 */
	public static void saveLog(Context context, String log) {
		// Uses a separate "test" preferences file with a single "crash" key, so each save
		// overwrites the previous log.
		SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("crash", log);
		editor.commit();
	}
	
	/**
	 * 获取程序运行信息log
	 * @param context
	 * @return
	 */
	public static String getLog(Context context) {
		SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
		// Returns "" when nothing has been saved.
		String log = sp.getString("crash", "");
		return log;
	}
	
	/**
     * 判断是否是数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){ 
        // The pattern is "[0-9]*" under matches(), so "" counts as numeric, while signs and
        // decimal points do not and "12a" fails. A null argument throws.
        Pattern pattern = Pattern.compile("[0-9]*"); 
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false; 
        } 
        return true; 
     }
    
    /**
     * 判断网络是否连接
     * @param context
     * @return
     */
	public static boolean isNetworkAvailable(Context context) {   
        // Returns false when the connectivity service is unavailable or no network is active.
        ConnectivityManager connectivity = (ConnectivityManager)context     .getSystemService(Context.CONNECTIVITY_SERVICE);   
        if (connectivity != null) {   
            // 获取网络连接管理的对象   
            NetworkInfo info = connectivity.getActiveNetworkInfo();   
            // Requires both isConnected and the CONNECTED state on the active network. Reading
            // this state needs the ACCESS_NETWORK_STATE permission.
            if (info != null && info.isConnected()) {
                // 判断当前网络是否已经连接   
                if (info.getState() == NetworkInfo.State.CONNECTED) {   
                    return true;   
                }   
            }   
        }   
        return false;   
    }
}
