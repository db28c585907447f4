/*
 * Robolectric tests of Login's sign-in, remember-me and forgot-password flows, driven through
 * calls on Ui; "watcher"/"secret" and "nolists"/"secret2" are the accounts the service knows, and
 * each attempt uses a freshly opened Login so an earlier notice cannot be read by mistake.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Norvilin.Database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * A refusal shows access_denied, starts no activity and leaves Login open.
     */
    private void assertRefused(Login login) {
        assertEquals(login.getString(R.string.access_denied), Ui.notice(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAskForUserNameThenPassword() {
        Login login = open();
        // The user name is checked first: an empty name gives enter_username even with a password
        // typed.
        Ui.signIn(login, "", "secret");
        assertEquals(login.getString(R.string.enter_username), Ui.notice(login));

        login = open();
        Ui.signIn(login, "watcher", "");
        assertEquals(login.getString(R.string.enter_pwd), Ui.notice(login));
    }

    @Test
    public void unknownUserOrWrongPasswordIsInvalid() {
        Login login = open();
        // An unknown user and a wrong password produce the same invalid_username text.
        Ui.signIn(login, "nobody", "secret");
        assertEquals(login.getString(R.string.invalid_username), Ui.notice(login));

        login = open();
        Ui.signIn(login, "watcher", "wrong");
        assertEquals(login.getString(R.string.invalid_username), Ui.notice(login));
    }

    @Test
    public void knownAccountIsStoredAndItsEndedAccessWindowRefusesIt() {
        // The account's access window has ended, so sign-in is refused, yet the account row from
        // the service is still stored with all its fields.
        Login login = Ui.signInOnline("watcher", "secret");
        assertRefused(login);

        Cursor stored = DatabaseHelper.CheckLoginCredentials(login, "watcher", "secret");
        assertTrue(stored.moveToFirst());
        assertEquals("101", stored.getString(stored.getColumnIndex("user_id")));
        assertEquals("OH", stored.getString(stored.getColumnIndex("state")));
        assertEquals("01-02-2024", stored.getString(stored.getColumnIndex("startdate")));
        assertEquals("11-30-2024", stored.getString(stored.getColumnIndex("expdate")));
        assertEquals("12-31-2024", stored.getString(stored.getColumnIndex("accessenddate")));
        assertEquals("alerts@example.org", stored.getString(stored.getColumnIndex("email")));
        stored.close();
    }

    @Test
    public void offlineSignInChecksTheStoredAccountOrNeedsTheNetwork() {
        // This online sign-in stores watcher's account, which the offline attempts below check
        // against.
        Ui.signInOnline("watcher", "secret");

        Login login = open();
        Ui.network(null);
        // After Ui.network(null), an account never stored gives network_error, and so does a
        // stored user with the password in different case, so the offline check is case-sensitive.
        Ui.signIn(login, "nolists", "secret2");
        assertEquals(login.getString(R.string.network_error), Ui.notice(login));

        login = open();
        Ui.signIn(login, "watcher", "SECRET");
        assertEquals(login.getString(R.string.network_error), Ui.notice(login));

        login = open();
        // The exact stored credentials pass offline and reach the same access refusal.
        Ui.signIn(login, "watcher", "secret");
        assertRefused(login);
    }

    @Test
    public void rememberMeIsKeptAcrossStarts() {
        // Remember-me is saved as soon as the box changes: the next opened Login shows it checked,
        // and unchecking there carries to the third.
        Login login = open();
        ((CheckBox) login.findViewById(R.id.CheckBox_rememberpwd)).setChecked(true);
        CheckBox next = open().findViewById(R.id.CheckBox_rememberpwd);
        assertTrue(next.isChecked());

        next.setChecked(false);
        assertFalse(((CheckBox) open().findViewById(R.id.CheckBox_rememberpwd)).isChecked());
    }

    /**
     * Opens the forgot-password dialog from TextView_pwd, types the user name into its field and
     * presses OK, returning the dialog.
     */
    private Dialog forgotPassword(Login login, String username) {
        login.findViewById(R.id.TextView_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_pwd)).setText(username);
        dialog.findViewById(R.id.Button_ok).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordShowsTheServiceAnswer() {
        Login login = open();
        // An empty name is caught locally with enter_username; otherwise the notice is the
        // service's own text, differing for a known and an unknown user.
        forgotPassword(login, "");
        assertEquals(login.getString(R.string.enter_username), Ui.notice(login));

        login = open();
        forgotPassword(login, "watcher");
        assertEquals("Your password has been sent to alerts@example.org.", Ui.notice(login));

        login = open();
        forgotPassword(login, "nobody");
        assertEquals("No account has that user name.", Ui.notice(login));

        login = open();
        // Cancel just closes the dialog.
        login.findViewById(R.id.TextView_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
