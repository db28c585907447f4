package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private void signIn(Login login, String username, String password) {
        ((EditText) login.findViewById(R.id.EditTextvolunteername)).setText(username);
        ((EditText) login.findViewById(R.id.EditTextvolunteerpassword)).setText(password);
        login.findViewById(R.id.Buttonsubmit).performClick();
    }

    @Test
    public void emptyFieldsAskForUserNameThenPassword() {
        Login login = open();
        signIn(login, "", "secret");
        assertEquals(login.getString(R.string.enter_username), Ui.notice(login));

        login = open();
        signIn(login, "watcher", "");
        assertEquals(login.getString(R.string.enter_pwd), Ui.notice(login));
    }
}
