package android.telephony;

/**
 * Test double for the Qualcomm multi-SIM manager that SimIdentifiers looks up by name: each slot
 * gives the ID set for it, or null for an empty slot.
 */
public class MSimTelephonyManager {

  private final String[] ids;

  public MSimTelephonyManager(String... ids) {
    this.ids = ids;
  }

  public String getDeviceId(int slot) {
    return ids[slot];
  }
}
