/*
 * Gathers hardware device IDs and SIM subscriber IDs from every telephony source it can reach, and
 * also reports the SIM operator code and a short locale code. getDeviceIds and getSubscriberIds
 * follow the same path. Each first asks every name in serviceNames for a TelephonyManager through
 * TelephonyManagerFactory. Each then adds the Qualcomm, MTK, second MTK and Android L reflective
 * probes, called with type 0 for device IDs or 1 for subscriber IDs. Finally each filters the
 * results through isValidId and removes duplicates by using them as HashMap keys. Each probe
 * returns null when any reflective step throws, and the callers skip null results.
 */
package com.dataeye.sim;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimIdentifiers {

  /**
   * Service names tried in this order; "SpreadDoubleSim" is not passed to getSystemService as is,
   * because TelephonyManagerFactory turns it into a real service name through PhoneFactory.
   */
  private static String serviceNames[] = {
      "phone",
      "phone1",
      "phone2",
      "SpreadDoubleSim"
  };

  /**
   * True when every character equals the first one, so "000000000000000" gives true and
   * "000000000000001" stops at the last character and gives false; null gives false, while an
   * empty string gives true because the loop never runs.
   */
  private static Boolean isAllSameChar(String numberStr) {
    if (numberStr == null) {
      return false;
    }
    Boolean isAllSame = true;
    char sameChar = '0';
    if (numberStr.length() > 0) {
      sameChar = numberStr.charAt(0);
    }

    for (int i = 0; i < numberStr.length(); i++) {
      if (sameChar != numberStr.charAt(i)) {
        isAllSame = false;
        break;
      }
    }
    return isAllSame;
  }

  /**
   * 获取设备唯一标识
   */
  public static List getDeviceIds(Context context) {
    // The map serves only as a set: its keys are the collected IDs and its values stay empty.
    Map<String, String> map = new HashMap<String, String>();
    List imeiList = new ArrayList<String>();
    TelephonyManager tm = null;
    List<String> rawIdList = new ArrayList<String>();


    for (String serviceName : serviceNames) {
      tm = TelephonyManagerFactory.createTelephonyManager(context, serviceName);
      if (tm != null) {
        // Validity is tested on the trimmed copy, but the untrimmed string is what gets stored and
        // later used as the map key.
        String deviceId = tm.getDeviceId();

        if (deviceId != null) {
          String trimDeviceId = deviceId.trim();
          if (isValidId(trimDeviceId)) {
            rawIdList.add(deviceId);
          }
        }
      }
    }

    // Type 0 makes every probe ask for device IDs; a probe that fails returns null and adds
    // nothing here.
    List doubleSimQualList = getQualcommDoubleSimNumber(context, 0);
    if (doubleSimQualList != null && doubleSimQualList.size() > 0) {
      rawIdList.addAll(doubleSimQualList);
    }

    List doubleSimMtkList = getMtkDoubleSimNumber(context, 0);
    if (doubleSimMtkList != null && doubleSimMtkList.size() > 0) {
      rawIdList.addAll(doubleSimMtkList);
    }

    List doubleSimMtkSecondList = getMtkSecondDoubleSimNumber(context, 0);
    if (doubleSimMtkSecondList != null && doubleSimMtkSecondList.size() > 0) {
      rawIdList.addAll(doubleSimMtkSecondList);
    }

    List doubleSimAndroidLList = getAndroidLDoubleSimNumber(context, 0);
    if (doubleSimAndroidLList != null && doubleSimAndroidLList.size() > 0) {
      rawIdList.addAll(doubleSimAndroidLList);
    }

    // Every entry is checked again, including probe results that were already validated, so only
    // non-null IDs of 11 to 19 characters that are not all one repeated character reach the map.
    for (String rawId : rawIdList) {
      if (rawId != null) {
        String trimDeviceId = rawId.trim();
        if (isValidId(trimDeviceId)) {
          map.put(rawId, "");
        }
      }
    }

    // The list follows HashMap iteration order, not the order in which the IDs were found.
    for (String imeiStr : map.keySet()) {
      imeiList.add(imeiStr);
    }

    return imeiList;
  }

  /**
   * 获取高通双卡IMEI或IMSI
   */
  public static List getQualcommDoubleSimNumber(Context context, int type) {
    try {
      // Any failure returns null: a missing class or method, or an absent "phone_msim" service. An
      // empty slot's null ID is left out. A type other than 0 or 1 leaves both IDs empty and
      // yields an empty list.
      Class phoneMSimClass = Class.forName("android.telephony.MSimTelephonyManager"); // 多卡
      Object MSimTelephonyMgrObj = context.getSystemService("phone_msim");
      if (null == MSimTelephonyMgrObj) {
        return null;
      }
      // Slots 0 and 1 are fixed here; unlike the MTK and Android L probes, no constants are looked
      // up.
      Integer slotId0 = 0;
      Integer slotId1 = 1;
      String phoneId1 = "";
      String phoneId2 = "";
      if (type == 0) {
        Method getDeviceIdMethod = phoneMSimClass.getMethod("getDeviceId", int.class);
        phoneId1 = trimId((String) getDeviceIdMethod.invoke(MSimTelephonyMgrObj, slotId0));
        phoneId2 = trimId((String) getDeviceIdMethod.invoke(MSimTelephonyMgrObj, slotId1));
      } else if (type == 1) {
        Method getSubscriberIdMethod = phoneMSimClass.getMethod("getSubscriberId", int.class);
        phoneId1 = trimId((String) getSubscriberIdMethod.invoke(MSimTelephonyMgrObj, slotId0));
        phoneId2 = trimId((String) getSubscriberIdMethod.invoke(MSimTelephonyMgrObj, slotId1));
      }

      List phoneList = new ArrayList<String>();
      // Slot 0 is added before slot 1, and a slot that returned null or a short ID is dropped.
      if (isValidId(phoneId1)) {
        phoneList.add(phoneId1);
      }
      if (isValidId(phoneId2)) {
        phoneList.add(phoneId2);
      }
      return phoneList;
    } catch (Exception e) {
      DataEyeLogger.log("getQualcommDoubleSimNumber : " + e.getMessage());
      return null;
    }
  }

  /**
   * Package-private so that TelephonyManagerFactory can resolve a service name; it gives null for
   * a null context, an absent service, or a service object of any other type.
   */
  static TelephonyManager getTelephonyManager(Context context, String serviceName) {
    if (context == null) {
      return null;
    }
    Object service = context.getSystemService(serviceName);
    if (service instanceof TelephonyManager) {
      return (TelephonyManager) service;
    }
    return null;
  }

  /**
   * Trims an ID that a slot returned, keeping null for an empty slot.
   */
  private static String trimId(String id) {
    return id == null ? null : id.trim();
  }

  /**
   * Accepts only lengths from 11 to 19 inclusive that are not one repeated character: a 15-digit
   * ID passes, a 10-character string fails, and "111111111111111" fails.
   */
  private static Boolean isValidId(String trimId) {
    if (trimId == null) {
      return false;
    }
    Integer length = trimId.length();
    if (length > 10 && length < 20 && !isAllSameChar(trimId.trim())) {
      return true;
    }
    return false;
  }

  /**
   * 获取SIM卡运营商识别码
   */
  public static List getSubscriberIds(Context context) {
    // Mirrors getDeviceIds, except that it reads getSubscriberId from each manager and passes type
    // 1 to the probes.
    Map<String, String> map = new HashMap<String, String>();
    List imsiList = new ArrayList<String>();
    TelephonyManager tm = null;
    List<String> rawIdList = new ArrayList<String>();
    for (String serviceName : serviceNames) {
      tm = TelephonyManagerFactory.createTelephonyManager(context, serviceName);
      if (tm != null) {
        String subscriberId = tm.getSubscriberId();

        if (subscriberId != null) {
          String trimSid = subscriberId.trim();
          if (isValidId(trimSid)) {
            rawIdList.add(subscriberId);
          }
        }
      }
    }

    List doubleSimQualList = getQualcommDoubleSimNumber(context, 1);
    if (doubleSimQualList != null && doubleSimQualList.size() > 0) {
      rawIdList.addAll(doubleSimQualList);
    }

    List doubleSimMtkList = getMtkDoubleSimNumber(context, 1);
    if (doubleSimMtkList != null && doubleSimMtkList.size() > 0) {
      rawIdList.addAll(doubleSimMtkList);
    }

    List doubleSimMtkSecondList = getMtkSecondDoubleSimNumber(context, 1);
    if (doubleSimMtkSecondList != null && doubleSimMtkSecondList.size() > 0) {
      rawIdList.addAll(doubleSimMtkSecondList);
    }

    List doubleSimAndroidLList = getAndroidLDoubleSimNumber(context, 1);
    if (doubleSimAndroidLList != null && doubleSimAndroidLList.size() > 0) {
      rawIdList.addAll(doubleSimAndroidLList);
    }

    // Drops nulls and invalid IDs, and collapses duplicates through the map keys, just as
    // getDeviceIds does.
    for (String rawId : rawIdList) {
      if (rawId != null) {
        String trimSubid = rawId.trim();
        if (isValidId(trimSubid)) {
          map.put(rawId, "");
        }
      }
    }

    for (String imsiStr : map.keySet()) {
      imsiList.add(imsiStr);
    }

    return imsiList;
  }

  /**
   * 获取MTK双卡IMEI或IMSI
   */
  private static List getMtkDoubleSimNumber(Context context, int type) {
    try {
      TelephonyManager telephonyMgr = getPhoneTelephonyManager(context);
      if (null == telephonyMgr) {
        return null;
      }

      // A missing Phone class reaches the outer catch and yields null, whereas missing GEMINI_SIM
      // constants only fall back to slots 0 and 1 in the inner catch.
      Class phoneClass = Class.forName("com.android.internal.telephony.Phone");
      Integer gemini_sim_id_1 = 0;
      Integer gemini_sim_id_2 = 1;
      try {
        Field FGeminiSimId1 = phoneClass.getField("GEMINI_SIM_1");
        FGeminiSimId1.setAccessible(true);
        gemini_sim_id_1 = (Integer) FGeminiSimId1.get(null);
        Field FGeminiSimId2 = phoneClass.getField("GEMINI_SIM_2");
        FGeminiSimId2.setAccessible(true);
        gemini_sim_id_2 = (Integer) FGeminiSimId2.get(null);
      } catch (Exception e) {
        gemini_sim_id_1 = 0;
        gemini_sim_id_2 = 1;
      }

      // For a type other than 0 or 1 the name stays empty, getDeclaredMethod("") throws
      // NoSuchMethodException, and the method returns null.
      String getIdMethodName = "";

      if (type == 0) {
        getIdMethodName = "getDeviceIdGemini";
      } else if (type == 1) {
        getIdMethodName = "getSubscriberIdGemini";
      }
      // getDeclaredMethod finds only methods declared on TelephonyManager itself, with an int slot
      // parameter.
      Method method = TelephonyManager.class.getDeclaredMethod(getIdMethodName, int.class);
      String defaultIdStr1 = (String) method.invoke(telephonyMgr,
          gemini_sim_id_1);
      defaultIdStr1 = trimId(defaultIdStr1);

      String defaultIdStr2 = (String) method.invoke(telephonyMgr,
          gemini_sim_id_2);
      defaultIdStr2 = trimId(defaultIdStr2);

      List simIdsList = new ArrayList<String>();
      if (isValidId(defaultIdStr1)) {
        simIdsList.add(defaultIdStr1);
      }
      if (isValidId(defaultIdStr2)) {
        simIdsList.add(defaultIdStr2);
      }
      return simIdsList;
    } catch (Exception e) {
      DataEyeLogger.log("getMtkDoubleSimNumber : " + e.getMessage());
      return null;
    }
  }

  /**
   * 获取当前运营商代码
   */
  public static String getSimOperator(Context context) {
    // Returns an empty string when no telephony service is available; otherwise it returns the
    // manager's getSimOperator result as is.
    TelephonyManager telephonyMgr = getPhoneTelephonyManager(context);
    if (null == telephonyMgr) {
      return "";
    }

    return telephonyMgr.getSimOperator();
  }

  /**
   * MTK其它双卡IMEI或IMSI
   */
  private static List getMtkSecondDoubleSimNumber(Context context, int type) {
    try {
      TelephonyManager telephonyMgr = getPhoneTelephonyManager(context);
      if (null == telephonyMgr) {
        return null;
      }

      Class phoneClass = Class.forName("com.android.internal.telephony.Phone");
      Integer gemini_sim_id_1 = 0;
      Integer gemini_sim_id_2 = 1;
      try {
        Field FgeminiSimID1 = phoneClass.getField("GEMINI_SIM_1");
        FgeminiSimID1.setAccessible(true);
        gemini_sim_id_1 = (Integer) FgeminiSimID1.get(null);
        Field FgeminiSimID2 = phoneClass.getField("GEMINI_SIM_2");
        FgeminiSimID2.setAccessible(true);
        gemini_sim_id_2 = (Integer) FgeminiSimID2.get(null);
      } catch (Exception e) {
        gemini_sim_id_1 = 0;
        gemini_sim_id_2 = 1;
      }

      // Obtains a separate TelephonyManager for each slot via getDefault(int), then reads the ID
      // from each.
      Method getDefault = TelephonyManager.class.getMethod("getDefault",
          int.class);
      TelephonyManager tm0 = (TelephonyManager) getDefault.invoke(
          telephonyMgr, gemini_sim_id_1);
      TelephonyManager tm1 = (TelephonyManager) getDefault.invoke(
          telephonyMgr, gemini_sim_id_2);

      // If type is neither 0 nor 1, both strings stay empty, fail isValidId, and an empty list is
      // returned.
      String imeiStr0 = "";
      String imeiStr1 = "";

      if (type == 0) {
        imeiStr0 = trimId(tm0.getDeviceId());
        imeiStr1 = trimId(tm1.getDeviceId());
      } else if (type == 1) {
        imeiStr0 = trimId(tm0.getSubscriberId());
        imeiStr1 = trimId(tm1.getSubscriberId());
      }

      List simIdsList = new ArrayList<String>();
      if (isValidId(imeiStr0)) {
        simIdsList.add(imeiStr0);
      }
      if (isValidId(imeiStr1)) {
        simIdsList.add(imeiStr1);
      }
      return simIdsList;
    } catch (Exception e) {
      DataEyeLogger.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
      return null;
    }
  }

  /**
   * Returns the lowercased country code, but uses a language-country pair for Chinese in CN or TW
   * and Portuguese in BR or PT, and "en" for any English locale: zh_CN gives "zh-cn", zh_HK gives
   * "hk", en_GB gives "en", and fr_FR gives "fr". A locale without a country gives an empty string
   * unless its language is English.
   */
  public static String getLocaleCode(Context context) {
    Resources res = context.getResources();
    Configuration config = res.getConfiguration();
    Locale locale = config.locale;
    String country = locale.getCountry().toLowerCase();
    String language = locale.getLanguage().toLowerCase();
    if ("zh".equals(language)) {
      if ("cn".equals(country)) {
        country = "zh-cn";
      } else if ("tw".equals(country)) {
        country = "zh-tw";
      }
    } else if ("pt".equals(language)) {
      if ("br".equals(country)) {
        country = "pt-br";
      } else if ("pt".equals(country)) {
        country = "pt-pt";
      }
    } else if ("en".equals(language)) {
      country = "en";
    }

    return country;
  }

  /**
   * Android L+支持双卡IMEI/IMSI(反射)
   */
  private static List getAndroidLDoubleSimNumber(Context context, int type) {
    try {
      TelephonyManager tm = getPhoneTelephonyManager(context);
      if (null == tm) {
        return null;
      }
      // Slot values come from the PhoneConstants SIM_ID_1 and SIM_ID_2 fields when they are
      // present; if they are not, the code falls back to 0 and 1.
      Class phoneConstantsClazz = Class.forName("com.android.internal.telephony.PhoneConstants");
      Integer slotId0 = 0;
      Integer slotId1 = 1;
      try {
        Field slotId0Field = phoneConstantsClazz.getField("SIM_ID_1");
        slotId0Field.setAccessible(true);
        slotId0 = (Integer) slotId0Field.get(null);
        Field slotId1Field = phoneConstantsClazz.getField("SIM_ID_2");
        slotId1Field.setAccessible(true);
        slotId1 = (Integer) slotId1Field.get(null);
      } catch (Exception e) {
        slotId0 = 0;
        slotId1 = 1;
      }
      String imeiStr0 = "";
      String imeiStr1 = "";
      // Both branches use overloads with an int argument; the plain no-argument versions are
      // already covered by the service loop.
      if (type == 0) {
        // getDeviceId(int slotId)
        Method getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
        imeiStr0 = trimId((String) getDeviceIdMethod.invoke(tm, slotId0));
        imeiStr1 = trimId((String) getDeviceIdMethod.invoke(tm, slotId1));
      } else if (type == 1) {
        // getSubscriberId(int subId)
        Method getSubscriberIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
        imeiStr0 = trimId((String) getSubscriberIdMethod.invoke(tm, slotId0));
        imeiStr1 = trimId((String) getSubscriberIdMethod.invoke(tm, slotId1));
      }

      List imeiList = new ArrayList<String>();
      if (isValidId(imeiStr0)) {
        imeiList.add(imeiStr0);
      }
      if (isValidId(imeiStr1)) {
        imeiList.add(imeiStr1);
      }
      return imeiList;
    } catch (Exception e) {
      DataEyeLogger.log("getAndroidLDoubleSimNumber : " + e.getMessage());
      return null;
    }
  }

  /**
   * Same as getTelephonyManager but always uses the standard telephony service name.
   */
  private static TelephonyManager getPhoneTelephonyManager(Context context) {
    if (context == null) {
      return null;
    }
    Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
    if (service instanceof TelephonyManager) {
      return (TelephonyManager) service;
    }
    return null;
  }
}
