/*
 * Runs SimIdentifiers and SuperADManager once from start to end and prints their results. Log
 * output is sent to standard output, so the "ADManager", "DataEye" and "UnityPlayer" lines
 * interleave with the printed return values. Phone values are set before the SimIdentifiers calls,
 * which read them when called. The SuperADManager calls go in this order: application start, init,
 * login, listener, ads, callbacks, lifecycle, exit.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.sim.SimIdentifiers;
import com.welretia.superad.SuperADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The start: plays the host's part, the phone under Robolectric and the Unity game's scripts, and
 * prints what the code returns and logs. It asserts nothing. Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

  @Test
  public void run() {
    // Must be set before the first log call, or those lines are not printed.
    ShadowLog.stream = System.out;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    ShadowTelephonyManager phone =
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    phone.setDeviceId("861234567890123");
    // Slot 0 repeats the default ID, so getDeviceIds should print two IDs, not three.
    phone.setDeviceId(0, "861234567890123");
    phone.setDeviceId(1, "869876543210987");
    phone.setSubscriberId("460011234567890");
    phone.setSimOperator("46001");
    System.out.println("getDeviceIds: " + SimIdentifiers.getDeviceIds(activity));
    System.out.println("getSubscriberIds: " + SimIdentifiers.getSubscriberIds(activity));
    System.out.println("getSimOperator: " + SimIdentifiers.getSimOperator(activity));
    System.out.println("getLocaleCode: " + SimIdentifiers.getLocaleCode(activity));

    SuperADManager ad = SuperADManager.getInstance();
    ad.applicationOnCreate(activity.getApplication());
    ad.init(activity);
    ad.login(activity);
    // Registered before the callbacks below, so their messages are addressed to ADListener.
    ad.setListener(activity, "ADListener");
    ad.loadVideo(activity, 1);
    ad.video(activity);
    ad.loadIns(activity);
    ad.Ins(activity);
    ad.videoCanShow();
    ad.callBcakUnity();
    ad.disableADBbutton();
    ad.disableShare();
    ad.onResume(activity);
    ad.onPause(activity);
    // The QuickSDK exit-dialog flag is not set here, so this prints ADListener.ExitWindows() and
    // the activity is not finished.
    ad.exit(activity);
  }
}
