/*
 * Robolectric tests of PollList: showing downloaded lists and storing their totals and candidates,
 * the notices for no lists or no network, opening Search for a tapped row, and logout with its
 * confirmation and the upload of voted voters it runs first.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ListView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Utils.DateModifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PollListTest {

    /**
     * Starts PollList straight from extras, user id, state and class_name "l", without going
     * through sign-in.
     */
    private PollList open(String userid, String state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollList.class)
                .putExtra("userid", userid).putExtra("state", state).putExtra("class_name", "l");
        return Robolectric.buildActivity(PollList.class, intent).setup().get();
    }

    @Test
    public void downloadsTheUsersListsAndStoresTotalsAndCandidates() {
        PollList pollList = Ui.pollList();
        ListView lists = pollList.findViewById(R.id.ListView_polllist);
        assertEquals("Ward 1 - Precinct A", Ui.rowText(lists, 0, R.id.TextView_name));
        assertEquals("Ward 2 - Precinct B", Ui.rowText(lists, 1, R.id.TextView_name));

        // Totals for list 11 are stored under today's date, 120 registered and 35 cast, and list
        // 11 brings four candidates.
        Cursor totals = DatabaseHelper.get_voterscast_on_date(pollList, "101", "11", DateModifications.getCurrDate());
        assertTrue(totals.moveToFirst());
        assertEquals("120", totals.getString(totals.getColumnIndex("number_of_registrations")));
        assertEquals("35", totals.getString(totals.getColumnIndex("number_of_votercast")));
        totals.close();
        Cursor candidates = DatabaseHelper.get_candidates(pollList, "101", "11");
        assertEquals(4, candidates.getCount());
        candidates.close();
    }

    @Test
    public void noListsOrNoNetworkGiveANotice() {
        // The sign-in as nolists precedes opening PollList for user 102 in PA, which has no lists
        // and shows no_records_found.
        Ui.signInOnline("nolists", "secret2");
        PollList pollList = open("102", "PA");
        assertEquals(pollList.getString(R.string.no_records_found), Ui.notice(pollList));

        // After Ui.network(null), even user 101, who has lists, gets network_error.
        Ui.network(null);
        pollList = open("101", "OH");
        assertEquals(pollList.getString(R.string.network_error), Ui.notice(pollList));
    }

    @Test
    public void tappingAListOpensItsSearch() {
        // Row 1 is the second list, so Search gets list_id "12", class_name "pl", and PollList's
        // state and user id.
        Intent search = Ui.tap(Ui.pollList(), R.id.ListView_polllist, 1);
        assertEquals(Search.class.getName(), search.getComponent().getClassName());
        assertEquals("pl", search.getStringExtra("class_name"));
        assertEquals("OH", search.getStringExtra("state"));
        assertEquals("101", search.getStringExtra("userid"));
        assertEquals("12", search.getStringExtra("list_id"));
    }

    /**
     * Button_left is logout; the confirmation is the latest alert dialog.
     */
    private AlertDialog logout(PollList pollList) {
        pollList.findViewById(R.id.Button_left).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void logoutAsksFirstThenOpensLogin() {
        PollList pollList = Ui.pollList();
        AlertDialog confirm = logout(pollList);
        // Declining closes the dialog and starts nothing, checked after Ui.settle.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.settle();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(pollList).getNextStartedActivity());

        // Confirming opens Login and finishes PollList.
        logout(pollList).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), Ui.next(pollList).getComponent().getClassName());
        assertTrue(pollList.isFinishing());
    }

    @Test
    public void logoutUploadsVotedVotersFirst() throws Exception {
        PollList pollList = Ui.pollList();
        // A pending voted voter R9999 makes logout upload first; the refused upload gives
        // server_error and keeps PollList open, and the row is deleted so it does not block the
        // next logout.
        DatabaseHelper.insert_VOTER_DETAILS(pollList, "R9999", "F", "L", "", "30", "F", "1 Main St", "1",
                "J", "J", "P", "P", "9", "1", "101", "11");
        DatabaseHelper.Update_Voter_upload_status(pollList, "R9999", "0");
        logout(pollList).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(pollList.getString(R.string.server_error), Ui.notice(pollList));
        assertFalse(pollList.isFinishing());
        DatabaseHelper.Delete_Voter(pollList, "R9999");

        // Marking a voter of list 12 voted turns Search's left button into "Sync", showing an
        // upload is pending.
        Search search = Ui.markVoted(Ui.open(Ui.tap(pollList, R.id.ListView_polllist, 1)), 4, 0);
        assertEquals("Sync", ((Button) search.findViewById(R.id.Button_left)).getText().toString());

        // Logout now uploads that voter, R1205, before leaving: the served record shows IsVoted
        // "1" and the local row is gone.
        logout(pollList).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), Ui.next(pollList).getComponent().getClassName());
        assertTrue(pollList.isFinishing());
        assertEquals("1", Ui.served("12", "R1205").getString("IsVoted"));
        assertEquals(0, DatabaseHelper.get_voters_onrncid(pollList, "R1205", "12").getCount());
    }
}
