/*
 * Collects helpers used across the app: an MD5 hex digest, reads and writes of the "bytC"
 * shared-preferences file, string-to-number conversions, time and count formatting, URL
 * completion, ad filtering and ordering, BigDecimal-backed arithmetic, view screenshots and
 * keyword highlighting. The preference helpers all go through getBytSp with MyApp.mContext, so
 * that context must be set before any of them run. transformAd also reads the isHuaWei flag from
 * that same file.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Tools {
	/**
	 * 获取字符串的MD5值(小写十六进制)
	 * @param str
	 * @return
	 */
	public static String getMd5Value(String str) {
		// Each byte is made unsigned and padded to two hex digits, so -1 becomes "ff" and 10
		// becomes "0a". str.getBytes uses the platform default charset, and null is returned only
		// if MD5 is unavailable.
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			StringBuffer buffer = new StringBuffer();
			byte[] bytes = md5.digest();
			for (int i = 0; i < bytes.length; i++) {
				int value = bytes[i];
				if (value < 0) {
					value += 256;
				}
				if (value < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toHexString(value));
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	 /**
     * 字符串指定字符替换
     * @param src
     * @param matcherstr
     * @param replaceStr
     * @return
     */
    public static String getReplaceStr(String src,String matcherstr,String replaceStr) {
    	// lastIndexOf serves only as a presence check, then String.replace swaps every literal
    	// occurrence, so "a-b-c" with "-" and "+" gives "a+b+c".
    	int index=src.lastIndexOf(matcherstr);
    	if(index==-1){
    		return src;
    	}
        return src.replace(matcherstr, replaceStr);
    }
    
    private static SharedPreferences getBytSp(Context context){
		 // Mode 0 is MODE_PRIVATE, and every getter and setter below opens this same file, where
		 // commit writes synchronously and reports success.
		 return context.getSharedPreferences("bytC", 0);
	}

	/**
	 * 修改bytSp
	 * @param key
	 * @param v
	 * @return
	 */
	public static boolean updateBytSp(String key,String v){
		 return Tools.getBytSp(MyApp.mContext).edit().putString(key, v).commit();
	}
	public static boolean updateBytSp(String key,int v){
		 return Tools.getBytSp(MyApp.mContext).edit().putInt(key, v).commit();
	}

	public static boolean removeBytSp(String key){
		return Tools.getBytSp(MyApp.mContext).edit().remove(key).commit();
	}
	/**
	 * 修改bytSp
	 * @param kvs
	 * @return
	 */
	public static boolean updateBytSp(HashMap<String,String> kvs){
		// All pairs go into one editor so they land in a single commit.
		SharedPreferences.Editor edit = Tools.getBytSp(MyApp.mContext).edit();
		for(String key :kvs.keySet()){
			edit.putString(key, kvs.get(key));
		}
		return edit.commit();
	}
	/**
	 * 获取bytSp全部配置
	 * @return
	 */
	public static Map<String,?> getBytParams(){
		return Tools.getBytSp(MyApp.mContext).getAll();
	}
	/**
	 * 获取bytSp配置参数
	 * @param key
	 * @return
	 */
	public static String getBytParam(String key){
		return Tools.getBytSp(MyApp.mContext).getString(key, null);
	}
	public static int getBytParamInt(String key){
		// A missing key reads as 0, indistinguishable from a stored 0.
		return Tools.getBytSp(MyApp.mContext).getInt(key, 0);
	}
	/**
	 * 获取bytSp配置参数
	 * @param key
	 * @param defaultStr
	 * @return
	 */
	public static String getBytParam(String key,String defaultStr){
		return Tools.getBytSp(MyApp.mContext).getString(key, defaultStr);
	}
	
	/**
	 * 清除所有存储內容
	 */
	public static boolean clearBytSp(){
		return Tools.getBytSp(MyApp.mContext).edit().clear().commit();
	}
	
	/**
	 * longString轉化成long
	 * @param longStr
	 * @return
	 */
	public static long getStringFormatLong(String longStr){
		// Empty input gives 0, and any other non-numeric text throws NumberFormatException.
		if(StringUtils.isEmpty(longStr)){
			return 0;
		}
		return Long.parseLong(longStr);
	}
	/**
	 * String轉化成int
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static int getStringFormatInt(String str,int defaultValue){
		if(!StringUtils.isEmpty(str)){
			return Integer.parseInt(str);
		}
		return defaultValue;
	}
	
	
	/**
	 * String轉化成Boolean
	 * @param str
	 * @return
	 */
	public static boolean getStringFormatBoolean(String str){
		if(StringUtils.isEmpty(str)){
			return false;
		}
		// Only "true" in any letter case gives true.
		return Boolean.parseBoolean(str);
	}
	
	/**
	 * 閱讀數
	 */

	public static String getReadNum(int number) {
		String readNum = null;
		// Above 10000 the value is shown in 万 with two truncated decimals, so 123456 gives wan 12
		// and decimal 34, hence "12.34万", and 10500 gives "1.05万", while exactly 10000 stays
		// "10000".
		if (number > 10000) {
			int wan = number / 10000;
			int decimal = number % 10000 / 100;
			readNum = String.valueOf(wan) + "." + (decimal < 10 ? "0" + decimal : String.valueOf(decimal))
					+ "万";
		} else {
			readNum = String.valueOf(number);
		}
		return readNum;
	}
	/**
	 * 秒字符串轉化
	 * @param time
	 * @return
	 */
	public static String formatDateTime (long time){
        String timeStr;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // time is in seconds and days are folded into hours, so 90061 gives "25:01:01", 3725 gives
        // "01:02:05", 65 gives "01:05" and 5 gives "00:05".
        long day=time/(24*60*60);
        hour = (time % (24*60*60))/(60*60);
        minute = (time % (60*60)) /60;
        second = time % 60;
        if(day>0){
        	hour+=day*24;
        	timeStr = (hour<10?("0"+hour):hour)+":"+ (minute<10?("0"+minute):minute)+":"+(second<10?("0"+second):second);
        }else if(hour>0){
        	timeStr = (hour<10?("0"+hour):hour)+":"+ (minute<10?("0"+minute):minute)+":"+(second<10?("0"+second):second);
        }else if(minute>0){
        	timeStr = (minute<10?("0"+minute):minute)+":"+(second<10?("0"+second):second);
        }else{
        	timeStr = "00:"+(second<10?("0"+second):second);
        }
	    return timeStr;
	}
	
	static String getStrEncode(String str) {
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		String result = str;
		// If encoding fails the unencoded string is returned.
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
	
	/**
     * 获取真实URL
     * @param sourceUrl
     * @return
     */
    public static String getSourceUrl(String sourceUrl){
    	String url= StringUtils.checkEmptyReturnStr(sourceUrl);
    	// Anything starting with http, including https, is kept, and other non-empty values are
    	// treated as paths under the resource base URL.
    	if(StringUtils.isEmpty(url)||url.startsWith("http")){
    		return url;
    	}else{
    		return ApiConfig.getResourceBaseUrl()+url;
    	}
    }
    
    /**
     * 获取url路径
     * @param url
     * @return
     */
    public static String getHttpUrl(String url){
    	String rUrl= StringUtils.checkEmptyReturnStr(url);
    	if(StringUtils.isEmpty(rUrl)||rUrl.startsWith("http")){
    		return rUrl;
    	}else{
    		return "http://"+rUrl;
    	}
    }

    /**
     * 打开系统浏览器
     * @param activity
     * @param url
     */
    public static void openLinkBySystem(Activity activity,String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}
	/**
	 * FP路径to真实路径
	 * @param uri
	 * @return
	 */
	public static String getFPUriToPath(Uri uri) {
        String mUriPath = uri.getEncodedPath();
        String mDocId = mUriPath.substring(mUriPath.indexOf(47, 1) + 1);
        return new File(File.separator, Uri.decode(mDocId)).getAbsolutePath();
    }
    public static List<CarouselInfo>  transformAd(List<AdInfo> adInfoList){
        List<CarouselInfo> mData = new ArrayList<>();
		List<CarouselInfo> mTopAdData = new ArrayList<>();
		List<CarouselInfo> mNormalAdData = new ArrayList<>();
		// The stored isHuaWei flag picks which platform code an ad must list in its
		// comma-separated platform field, and ads with a null or non-matching field are left out.
		if ("true".equals(Tools.getBytParam("isHuaWei"))) {
			for (int i = 0; i < adInfoList.size(); i++) {
				String platform = adInfoList.get(i).getPlatform();
				//广告归属的平台
				if(platform!=null){
					String[] platforms = platform.split(",");
					// An ad is added once per matching token, so a field like "1,1" adds it twice.
					for(String platf : platforms){
						if(platf.equals("5")){
							CarouselInfo carouselInfo = new CarouselInfo();
							carouselInfo.setAd(true);
							carouselInfo.setAdInfo(adInfoList.get(i));
							carouselInfo.setSort(adInfoList.get(i).getSort());
							mData.add(carouselInfo);
						}
					}
				}
			}
		}else {
			for (int i = 0; i < adInfoList.size(); i++) {
				String platform = adInfoList.get(i).getPlatform();
				//广告归属的平台
				if(platform!=null){
					String[] platforms = platform.split(",");
					for(String platf : platforms){
						if(platf.equals("1")){
							CarouselInfo carouselInfo = new CarouselInfo();
							carouselInfo.setAd(true);
							carouselInfo.setAdInfo(adInfoList.get(i));
							carouselInfo.setSort(adInfoList.get(i).getSort());
							mData.add(carouselInfo);
						}
					}
				}
			}
		}
		//将置顶的广告和不置顶的广告分开
		for(int i =0;i<mData.size();i++){
			if(mData.get(i).getAdInfo().getIstop() == 1){
				mTopAdData.add(mData.get(i));
			}else {
				mNormalAdData.add(mData.get(i));
			}
		}
		//置顶的广告根据sort排序
		if(mTopAdData.size() !=0 ){
			Collections.sort(mTopAdData, (o1, o2) -> {
				int num1 = o1.getSort();
				int num2 = o2.getSort();
				return num1-num2;
			});
		}
		//非置顶广告根据sort排序
		if(mNormalAdData.size() != 0){
			Collections.sort(mNormalAdData, (o1, o2) -> {
				int num1 = o1.getSort();
				int num2 = o2.getSort();
				return num1-num2;
			});
		}
		mData.clear();
		mData.addAll(mTopAdData);
		mData.addAll(mNormalAdData);
		LogUtils.e(new Gson().toJson(mData));
		return mData;
    }

    public static double add(double v1, double v2){
    	// Going through Double.toString makes the sum use each input's shortest decimal form, so
    	// add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
    	BigDecimal b1 = new BigDecimal(Double.toString(v1));
    	BigDecimal b2 = new BigDecimal(Double.toString(v2));
    	return b1.add(b2).doubleValue();
    }
	public static double mul(String v1, String v2, int scale){
		// Scale 0 is allowed and only a negative scale throws, and since the string inputs are
		// exact, mul("1.005", "1", 2) rounds half-up to 1.01.
		if (scale<0){
			throw new IllegalArgumentException("保留的小数位数必须大于零");
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double doubleSubtract(double v1, double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
	/*
	 格式化成百分比
	 */
	public static String getPercentage(long current,long max){
		// With a default NumberFormat and no fraction digits, 1 of 3 gives "33", and a max of 0
		// divides floats by zero rather than throwing.
		float proportion =((float)current/(float)max*100);
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		return formatter.format(proportion);
	}

	/*
    截屏 View to Bitmap
    */
	public static Bitmap captureView(View view){
		// RGB_565 has no alpha, so the canvas is filled white first and transparent parts of the
		// view come out white. The view must be laid out, since a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(
				view.getWidth(),
				view.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
}
	/*
    截屏 WebView  to Bitmap
	 */
	public static Bitmap captureWebView(WebView webView){
		Picture snapShot = webView.capturePicture();
		// capturePicture records the whole document rather than just the visible area, drawn here
		// into a 16-bit ARGB_4444 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		snapShot.draw(canvas);
		return bitmap;
	}

	/*
	去掉多于的小数位数
	要注意的是String.format()用到四舍五入
	 */
	public static String doubleTrans(double num) {
		// Locale.US keeps the decimal point a dot so parseDouble can read it back, and after
		// rounding to two places whole values drop the fraction, so 2.0 gives "2", 2.456 gives
		// "2.46" and 2.5 gives "2.5".
		double value = Double.parseDouble(String.format(Locale.US, "%.2f",num));
		if (Math.round(value)-value ==0) {
			return String.valueOf((long)value);
		}
		return String.valueOf(value);
	}


	/**
	 * dp转px
	 */

	public static int dp2px(float dp){
		DisplayMetrics dm = MyApp.getApplication().getResources().getDisplayMetrics();
		// The cast truncates, so 10dp at density 2.75 gives 27.5 and thus 27 pixels.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,dm);
	}

	/**
	 * 获取屏幕高度
	 *
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}




	public static CharSequence matcherSearchText(int color, String name,String key) {
		//匹配搜索到的关键词
		String lowerName = name.toLowerCase();
		// Name and key are lower-cased for a case-insensitive search, and the key is quoted so its
		// regex characters match literally. Match positions from the lower-cased copy are applied
		// to the original name, and each non-overlapping occurrence is coloured.
		Matcher matcher = Pattern.compile(Pattern.quote(key.toLowerCase())).matcher(lowerName);
		//匹配成功之后用setSpan(不区分大小写)来改变颜色
		SpannableString spannableString = new SpannableString(name);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;//最后用CharSequence承接返回即可
	}
	public static boolean equal(double a, double b) {
		// Values within 1e-6 of each other count as equal, so 0.1 + 0.2 equals 0.3 here.
		double diff = a - b;
		return diff > -1e-6 && diff < 1e-6;
	}

}
