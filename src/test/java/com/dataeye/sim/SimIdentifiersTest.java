/*
 * Checks, under Robolectric, which identifiers SimIdentifiers reads from the phone and which it
 * filters out. Each test writes values into the shadow of the application's TelephonyManager,
 * calls one static method with a context, and compares the returned list or string. Multi-slot
 * lookups use a ContextWrapper that answers the "phone_msim" service name with an
 * MSimTelephonyManager. The other lookups use the plain application context.
 */
package com.dataeye.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.telephony.MSimTelephonyManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimIdentifiersTest {

  /**
   * Two distinct 15-character IDs, so a result shows which slot each entry came from.
   */
  private static final String IMEI_1 = "861234567890123";
  private static final String IMEI_2 = "869876543210987";

  private Context context;
  /**
   * Values set on this shadow are what SimIdentifiers reads through the same context.
   */
  private ShadowTelephonyManager telephony;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
  }

  @Test
  public void getDeviceIdsGivesEachSlotImeiOnceAndLogsFailedProbes() {
    telephony.setDeviceId(IMEI_1);
    // Slot 0 repeats the default ID, so a list of size 2 shows that the duplicate was dropped.
    telephony.setDeviceId(0, IMEI_1);
    telephony.setDeviceId(1, IMEI_2);

    List ids = SimIdentifiers.getDeviceIds(context);

    assertEquals(2, ids.size());
    // Compared as sets, because the test does not fix the order of the slots.
    assertEquals(new HashSet<>(Arrays.asList(IMEI_1, IMEI_2)), new HashSet<>(ids));
    // Passes if any message reached the "DataEye" tag that DataEyeLogger writes under; which probe
    // logged is not checked.
    assertFalse(ShadowLog.getLogsForTag("DataEye").isEmpty());
  }

  @Test
  public void getDeviceIdsKeepsTheImeiOfTheOnlyFilledSlot() {
    telephony.setDeviceId(0, IMEI_1);

    assertEquals(Collections.singletonList(IMEI_1), SimIdentifiers.getDeviceIds(context));
  }

  @Test
  public void getDeviceIdsChecksTrimmedIdAndKeepsItAsGiven() {
    // Padded to 18 characters: the expected list keeps the padding, so only the trimmed form (15
    // characters) is length-checked.
    telephony.setDeviceId("  " + IMEI_1 + " ");

    assertEquals(Collections.singletonList("  " + IMEI_1 + " "), SimIdentifiers.getDeviceIds(context));
  }

  @Test
  public void getDeviceIdsLeavesOutWrongLengthsAndOneCharacterIds() {
    // Ten characters, twenty characters, and fifteen copies of one digit; each setDeviceId
    // replaces the last, so each assertion sees one ID, and the ID is the failure message.
    for (String id : new String[] {"1234567890", "12345678901234567890", "111111111111111"}) {
      telephony.setDeviceId(id);
      assertTrue(id, SimIdentifiers.getDeviceIds(context).isEmpty());
    }
  }

  @Test
  public void getSubscriberIdsGivesValidSubscriberIdOnly() {
    telephony.setSubscriberId("460001234567890");
    assertEquals(Collections.singletonList("460001234567890"), SimIdentifiers.getSubscriberIds(context));

    // Five characters is too short, so the list is empty rather than holding it.
    telephony.setSubscriberId("46000");
    assertTrue(SimIdentifiers.getSubscriberIds(context).isEmpty());
  }

  @Test
  public void getQualcommDoubleSimNumberIsNullWithoutMSimService() {
    // The plain application context has no "phone_msim" service, and the result is null rather
    // than an empty list.
    assertNull(SimIdentifiers.getQualcommDoubleSimNumber(context, 0));
  }

  @Test
  public void getQualcommDoubleSimNumberKeepsTheIdOfTheOnlyFilledSlot() {
    Context msim = new ContextWrapper(context) {
      @Override
      public Object getSystemService(String name) {
        // Slot 0 has a leading space and slot 1 is empty; unlike getDeviceIds, the expected result
        // holds the trimmed ID.
        return "phone_msim".equals(name) ? new MSimTelephonyManager(" " + IMEI_1, null) : null;
      }
    };

    assertEquals(Collections.singletonList(IMEI_1), SimIdentifiers.getQualcommDoubleSimNumber(msim, 0));
  }

  @Test
  public void getSimOperatorGivesOperatorOrEmptyWithoutTelephony() {
    telephony.setSimOperator("46001");
    assertEquals("46001", SimIdentifiers.getSimOperator(context));

    // Every service lookup returns null, and the operator must come back as "" rather than null or
    // an exception.
    Context noTelephony = new ContextWrapper(context) {
      @Override
      public Object getSystemService(String name) {
        return null;
      }
    };
    assertEquals("", SimIdentifiers.getSimOperator(noTelephony));
  }

  @Test
  public void getLocaleCodeCoversEachBranch() {
    // Each row is language, country, expected code; zh-HK gives "hk" with no language part, and
    // en-US and fr-FR drop the country.
    String[][] cases = {
        {"zh", "CN", "zh-cn"}, {"zh", "TW", "zh-tw"}, {"zh", "HK", "hk"},
        {"pt", "BR", "pt-br"}, {"pt", "PT", "pt-pt"}, {"en", "US", "en"}, {"fr", "FR", "fr"}
    };
    for (String[] c : cases) {
      // Copies the configuration so the application's own configuration stays unchanged.
      Configuration config = new Configuration(context.getResources().getConfiguration());
      config.setLocale(new Locale(c[0], c[1]));
      assertEquals(c[2], SimIdentifiers.getLocaleCode(context.createConfigurationContext(config)));
    }
  }
}
