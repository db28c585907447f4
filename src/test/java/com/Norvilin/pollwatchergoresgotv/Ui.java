/*
 * Shared Robolectric helpers for the screen tests. until is the single wait loop: it runs the main
 * looper, checks a condition, sleeps 20 ms and gives up after 30 seconds, and next, dialog,
 * settle, open, pollList and signInOnline all wait through it for work that background threads
 * post back. The other helpers drive a screen (sign in, tap a row, pick a dialog choice, toggle a
 * household member) or read back what the adapters, the database and the web service hold. All of
 * them assume the fixture user 101 in state OH with three lists.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Webservice.GetUserPollListVoterWebservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helpers. until runs the main looper until a condition holds: AsyncTasks and loaders finish on real threads. */
final class Ui {
    private Ui() {
    }

    /**
     * The condition is checked only after idle has run the queued main looper tasks, so results
     * posted by background threads are seen on the same pass; between passes the 20 ms sleep lets
     * those threads progress.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The 30 second limit turns a wait that never ends into a failing test rather than a
            // hang.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test as well, so the wait never returns early without its
                // condition.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running background work settle when the test expects nothing to change. */
    static void settle() {
        // Runs the looper repeatedly for 500 ms; because until checks after idling, at least one
        // pass always runs.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** The next screen that an activity starts, once it has started one. */
    static Intent next(Activity activity) {
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // and one start is never seen twice.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dialog fragment shown under a tag, once its dialog is there. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        // The fragment can be found before its dialog is created, so both must be present before
        // the dialog is used.
        until(() -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && shown[0].getDialog() != null);
        return shown[0];
    }

    /** The message of the notice shown under the tag "0", once it is showing. */
    static String notice(FragmentActivity activity) {
        // Fails with a ClassCastException if the notice under "0" is not an AlertDialog.
        return shadowOf((AlertDialog) dialog(activity, "0").getDialog()).getMessage().toString();
    }

    /** Picks a choice of the single-choice dialog shown under a tag. */
    static void choose(FragmentActivity activity, String tag, int position) {
        ((AlertDialog) dialog(activity, tag).getDialog()).getListView().performItemClick(null, position, position);
    }

    /**
     * Only fills the fields and submits; callers wait for the outcome themselves.
     */
    static void signIn(Login login, String username, String password) {
        ((EditText) login.findViewById(R.id.EditTextvolunteername)).setText(username);
        ((EditText) login.findViewById(R.id.EditTextvolunteerpassword)).setText(password);
        login.findViewById(R.id.Buttonsubmit).performClick();
    }

    /** Signs in on a new Login and waits for the service's answer; the account is then stored. */
    static Login signInOnline(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        signIn(login, username, password);
        // Taken right after submit, the latest dialog is the progress dialog the submit shows; its
        // closing marks the service's answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        return login;
    }

    /** Sets the active network (null: offline) and returns the one before. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returning the previous network lets a test restore it once it is done.
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    /** Search for a list of user 101, with the extras that PollList passes, once it lists the voters. */
    static Search search(String listId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), Search.class)
                .putExtra("class_name", "pl").putExtra("state", "OH")
                .putExtra("userid", "101").putExtra("list_id", listId));
    }

    /** Starts Search and waits until it lists the voters stored for its list. */
    static Search open(Intent intent) {
        // The latest dialog right after setup is the download progress dialog that Search shows.
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        Dialog download = ShadowDialog.getLatestDialog();
        ListView voters = search.findViewById(R.id.Listview_search);
        // The list is ready only when the download dialog has closed and the adapter holds exactly
        // as many rows as the database stores for the list, so a partly loaded list never passes.
        until(() -> !download.isShowing() && voters.getAdapter() != null
                && voters.getAdapter().getCount() == stored(intent.getStringExtra("list_id")));
        return search;
    }

    /** How many voters of a list of user 101 are stored. */
    static int stored(String listId) {
        // The cursor is closed before returning, and only its count leaves this method.
        Cursor voters = DatabaseHelper.get_ALLVoterslist(RuntimeEnvironment.getApplication(), "101", listId);
        int count = voters.getCount();
        voters.close();
        return count;
    }

    /** PollList as Login opens it for user 101, once it lists the downloaded lists. */
    static PollList pollList() {
        // Signing in first stores the account and downloads the lists that PollList then shows.
        signInOnline("watcher", "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollList.class)
                .putExtra("userid", "101").putExtra("state", "OH").putExtra("class_name", "l");
        PollList pollList = Robolectric.buildActivity(PollList.class, intent).setup().get();
        ListView lists = pollList.findViewById(R.id.ListView_polllist);
        // Three rows is the number of lists the fixture serves for user 101.
        until(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 3);
        return pollList;
    }

    /** Taps a row of a list and returns the screen it starts. */
    static Intent tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row id passed is 0; the returned intent is consumed from the activity's started
        // queue and is null if the tap started nothing.
        list.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the household of the voter at a position of Search, toggles a member and stores it. */
    static Search markVoted(Search search, int position, int member) {
        // The Voterlists screen is built from the intent the tap started, so it opens with the
        // extras Search gave it.
        Voterlists household = Robolectric.buildActivity(Voterlists.class,
                tap(search, R.id.Listview_search, position)).setup().get();
        ViewGroup rows = household.findViewById(R.id.LinearLayout_container);
        rows.getChildAt(member).findViewById(R.id.RelativeLayout_main).performClick();
        // Button_right stores the marks and starts Search again; open then waits until that new
        // Search lists its voters.
        household.findViewById(R.id.Button_right).performClick();
        return open(shadowOf(household).getNextStartedActivity());
    }

    /** The text of a view of a list row, as the list's adapter binds it. */
    static String rowText(ListView list, int position, int viewId) {
        // A null convertView makes the adapter bind a fresh row, so the text does not depend on
        // which rows are on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /** A voter of a list of user 101 as the service serves it now. */
    static JSONObject served(String listId, String rncid) {
        return find(new GetUserPollListVoterWebservice(RuntimeEnvironment.getApplication())
                .getdata(RuntimeEnvironment.getApplication(), "OH", "101", listId, "500"), "RNCID", rncid);
    }

    /** The entry of a JSON array whose key has the value. */
    static JSONObject find(String array, String key, String value) {
        try {
            JSONArray entries = new JSONArray(array);
            for (int i = 0; i < entries.length(); i++) {
                // getString throws when an entry lacks the key, which the catch below turns into a
                // failed assertion; the first matching entry is returned.
                if (entries.getJSONObject(i).getString(key).equals(value)) {
                    return entries.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        // Reaching the end means no entry matched, which also fails the test.
        throw new AssertionError(key + " " + value + " not served");
    }

    /** The voted mark that Search shows on a row: list_check or arrow_right. */
    static int votedMark(ListView voters, int position) {
        View row = voters.getAdapter().getView(position, null, voters);
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // the tests compare with R.drawable ids.
        return shadowOf(row.findViewById(R.id.ImageView_isvoted).getBackground()).getCreatedFromResId();
    }
}
