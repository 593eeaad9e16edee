/*
 * Checks that a synced package with MOCK_MODE turned on makes later logins answer from the mock
 * files, so an account the backend does not hold still gets through.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.bundled;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.configPackage;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.logIn;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.syncPackage;

// Its own class (and JVM): mock mode stays on for the rest of the run once a package turns it on.
@RunWith(RobolectricTestRunner.class)
public class MockModePackageTest {

    @Test
    public void aPackageTurningMockModeOnAnswersTheLoginFromTheMockFiles() throws Exception {
        Backend.get().addAccount("kim@example.com", "pw", "Kim", "Ng");
        logIn("kim@example.com", "pw");
        Backend.get().addConfigPackage(configPackage(bundled("configuration.json")
                .replace("\"MOCK_MODE\": false", "\"MOCK_MODE\": true"), bundled("copytext_en.json")));
        syncPackage();

        // the stand-in knows no such account; the mock files answer the token and profile calls
        logIn("nobody@example.com", "any");
    }
}
