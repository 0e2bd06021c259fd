package com.cynorix.dptracker.login;

import static org.junit.Assert.assertEquals;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.utilities.PrefManager;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void logsInToTheHub() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        PrefManager prefs = new PrefManager(hub);
        assertEquals("True", prefs.isLogin());
        assertEquals("C1", prefs.getCompanyId());
    }
}
