/*
 * Tests StringChecker's IP and e-mail checks against strings each must accept or reject.
 */
package com.ralmezo.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the screen's IP dialog and the registration rest on. */
@RunWith(RobolectricTestRunner.class)
public class StringCheckerTest {

    @Test
    public void ipIsFourDottedNumbersUpTo255() {
        // Each part may run from 0 to 255; 256, three or five parts, an empty part, a trailing
        // dot, letters and the empty string all fail.
        assertTrue(StringChecker.isIP("192.168.1.100"));
        assertTrue(StringChecker.isIP("0.0.0.0"));
        assertTrue(StringChecker.isIP("255.255.255.255"));
        assertFalse(StringChecker.isIP("192.168.1.256"));
        assertFalse(StringChecker.isIP("192.168.1"));
        assertFalse(StringChecker.isIP("192.168.1.1.1"));
        assertFalse(StringChecker.isIP("192.168..1"));
        assertFalse(StringChecker.isIP("192.168.1."));
        assertFalse(StringChecker.isIP("a.b.c.d"));
        assertFalse(StringChecker.isIP(""));
    }

    @Test
    public void emailNeedsNameAndDottedDomain() {
        // A plus sign and dots may appear in the name; a domain without a dot, an empty name, a
        // space instead of @ or a doubled @ fail.
        assertTrue(StringChecker.isEmail("ann.lee+led@mail.example.com"));
        assertFalse(StringChecker.isEmail("ann@example"));
        assertFalse(StringChecker.isEmail("@mail.example"));
        assertFalse(StringChecker.isEmail("ann mail.example"));
        assertFalse(StringChecker.isEmail("ann@@mail.example"));
    }
}
