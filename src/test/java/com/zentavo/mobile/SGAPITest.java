/*
 * Checks SGAPI.logout against GameServerStub. With the base session's token, the session is
 * cleared, the callback gets -81 and unLogin receives token42. With a guest session whose token is
 * empty, the callback gets LOGOUT_FAIL and the session remains.
 */
package com.zentavo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zentavo.SdkTestBase;
import com.zentavo.mobile.status.SGBaseInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class SGAPITest extends SdkTestBase {

    @Test
    public void logoutClearsTheSessionAndCallsBackMinus81() {
        AtomicInteger code = new AtomicInteger();
        SGAPI.getInstance().logout(activity, code::set);
        // The callback arrives later through the main looper, so the test pumps it until the code
        // moves off its initial 0.
        waitUntil(() -> code.get() != 0);
        assertEquals(-81, code.get());
        assertNull(SGBaseInfo.gSessionObj);
        assertEquals("token42", stub.requests("/sdk/user/unLogin").get(0).get("token"));
    }

    @Test
    public void refusedLogoutKeepsTheSessionAndCallsBackAnotherCode() {
        SGBaseInfo.gSessionObj = new SGBaseInfo.Session("0", "guest", "");
        AtomicInteger code = new AtomicInteger();
        SGAPI.getInstance().logout(activity, code::set);
        waitUntil(() -> code.get() != 0);
        assertEquals(SGAPI.LOGOUT_FAIL, code.get());
        assertNotNull(SGBaseInfo.gSessionObj);
    }
}
