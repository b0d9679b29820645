package com.lanrivik.tms.ui.activity;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.model.user.AuthModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginActivityTest extends AppTest {

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        HomeActivity home = login(CREATOR);
        assertEquals(CREATOR, AuthModel.getUserInfo(home).getName());
    }
}
