/*
 * Checks RequestHelper calls against the local server. A request made before login is answered
 * with 401 and the same request after login with 200. Every request method must accept a null
 * callback when the call fails.
 */
package com.lanrivik.tms.common.http;

import android.content.Context;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.model.box.BoxModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;

public class RequestHelperTest extends AppTest {

    @Test
    public void authorizationOnlyWithAStoredUser() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(401, boxes(app).getCode());
        login(CREATOR);
        assertEquals(200, boxes(app).getCode());
    }

    @Test
    public void aFailedRequestWithNoCallbackIsDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        login(CREATOR);
        server.stop();
        String url = app.getString(R.string.domain_url) + app.getString(R.string.worktask_detail_url);
        Map<String, Object> params = Collections.singletonMap("id", 1);
        // The server is stopped, so each call fails; the test passes if none of these failure
        // paths throws when there is no callback.
        RequestHelper.doPost(app, url, params, null);
        RequestHelper.doGet(app, url, params, null);
        RequestHelper.doRaw(app, url, params, null);
        RequestHelper.doRaw(app, url, "{}", null, null);
        RequestHelper.doFilePost(app, url, params, null);
        settle();
        // Restarted so that the @After step has a running server to stop.
        server = StubServer.start(StubServer.PORT);
    }

    private static BoxStoreDayInfoResult boxes(Context context) {
        // A one-slot array is used because the lambda can only assign through an effectively final
        // reference; waitFor runs the main looper until the reply lands.
        BoxStoreDayInfoResult[] reply = new BoxStoreDayInfoResult[1];
        BoxModel.getBoxNoInputStoreList(context, "2024-06-17", result -> reply[0] = result);
        waitFor("box reply", () -> reply[0] != null);
        return reply[0];
    }
}
