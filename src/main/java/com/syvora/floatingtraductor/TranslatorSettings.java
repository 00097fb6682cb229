/*
 * Static access to the preferences store that Initial.onCreate assigns, so no method works before
 * that. startPreferences seeds defaults once, guarded by a "firstrun" flag. Missing keys read back
 * as "" or 0. setVal stores only String and Integer values.
 */
package com.syvora.floatingtraductor;

import android.content.SharedPreferences;

import java.util.Locale;

public class TranslatorSettings {
	
	public static final String PREFS_NAME = "FLOATING_TRADUCTOR";
	public static final String POSITION = "POSITION";
	public static final String LT = "lt";//target language
	public static final String LTLong = "ltl";
	public static final String LS = "ls";
	public static final String LSLong = "lsl";
	
	
	static Util util=new Util();
	static SharedPreferences settings;
	
	public static void startPreferences(){
		 if (settings.getBoolean("firstrun", true)) {
         		// Each key is committed in its own edit, so the flag is cleared before the
         		// defaults are written.
         		settings.edit().putBoolean("firstrun", false).commit();
         		settings.edit().putInt(POSITION, 0).commit();
         		settings.edit().putString(LS, "eng").commit();
         		settings.edit().putString(LSLong, "English").commit();
         		// The device locale's language code is kept as both code and long name when
         		// Util.isLanguage accepts it; otherwise French is the default target.
         		String lt=Locale.getDefault().getLanguage();	
         		
         		if (util.isLanguage(lt)){	
         		   settings.edit().putString(LT, lt).commit();
         		   settings.edit().putString(LTLong, lt).commit();
         		}else{
	         		settings.edit().putString(LT, "fra").commit();
	         		settings.edit().putString(LTLong, "French").commit();
         		}
		 }
  	}
	
	public static String getStringVal(String text){
		return settings.getString(text, "");
	}
	
	public static int getIntVal(String text){
		return settings.getInt(text,0);
	}
	
	/**
	 * Values of any other type are ignored. An Integer is stored by parsing its own string form.
	 */
	public static void setVal(String key,Object val){
		if (val instanceof String)
		settings.edit().putString(key,val.toString()).commit();
		if (val instanceof Integer)
		settings.edit().putInt(key,Integer.parseInt(val.toString())).commit();
		
	}

}
