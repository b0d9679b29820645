package com.lanrivik.tms.common.http;

import android.content.Context;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.model.box.BoxModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class RequestHelperTest extends AppTest {

    @Test
    public void authorizationOnlyWithAStoredUser() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(401, boxes(app).getCode());
        login(CREATOR);
        assertEquals(200, boxes(app).getCode());
    }

    private static BoxStoreDayInfoResult boxes(Context context) {
        BoxStoreDayInfoResult[] reply = new BoxStoreDayInfoResult[1];
        BoxModel.getBoxNoInputStoreList(context, "2024-06-17", result -> reply[0] = result);
        waitFor("box reply", () -> reply[0] != null);
        return reply[0];
    }
}
