/*
 * Drives the two options of Search's notes dialog: option 0 opens Votercast with class_name
 * "search", and option 1 hands an email to a chooser. openList signs in through Ui.pollList, taps
 * a list row and waits until Search fills its count text, and voteSummary then opens the summary
 * from that Search. The tests compare the shown totals and candidate rows with the served fixture
 * data, check that Button_left leaves without storing, and check that Button_right stores counts
 * as pending (isuploaded "0") until Search's sync button uploads them, after which the service
 * serves them and the local rows read "1".
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Utils.DateModifications;
import com.Norvilin.Webservice.GetUserPollWatchingListsWebservice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Search's options: the vote summary (Votercast) and the email. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Each call signs in and downloads the lists again, so the position picks among the three
     * lists that Ui.pollList waits for.
     */
    private static ActivityController<Search> openList(int position) {
        ActivityController<Search> search = Robolectric.buildActivity(Search.class,
                Ui.tap(Ui.pollList(), R.id.ListView_polllist, position)).setup();
        // A filled count text is the sign that Search has finished loading its voters.
        Ui.until(() -> ((TextView) search.get().findViewById(R.id.TextView_count)).length() > 0);
        return search;
    }

    private static ActivityController<Votercast> voteSummary(Search search) {
        search.findViewById(R.id.Button_notes).performClick();
        Ui.choose(search, Search.CHOICEDIALOG, 0);
        // getNextStartedActivity consumes the intent, so this is the one started by the choice
        // just made.
        Intent summary = shadowOf(search).getNextStartedActivity();
        assertEquals("search", summary.getStringExtra("class_name"));
        return Robolectric.buildActivity(Votercast.class, summary).setup();
    }

    /** The offices and candidates with their votes, in the order the screen lists them. */
    private static List<String> candidates(Votercast summary) {
        List<String> shown = new ArrayList<>();
        ViewGroup rows = summary.findViewById(R.id.LinearLayoutmain);
        // The loop starts at index 4: only the children from the fifth on are read as office or
        // candidate rows, which is why index 5 below is the second such row.
        for (int i = 4; i < rows.getChildCount(); i++) {
            TextView office = rows.getChildAt(i).findViewById(R.id.TextView_office);
            // A row with an office title is a header; any other row is a candidate, rendered as
            // name, space and votes, for example "Ann Baker 20".
            if (office != null) {
                shown.add(office.getText().toString());
            } else {
                shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.TextView_text)).getText() + " "
                        + votes(rows, i).getText());
            }
        }
        return shown;
    }

    /** A candidate row's votes field: Votercast gives it the candidate's position as its id. */
    private static EditText votes(ViewGroup rows, int row) {
        // The votes field is the row's second child, so every candidate row must be a ViewGroup
        // with at least two children.
        return (EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
    }

    private static String text(Votercast summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    @Test
    public void voteSummaryShowsTodaysTotalsAndEachOfficesCandidates() {
        ActivityController<Votercast> shown = voteSummary(openList(0).get());
        Votercast summary = shown.get();
        // Both totals are prefilled from the served data for the first list.
        assertEquals("120", text(summary, R.id.EditText_registrations));
        assertEquals("35", text(summary, R.id.EditText_votecast));
        List<String> offices = List.of("Mayor", "Ann Baker 20", "Carl Diaz 15", "Council", "Eve Foster 18", "Gus Hale 17");
        assertEquals(offices, candidates(summary));
        // Rebuilding the activity must show the same rows once, with no header or candidate
        // doubled.
        summary = shown.recreate().get();
        assertEquals(offices, candidates(summary));

        ((EditText) summary.findViewById(R.id.EditText_votecast)).setText("40");
        // The edited count of 40 is not stored: the lookup for user 101 with "0", the value
        // pending rows carry in isuploaded, finds no row.
        summary.findViewById(R.id.Button_left).performClick();
        assertEquals(Search.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        Cursor pending = DatabaseHelper.get_voterscast_onuserid(summary, "101", "0");
        assertEquals(0, pending.getCount());
        pending.close();
    }

    @Test
    public void savedVoteCountsArePendingUntilSynced() throws Exception {
        ActivityController<Search> search = openList(2);
        Votercast summary = voteSummary(search.get()).get();
        ((EditText) summary.findViewById(R.id.EditText_registrations)).setText("44");
        ((EditText) summary.findViewById(R.id.EditText_votecast)).setText("12");
        ViewGroup rows = summary.findViewById(R.id.LinearLayoutmain);
        // Child 5 is the Judge candidate's votes field, as the asserts on the Judge row show.
        votes(rows, 5).setText("7");
        summary.findViewById(R.id.Button_right).performClick();
        assertEquals(Search.class.getName(), Ui.next(summary).getComponent().getClassName());

        Cursor judge = DatabaseHelper.get_candidatedetails(summary, "101", "13", "Judge");
        Cursor clerk = DatabaseHelper.get_candidatedetails(summary, "101", "13", "Clerk");
        judge.moveToFirst();
        clerk.moveToFirst();
        assertEquals("7", judge.getString(judge.getColumnIndex("number_of_votercast")));
        // Only the edited candidate turns pending; the unedited Clerk keeps isuploaded "1".
        assertEquals("0", judge.getString(judge.getColumnIndex("isuploaded")));
        assertEquals("1", clerk.getString(clerk.getColumnIndex("isuploaded")));

        // Pausing and resuming Search makes it notice the pending counts, after which Button_left
        // reads as the sync button.
        search.pause().resume();
        Ui.settle();
        TextView left = search.get().findViewById(R.id.Button_left);
        assertEquals(summary.getString(R.string.sync), left.getText().toString());
        left.performClick();
        // The sync ends by starting PollList, so the upload has finished before the service is
        // asked again.
        assertEquals(PollList.class.getName(), Ui.next(search.get()).getComponent().getClassName());
        // Reading the lists back from the service for user 101 proves that both totals and the
        // candidate's votes reached it for list 13.
        JSONObject served = Ui.find(new GetUserPollWatchingListsWebservice(summary).getdata(summary, "101"),
                "ListID", "13");
        assertEquals("44", served.getString("TotalRegisteredVoters"));
        assertEquals("12", served.getString("TotalVotesCast"));
        assertEquals("7", served.getJSONArray("PollWatchingCandidateLists").getJSONObject(0)
                .getString("TotalCandidateVotesCast"));
        // Today's totals row for list 13 is marked uploaded once the sync has sent it.
        Cursor totals = DatabaseHelper.get_voterscast_on_date(summary, "101", "13", DateModifications.getCurrDate());
        totals.moveToFirst();
        assertEquals("1", totals.getString(totals.getColumnIndex("isuploaded")));
    }

    @Test
    public void sendEmailWritesToTheAlertEmail() {
        Search search = Ui.search("11");
        // The email option reads the username and alert address from this preference file, so they
        // are stored before the choice is made.
        search.getSharedPreferences(search.getString(R.string.sharedpreference_name), Context.MODE_PRIVATE).edit()
                .putString("username", "watcher").putString("password", "secret")
                .putString("email", "alerts@example.org").commit();
        search.findViewById(R.id.Button_notes).performClick();
        Ui.choose(search, Search.CHOICEDIALOG, 1);

        // The send intent arrives wrapped in a chooser and is taken out of it through
        // EXTRA_INTENT.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"alerts@example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject and the text combine the stored username with the state extra "OH" that
        // Ui.search passes.
        assertEquals("From watcher-OH", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(true, email.getStringExtra(Intent.EXTRA_TEXT).contains("Username : watcher\nState:OH"));
    }
}
