/*
 * Robolectric tests of Search: downloading and showing a list's voters, leaving with the back
 * button, and the sync that must succeed before leaving once voters were marked voted.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String text(Search search, int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsAndListsTheVotersOfTheList() {
        Search search = Ui.search("11");
        ListView voters = search.findViewById(R.id.Listview_search);
        // Labels use two spaces, as in "6  Voters" and "Adams  John" (last name first); the age
        // cell shows age/sex, "45/M", for row 0 but "70 Yrs" for row 4.
        assertEquals("6  Voters", text(search, R.id.TextView_count));
        assertEquals("Adams  John", Ui.rowText(voters, 0, R.id.TextView_name));
        assertEquals("12 Oak St", Ui.rowText(voters, 0, R.id.TextView_address));
        assertEquals("45/M", Ui.rowText(voters, 0, R.id.TextView_age));
        assertEquals("70 Yrs", Ui.rowText(voters, 4, R.id.TextView_age));
        // Row 0 shows arrow_right and row 1 list_check as the voted mark.
        assertEquals(R.drawable.arrow_right, Ui.votedMark(voters, 0));
        assertEquals(R.drawable.list_check, Ui.votedMark(voters, 1));
        assertEquals(6, DatabaseHelper.get_ALLVoterslist(search, "101", "11").getCount());

        // List 12 is opened with the state "New York"; its 5 voters are still stored, so a state
        // with a space reaches the service.
        Ui.open(new Intent(search, Search.class).putExtra("class_name", "pl").putExtra("state", "New York")
                .putExtra("userid", "101").putExtra("list_id", "12"));
        assertEquals(5, Ui.stored("12"));

        // A list with no voters leaves the count label empty and shows TextView_empty.
        Search empty = Ui.search("99");
        assertEquals("", text(empty, R.id.TextView_count));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.TextView_empty).getVisibility());
    }

    @Test
    public void backWithNothingPendingOpensPollList() {
        Search search = Ui.search("11");
        // With nothing pending, the left button reads back and simply opens PollList.
        assertEquals(search.getString(R.string.back), text(search, R.id.Button_left));
        search.findViewById(R.id.Button_left).performClick();
        assertEquals(PollList.class.getName(), Ui.next(search).getComponent().getClassName());
    }

    @Test
    public void votedVotersMustBeSyncedBeforeGoingBack() throws Exception {
        Search search = Ui.markVoted(Ui.search("12"), 2, 0);
        Button left = search.findViewById(R.id.Button_left);
        assertEquals(search.getString(R.string.sync), left.getText().toString());

        // Once a voter is marked voted, back shows please_sync instead of leaving.
        search.onBackPressed();
        assertEquals(search.getString(R.string.please_sync),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The NetworkInfo kept here is given back to Ui.network before the second try; while
        // offline the sync shows network_error.
        NetworkInfo online = Ui.network(null);
        left.performClick();
        assertEquals(search.getString(R.string.network_error), Ui.notice(search));

        Ui.network(online);
        // With the network back, the sync uploads R1203 as voted, deletes its local row and opens
        // PollList.
        left.performClick();
        assertEquals(PollList.class.getName(), Ui.next(search).getComponent().getClassName());
        assertEquals("1", Ui.served("12", "R1203").getString("IsVoted"));
        assertEquals(0, DatabaseHelper.get_voters_onrncid(search, "R1203", "12").getCount());
    }
}
