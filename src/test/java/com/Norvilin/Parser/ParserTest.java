/*
 * Robolectric tests that hand JSON answers to each parser and check both the returned objects and
 * the rows the parser writes through DatabaseHelper.
 */
package com.Norvilin.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.ForgotPasswordModel;
import com.Norvilin.Utils.DateModifications;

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
        // UserID 0 still parses, as the string "0", yet no account row is written, so Get_State
        // for user "0" finds nothing.
        assertEquals("0", parser.getresponse("{\"UserID\":0}").get(0).getUserID());
        assertEquals(0, count(DatabaseHelper.Get_State(context, "0")));

        // A full answer with UserID 7 is stored, and the stored row is then found by the same user
        // name and password.
        new ValidateUserParser(context).getresponse("{\"UserID\":7,\"UserName\":\"ann\",\"Password\":\"pw\","
                + "\"State\":\"OH\",\"PollWatchingAlertEmail\":\"a@example.org\",\"IsPollListAssign\":\"1\","
                + "\"StartDate\":\"01-01-2024\",\"ExpDate\":\"01-02-2024\",\"AccessEndDate\":\"01-03-2024\"}");
        assertEquals(1, count(DatabaseHelper.CheckLoginCredentials(context, "ann", "pw")));
    }

    @Test
    public void forgotPasswordTakesTheErrorOrTheStatus() {
        // An error answer fills ErrorCode and ErrorMessage and leaves Status at the model's ""
        // default; a success answer is the reverse.
        ForgotPasswordModel error = new ForgotPasswordParser(context)
                .getdata("{\"ErrorCode\":\"404\",\"ErrorMessage\":\"unknown\"}");
        assertEquals("404", error.getErrorCode());
        assertEquals("unknown", error.getErrorMessage());
        assertEquals("", error.getStatus());

        ForgotPasswordModel sent = new ForgotPasswordParser(context).getdata("{\"Status\":\"sent\"}");
        assertEquals("", sent.getErrorCode());
        assertEquals("sent", sent.getStatus());
    }

    @Test
    public void pollListsFillTheListTodaysTotalsAndTheCandidates() {
        DatabaseHelper.insert_VOLUNTEER_DETAILS(context, "7", "ann", "pw", "OH", "", "", "", "", "1");
        // Arguments are the context, the JSON array, the user id and the state; one list, 5,
        // arrives with 40 registered, 9 cast and two candidates whose JSON order differs from
        // their DisplayOrder.
        new GetUserPollWatchingListsParser(context).getdata(context, "[{\"ListID\":5,\"ListName\":\"North\","
                + "\"TotalRegisteredVoters\":40,\"TotalVotesCast\":9,\"PollWatchingCandidateLists\":["
                + "{\"CandidateID\":1,\"CandidateName\":\"Ann\",\"Office\":\"Mayor\",\"DisplayOrder\":2,\"TotalCandidateVotesCast\":4},"
                + "{\"CandidateID\":2,\"CandidateName\":\"Bo\",\"Office\":\"Clerk\",\"DisplayOrder\":1,\"TotalCandidateVotesCast\":5}]}]",
                "7", "OH");

        Cursor list = DatabaseHelper.getpolllist_on_userid_listid(context, "7", "5");
        assertTrue(list.moveToFirst());
        assertEquals("North", list.getString(list.getColumnIndex("listname")));
        // The totals are stored under today's date from DateModifications.getCurrDate and already
        // count as uploaded, with isuploaded "1".
        Cursor totals = DatabaseHelper.get_voterscast_on_date(context, "7", "5", DateModifications.getCurrDate());
        assertTrue(totals.moveToFirst());
        assertEquals("40", totals.getString(totals.getColumnIndex("number_of_registrations")));
        assertEquals("9", totals.getString(totals.getColumnIndex("number_of_votercast")));
        assertEquals("1", totals.getString(totals.getColumnIndex("isuploaded")));
        // The first distinct office is Clerk, from the second candidate in the JSON, so offices do
        // not come back in arrival order.
        Cursor offices = DatabaseHelper.get_distinct_office(context, "7", "5");
        assertTrue(offices.moveToFirst());
        assertEquals("Clerk", offices.getString(0));
        // Candidate details are looked up by office: Mayor gives candidate 1 with its 4 votes,
        // also marked uploaded.
        Cursor mayor = DatabaseHelper.get_candidatedetails(context, "7", "5", "Mayor");
        assertTrue(mayor.moveToFirst());
        assertEquals("1", mayor.getString(mayor.getColumnIndex("candidateid")));
        assertEquals("4", mayor.getString(mayor.getColumnIndex("number_of_votercast")));
        assertEquals("1", mayor.getString(mayor.getColumnIndex("isuploaded")));
    }

    /**
     * Builds one voter's JSON with fixed fields, varying only RNCID and IsVoted.
     */
    private static String voter(String rncid, String isVoted) {
        return "{\"RNCID\":\"" + rncid + "\",\"FirstName\":\"F\",\"LastName\":\"L\",\"NameSuffix\":\"\",\"Age\":\"30\","
                + "\"Sex\":\"F\",\"StreetAddress\":\"1 Main St\",\"ZipCode\":\"1\",\"JurisdictionCode\":\"J\","
                + "\"JurisdictionName\":\"J\",\"PrecinctCode\":\"P\",\"PrecinctName\":\"P\",\"HH_Number\":\"9\","
                + "\"IsVoted\":\"" + isVoted + "\",\"VoterID\":\"V\"}";
    }

    /**
     * Checks that the rncid is stored exactly once in list 5 and returns that row's isuploaded
     * flag.
     */
    private String uploaded(String rncid) {
        Cursor voter = DatabaseHelper.get_voters_onrncid(context, rncid, "5");
        assertEquals(1, voter.getCount());
        voter.moveToFirst();
        return voter.getString(voter.getColumnIndex("isuploaded"));
    }

    @Test
    public void votersAreMarkedUploadedWhenVotedAndStoredOnce() {
        GetUserPollListVoterParser parser = new GetUserPollListVoterParser(context);
        // Both voters come back; A, sent with IsVoted "1", is stored with isuploaded "1", and B
        // with IsVoted "0" gets "0".
        assertEquals(2, parser.getdata(context, "[" + voter("A", "1") + "," + voter("B", "0") + "]", "7", "5").size());
        assertEquals("1", uploaded("A"));
        assertEquals("0", uploaded("B"));

        // The second download repeats A and adds C; only C is returned, and list 5 ends with three
        // rows, not four.
        assertEquals(1, parser.getdata(context, "[" + voter("A", "1") + "," + voter("C", "0") + "]", "7", "5").size());
        assertEquals(3, count(DatabaseHelper.get_ALLVoterslist(context, "7", "5")));
    }
}
