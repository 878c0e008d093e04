/*
 * Checks ValidationUtil's zone-name and phone rules under Robolectric with a plain Application, so
 * the app's own Application class does not start for these tests.
 */
package com.calvonex.sens8CN.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The input rules that the motion-zone names and the sign-in phone numbers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidationUtilTest {

    @Test
    public void zoneNamesTakeLettersAndDigitsOnly() {
        assertTrue(ValidationUtil.isValidCode("Door1"));
        assertFalse(ValidationUtil.isValidCode("front door"));
        assertFalse(ValidationUtil.isValidCode(""));
        // The escaped characters are not ASCII letters or digits, yet isValidCodeHasZH accepts
        // them; the hyphen in the next case is still refused.
        assertTrue(ValidationUtil.isValidCodeHasZH("\u5ba2\u5385Cam2"));
        assertFalse(ValidationUtil.isValidCodeHasZH("cam-2"));
    }

    @Test
    public void cellphoneIsElevenDigitsStartingWithOne() {
        assertTrue(ValidationUtil.checkCellphone("13812345678"));
        // This number has eleven digits and starts with 1 but is refused, so the check also limits
        // the second digit; the other two false cases are ten digits and a leading 2.
        assertFalse(ValidationUtil.checkCellphone("12812345678"));
        assertFalse(ValidationUtil.checkCellphone("1381234567"));
        assertFalse(ValidationUtil.checkCellphone("23812345678"));
    }
}
