/*
 * Maps a service name to a TelephonyManager, logging and returning null when the lookup throws;
 * this also covers a null serviceName, because calling equals on it throws. The "SpreadDoubleSim"
 * marker is first resolved through PhoneFactory.getServiceName("phone", 1); every other name is
 * passed straight to SimIdentifiers.getTelephonyManager.
 */
package com.dataeye.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Factory to generate TelephonyManager.
 */
class TelephonyManagerFactory {

  public static TelephonyManager createTelephonyManager(Context context, String serviceName) {
    try {
      TelephonyManager result = null;
      if (serviceName.equals("SpreadDoubleSim")) {
        // Spreadtrum dual SIM: ask PhoneFactory for the second phone's service name
        Class phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
        Method getServiceName = phoneFactory.getMethod("getServiceName", String.class, int.class);
        // The resolved name is logged after the lookup, so it appears even when no manager is
        // found.
        String name = (String) getServiceName.invoke(phoneFactory,"phone", 1);
        result =  SimIdentifiers.getTelephonyManager(context, name);
        DataEyeLogger.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + name);
      } else {
        result = SimIdentifiers.getTelephonyManager(context, serviceName);
      }
      return result;
    } catch (Exception e) {
      DataEyeLogger.log("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
      return null;
    }
  }

}
