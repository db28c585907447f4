package com.Norvilin.Parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.ForgotPasswordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void validateUserStoresTheAccountOnlyForAUserIdOtherThanZero() {
        ValidateUserParser parser = new ValidateUserParser(context);
        assertEquals("0", parser.getresponse("{\"UserID\":0}").get(0).getUserID());
        assertEquals(0, count(DatabaseHelper.Get_State(context, "0")));

        new ValidateUserParser(context).getresponse("{\"UserID\":7,\"UserName\":\"ann\",\"Password\":\"pw\","
                + "\"State\":\"OH\",\"PollWatchingAlertEmail\":\"a@example.org\",\"IsPollListAssign\":\"1\","
                + "\"StartDate\":\"01-01-2024\",\"ExpDate\":\"01-02-2024\",\"AccessEndDate\":\"01-03-2024\"}");
        assertEquals(1, count(DatabaseHelper.CheckLoginCredentials(context, "ann", "pw")));
    }

    @Test
    public void forgotPasswordTakesTheErrorOrTheStatus() {
        ForgotPasswordModel error = new ForgotPasswordParser(context)
                .getdata("{\"ErrorCode\":\"404\",\"ErrorMessage\":\"unknown\"}");
        assertEquals("404", error.getErrorCode());
        assertEquals("unknown", error.getErrorMessage());
        assertEquals("", error.getStatus());

        ForgotPasswordModel sent = new ForgotPasswordParser(context).getdata("{\"Status\":\"sent\"}");
        assertEquals("", sent.getErrorCode());
        assertEquals("sent", sent.getStatus());
    }
}
