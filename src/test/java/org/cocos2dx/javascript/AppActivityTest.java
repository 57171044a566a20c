/*
 * Checks that the manifest's launcher intent opens AppActivity and that each bridge logged its
 * start-up under its own tag. GooglePaySdk must also log its billing setup result with response
 * code 0. FacebookSdk's log must contain its login, share and message-share setup, in any order
 * and possibly among other entries.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher activity creates and initialises the four bridges. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherActivityInitialisesAllFourBridges() throws Exception {
        assertEquals(AppActivity.class, Host.start().getClass());
        assertEquals(Collections.singletonList("initSdk"), Host.logs("CmmSdk"));
        assertEquals(Collections.singletonList("initSdk"), Host.logs("PlacesSdk"));
        assertEquals(Arrays.asList("initSdk", "onBillingSetupFinished:Response Code: 0, Debug Message: "),
                Host.logs("GooglePaySdk"));
        assertTrue(Host.logs("FacebookSdk").containsAll(Arrays.asList("initSdk", "initLogin", "initShare", "initMsgShare")));
    }
}
