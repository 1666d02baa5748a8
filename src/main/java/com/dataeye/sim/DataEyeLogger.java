package com.dataeye.sim;

import android.util.Log;

/**
 * Logs the failures of the SIM identifier probes under one tag.
 */
class DataEyeLogger {

  private static final String TAG = "DataEye";

  public static void log(String message) {
    Log.d(TAG, message);
  }
}
