/*
 * Robolectric tests of DatabaseHelper and the content URIs in DatabaseConstants: rows go in
 * through the content resolver or helper inserts and come back through helper queries, each test
 * assuming it starts from no rows. Rows are tied to a user_id and list_id pair, and tests add rows
 * outside the queried pair to show they never leak in.
 */
package com.Norvilin.Database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes alternating column names and values, e.g. ("a", "1", "b", "2") gives a=1 and b=2; an
     * odd count throws on the missing value.
     */
    private void insert(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Every voter starts with isvoted "0"; the last two arguments pick the user and list the row
     * belongs to.
     */
    private void voter(String rncid, String first, String last, String address, String hh, String voterid,
                       String userid, String listid) {
        insert(DatabaseConstants.URI_VOTERDETAILS, "rncid", rncid, "firstname", first, "lastname", last,
                "street_address", address, "hh_number", hh, "voterid", voterid, "user_id", userid,
                "list_id", listid, "isvoted", "0");
    }

    /**
     * Collects one column from every row in cursor order and closes the cursor, so a cursor passed
     * in cannot be read again afterwards.
     */
    private List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values;
    }

    /**
     * Always searches user "7", list "5" and returns the matching rncids in result order; sort is
     * a code passed through unchanged.
     */
    private List<String> search(String text, String sort) {
        return column(DatabaseHelper.get_Voterslist_Search(context, text, "7", "5", sort), "rncid");
    }

    @Test
    public void searchMatchesEachColumnSortsAndStaysInTheUsersList() {
        // D copies B but sits in list 6, and E copies B for user 8, so any leak across lists or
        // users would add rows to B's matches.
        voter("A", "Zed", "Arno", "2 Elm St", "h1", "V-77", "7", "5");
        voter("B", "Amy", "Cole", "3 Birch Rd", "h2", "V-78", "7", "5");
        voter("C", "Kim", "Bell", "1 Oak St", "h2", "V-79", "7", "5");
        voter("D", "Amy", "Cole", "3 Birch Rd", "h2", "V-78", "7", "6");
        voter("E", "Amy", "Cole", "3 Birch Rd", "h2", "V-78", "8", "5");

        // Each term hits a different column: "Arn" a last-name prefix, then first name, street
        // address, household number and voter id.
        assertEquals(List.of("A"), search("Arn", "0"));
        assertEquals(List.of("B"), search("Amy", "0"));
        assertEquals(List.of("C"), search("Oak", "0"));
        // "h2" matches B and C; sort "0" orders by last name, so Bell (C) precedes Cole (B).
        assertEquals(List.of("C", "B"), search("h2", "0"));
        assertEquals(List.of("B"), search("V-78", "0"));

        // An empty term matches all three of the list; sort "0" gives Arno, Bell, Cole; "1" first
        // names Amy, Kim, Zed; "2" street address as text, "1 Oak", "2 Elm", "3 Birch".
        assertEquals(List.of("A", "C", "B"), search("", "0"));
        assertEquals(List.of("B", "C", "A"), search("", "1"));
        assertEquals(List.of("C", "A", "B"), search("", "2"));
    }

    @Test
    public void votedMarkIsStoredOnlyWhenRncidNamesAndHouseholdAllMatch() {
        voter("A", "Zed", "Arno", "2 Elm St", "h1", "V-77", "7", "5");
        // Arguments are rncid, names, household and mark; "Zoe" misses the first name and "h2" the
        // household, so neither changes the row, and only the full match stores "1".
        DatabaseHelper.Update_VoterList(context, "A", "Zoe", "Arno", "h1", "1");
        assertEquals(List.of("0"), column(DatabaseHelper.get_voters_onrncid(context, "A", "5"), "isvoted"));
        DatabaseHelper.Update_VoterList(context, "A", "Zed", "Arno", "h2", "1");
        assertEquals(List.of("0"), column(DatabaseHelper.get_voters_onrncid(context, "A", "5"), "isvoted"));
        DatabaseHelper.Update_VoterList(context, "A", "Zed", "Arno", "h1", "1");
        assertEquals(List.of("1"), column(DatabaseHelper.get_voters_onrncid(context, "A", "5"), "isvoted"));
    }

    @Test
    public void pollListDeletesAndVolunteerUpdatesReachTheirOwnRows() {
        DatabaseHelper.insert_VOLUNTEER_DETAILS(context, "7", "ann", "pw", "OH", "", "", "", "a@b.c", "1");
        for (String listid : new String[] {"5", "6", "7"}) {
            DatabaseHelper.insert_Pollist(context, "7", listid, "List " + listid, "", "");
        }
        // delete_polllist_onlistid removes just list 5, while delete_polllist_on_listids("6")
        // keeps list 6 and drops the user's others.
        DatabaseHelper.delete_polllist_onlistid(context, "5");
        assertEquals(List.of("6", "7"), column(DatabaseHelper.Get_Poll_List(context, "7"), "list_id"));
        DatabaseHelper.delete_polllist_on_listids(context, "6");
        assertEquals(List.of("6"), column(DatabaseHelper.Get_Poll_List(context, "7"), "list_id"));

        voter("A", "Zed", "Arno", "2 Elm St", "h1", "V-77", "7", "5");
        ContentValues email = new ContentValues();
        email.put("email", "z@b.c");
        // The update on URI_VOLUNTEER by user_id reaches exactly one row even though a voter row
        // also carries user_id 7, and the new email shows in the login query.
        assertEquals(1, context.getContentResolver().update(DatabaseConstants.URI_VOLUNTEER, email, "user_id = ?", new String[] {"7"}));
        assertEquals(List.of("z@b.c"), column(DatabaseHelper.CheckLoginCredentials(context, "ann", "pw"), "email"));
    }

    @Test
    public void candidateVotesChangeForThatCandidateOnly() {
        // Candidate 1 exists in lists 5 and 6, and list 5 also has candidate 2, so the update must
        // match user, list and candidate together.
        for (String[] candidate : new String[][] {{"1", "5"}, {"2", "5"}, {"1", "6"}}) {
            insert(DatabaseConstants.URI_CANDIDATEVOTESCAST, "user_id", "7", "list_id", candidate[1],
                    "candidateid", candidate[0], "number_of_votercast", "3", "isuploaded", "1");
        }
        DatabaseHelper.update_candidatedetails(context, "7", "5", "1", "9", "0", "12-15-2026");

        // Only candidate 1 of list 5 takes the new count 9 and isuploaded "0"; candidate 2 and
        // list 6 keep 3 and "1".
        assertEquals(List.of("9", "3"), column(DatabaseHelper.get_candidates(context, "7", "5"), "number_of_votercast"));
        assertEquals(List.of("0", "1"), column(DatabaseHelper.get_candidates(context, "7", "5"), "isuploaded"));
        assertEquals(List.of("3"), column(DatabaseHelper.get_candidates(context, "7", "6"), "number_of_votercast"));
    }
}
