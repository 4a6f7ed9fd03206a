/*
 * Checks that UserWallet turns an empty u_current_amount into "0.0" and passes a numeric one
 * through unchanged, e.g. "12.5".
 */
package com.app.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserWalletTest {

    @Test
    public void emptyAmountReadsAsZeroSoTheWalletStaysANumber() throws Exception {
        assertEquals("0.0", new UserWallet("{\"u_current_amount\":\"\"}").getCurrentAmount());
        assertEquals("12.5", new UserWallet("{\"u_current_amount\":\"12.5\"}").getCurrentAmount());
    }
}
