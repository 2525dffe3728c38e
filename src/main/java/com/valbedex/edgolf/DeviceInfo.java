/*
 * Collects device, locale, account e-mail and app version data from the main Activity into static
 * fields, and hands parts of it to the native layer through JniObject. setDevieInfo must run
 * first, because it stores the Activity that getEMail and getInquiryMailInfo read. getEMail caches
 * its result after the first scan. getInquiryMailInfo builds a support-mail text: a fresh
 * timestamp line followed by a device block that is built once.
 */
package com.valbedex.edgolf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Patterns;

import com.valbedex.jni.JniObject;
import com.valbedex.util.GameUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class DeviceInfo {		
	public static Activity mMainActivity = null;
	
	public static String eMail = null;
	public static String hardware = null;
	public static String model  = null;
	public static String os = "android";
	public static String os_version = null;
	public static String nation = null;
	public static String lang = null;
	public static int versionCode = 0;
	public static String versionName = null;
	
	public static String inquiryMailInfo = null;
	
	public static void setDevieInfo(Activity activity) {
		// Must be assigned before getEMail runs, since the account lookup uses this Activity.
		mMainActivity = activity;
		
		getEMail();		
		hardware = Build.HARDWARE;
		model = Build.MODEL;
		os_version = Build.VERSION.RELEASE; 
		
		// The country code is upper-cased, so "us" becomes "US"; a null code becomes "".
		nation = mMainActivity.getResources().getConfiguration().locale.getCountry();
		if(nation == null)
			nation = "";
		else
			nation = nation.toUpperCase();
		
		lang = mMainActivity.getResources().getConfiguration().locale.getLanguage();
		if(lang == null)
			lang = "";
		else
			lang = lang.toUpperCase();
		
		// Sends the e-mail and locale to native before the version lookup, so a failure in that
		// lookup cannot hold them back.
		JniObject.setPhoneInfo(eMail, nation, lang);
		
		// If the package lookup below throws, the exception is swallowed and native still receives
		// "0" and "".
		versionCode = 0;
	    versionName = "";
		try	{
		    PackageInfo pInfo = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0);
		    versionCode = pInfo.versionCode;
		    versionName = pInfo.versionName;
		} catch(Exception e)	{
		} 
		
		// String concatenation turns the int into text, so versionCode 12 is sent as "12".
		JniObject.setGameVersion(versionCode+"", versionName, GameUtil.IS_DEBUG, GameUtil.IS_TEST);
	}
	
	public static String getEMail(){
		// eMail starts null, so the first call scans the accounts; after that the address found,
		// or "" when none matched, is returned as cached.
		if(eMail == null) {
			final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			// Keeps the first account whose name matches the e-mail pattern.
			final Account[] accounts = AccountManager.get(mMainActivity).getAccounts();
			for (final Account account : accounts) {
			    if (emailPattern.matcher(account.name).matches()) {
			    	eMail = account.name;			    			    	
			        if(eMail != null)
			        	break;
			    }
			}
			
			if(eMail == null)
				eMail = "";
		}
		
		return eMail;
	}
		
	public static String getCurDateTime() {
		long now = System.currentTimeMillis();    
		Date date=new Date(now);     
		// A new formatter is made on each call, giving year-month-day and 24-hour time in the
		// default locale.
		SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		return  CurDateFormat.format(date);  
	}	    
	    
	public static String getInquiryMailInfo() {
		String txts = "=========================\n";
		txts += getCurDateTime()+"\n";
			
		// The device block is built once and cached, so later calls only add a new timestamp.
		// Version or locale fields changed after the first call do not show up in it.
		if(inquiryMailInfo == null) {
			inquiryMailInfo = "[" + mMainActivity.getString(R.string.app_name)+"]\n";
			inquiryMailInfo += versionName+"("+versionCode+")\n";
			inquiryMailInfo += model + "\n";			
			inquiryMailInfo += nation+"("+lang+")\n";
			inquiryMailInfo += os + " - " + os_version +"\n";
			inquiryMailInfo += "=========================\n";		
		}
		txts += inquiryMailInfo;
		
		return txts;
	}	
}
