/*
 * Exercises Search on the fixture lists: the search box, the sort dialog, a voter's household
 * screen and the change of list. Each helper acts on the screen and then waits through Ui.until
 * for a visible result, because filtering, sorting and loading finish off the main thread; find
 * waits on the count text, sortBy waits for a new adapter, and the household and list tests read
 * the database and adapter rows back. List 11 holds six voters, and the list at position 1 of the
 * picker holds five.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search's finding, sorting, households and change of list. */
@RunWith(RobolectricTestRunner.class)
public class VotersTest {

    /**
     * The query is set without submitting, so the waiting relies on the search box filtering as it
     * is typed into.
     */
    private static void find(Search search, String query, String count) {
        ((SearchView) search.findViewById(R.id.SearchView_search)).setQuery(query, false);
        TextView shown = search.findViewById(R.id.TextView_count);
        // The count reads the number, two spaces and "Voters", for example "2  Voters", and is
        // empty when nothing matches.
        Ui.until(() -> shown.getText().toString().equals(count));
    }

    private static String name(Search search, int position) {
        return Ui.rowText(search.findViewById(R.id.Listview_search), position, R.id.TextView_name);
    }

    @Test
    public void searchBoxFiltersByNameAddressHouseholdOrVoterId() {
        Search search = Ui.search("11");
        // The queries in turn hit a last name, a first name, a street, a household and a voter id,
        // as the test name lists.
        find(search, "Brown", "2  Voters");
        find(search, "Nina", "1  Voters");
        assertEquals("Clark  Nina", name(search, 0));
        find(search, "Oak", "3  Voters");
        find(search, "502", "2  Voters");
        find(search, "V1104", "1  Voters");
        assertEquals("Brown  Lisa", name(search, 0));
        // With no match the count text is blank and the empty notice is shown instead of rows.
        find(search, "zzz", "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.TextView_empty).getVisibility());
        // Clearing the query brings back all six voters of list 11.
        find(search, "", "6  Voters");
    }

    private static void sortBy(Search search, int option) {
        ListView voters = search.findViewById(R.id.Listview_search);
        // Sorting leaves a new adapter on the list, so a change of adapter identity is what the
        // wait below detects; a sort that kept the same adapter would time out.
        Object before = voters.getAdapter();
        search.findViewById(R.id.Button_sort).performClick();
        Ui.choose(search, Search.CHOICEDIALOGSORT, option);
        Ui.until(() -> voters.getAdapter() != before);
    }

    @Test
    public void sortDialogOrdersByLastNameFirstNameOrAddress() {
        Search search = Ui.search("11");
        sortBy(search, 1);
        assertEquals("Adams  John", name(search, 0));
        assertEquals("Brown  Lisa", name(search, 1));
        assertEquals("Brown  Paul", name(search, 4));

        search.findViewById(R.id.Button_sort).performClick();
        ListView choices = ((AlertDialog) Ui.dialog(search, Search.CHOICEDIALOGSORT).getDialog()).getListView();
        // The dialog opens with the last chosen option checked.
        assertEquals(1, choices.getCheckedItemPosition());
        choices.performItemClick(null, 2, 2);
        ListView voters = search.findViewById(R.id.Listview_search);
        // Addresses compare as text, so "12 Oak St" comes before "40 Elm Ave" and "7 Pine Rd"
        // comes last, at row 5 of six.
        Ui.until(() -> Ui.rowText(voters, 5, R.id.TextView_address).equals("7 Pine Rd"));
        assertEquals("12 Oak St", Ui.rowText(voters, 0, R.id.TextView_address));
        assertEquals("40 Elm Ave", Ui.rowText(voters, 3, R.id.TextView_address));

        sortBy(search, 0);
        assertEquals("Adams  Tim", name(search, 2));
        assertEquals("Clark  Nina", name(search, 5));
    }

    private static String isvoted(Search search, String rncid) {
        // Reads the stored isvoted flag of one voter of list 11 straight from the database.
        Cursor voter = DatabaseHelper.get_voters_onrncid(search, rncid, "11");
        voter.moveToFirst();
        return voter.getString(voter.getColumnIndex("isvoted"));
    }

    @Test
    public void householdShowsItsMembersAndStoresTheirMarksOnVoted() {
        Search search = Ui.search("11");
        Voterlists household = Robolectric.buildActivity(Voterlists.class,
                Ui.tap(search, R.id.Listview_search, 0)).setup().get();
        ViewGroup rows = household.findViewById(R.id.LinearLayout_container);
        // Tapping the first voter opens their household, which has three members here.
        assertEquals(3, rows.getChildCount());
        assertEquals("Adams John", ((TextView) rows.getChildAt(0).findViewById(R.id.TextView_name)).getText());
        assertEquals("12 Oak St", ((TextView) rows.getChildAt(0).findViewById(R.id.TextView_address)).getText());
        // The household screen shows names with one space, unlike the two spaces of Search's rows.
        assertEquals("Age: 45 Yrs", ((TextView) rows.getChildAt(0).findViewById(R.id.TextView_age)).getText());
        CheckBox john = rows.getChildAt(0).findViewById(R.id.CheckBox_isvoted);
        CheckBox mary = rows.getChildAt(1).findViewById(R.id.CheckBox_isvoted);
        assertFalse(john.isChecked());
        // The checkboxes start from the stored isvoted values.
        assertTrue(mary.isChecked());

        // Tapping a member's row toggles their checkbox, so John turns on and Mary turns off.
        rows.getChildAt(0).findViewById(R.id.RelativeLayout_main).performClick();
        rows.getChildAt(1).findViewById(R.id.RelativeLayout_main).performClick();
        assertTrue(john.isChecked());
        assertFalse(mary.isChecked());
        // Button_right stores the marks and returns to Search with the same list id.
        household.findViewById(R.id.Button_right).performClick();
        Intent back = shadowOf(household).getNextStartedActivity();
        assertEquals(Search.class.getName(), back.getComponent().getClassName());
        assertEquals("11", back.getStringExtra("list_id"));
        assertEquals("1", isvoted(search, "R1101"));
        assertEquals("0", isvoted(search, "R1102"));
        ListView voters = Ui.open(back).findViewById(R.id.Listview_search);
        // The reopened Search shows list_check for the voter now marked and arrow_right for the
        // one cleared.
        assertEquals(R.drawable.list_check, Ui.votedMark(voters, 0));
        assertEquals(R.drawable.arrow_right, Ui.votedMark(voters, 1));

        household = Robolectric.buildActivity(Voterlists.class, Ui.tap(search, R.id.Listview_search, 2)).setup().get();
        ((ViewGroup) household.findViewById(R.id.LinearLayout_container)).getChildAt(2)
                .findViewById(R.id.RelativeLayout_main).performClick();
        // Button_left returns without storing, so the toggle of the third member is lost and R1103
        // keeps "0".
        household.findViewById(R.id.Button_left).performClick();
        assertEquals(Search.class.getName(),
                shadowOf(household).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", isvoted(search, "R1103"));
    }

    private static Dialog changeList(Search search) {
        // Button_right of Search opens the list picker, which is the latest dialog once the click
        // has run.
        search.findViewById(R.id.Button_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeOfListLoadsTheVotersOfThePickedList() {
        Search search = Ui.open(Ui.tap(Ui.pollList(), R.id.ListView_polllist, 0));
        TextView count = search.findViewById(R.id.TextView_count);
        assertEquals("6  Voters", count.getText().toString());

        Dialog lists = changeList(search);
        ListView choices = lists.findViewById(R.id.Listview_polllist);
        assertEquals(3, choices.getAdapter().getCount());
        // The list Search shows is marked selected in the picker, and the others are not.
        assertEquals(R.drawable.checkbox_selected, selectedMark(choices, 0));
        assertEquals(R.drawable.checkbox_normal, selectedMark(choices, 1));
        // Picking the list already shown only closes the picker.
        choices.performItemClick(null, 0, 0);
        assertFalse(lists.isShowing());

        lists = changeList(search);
        // The picker's own Button_right closes it and keeps the current list, so the count stays
        // at six.
        lists.findViewById(R.id.Button_right).performClick();
        assertFalse(lists.isShowing());
        assertEquals("6  Voters", count.getText().toString());

        lists = changeList(search);
        ((ListView) lists.findViewById(R.id.Listview_polllist)).performItemClick(null, 1, 1);
        // Picking another list reloads Search with that list's five voters, led by Davis Omar.
        Ui.until(() -> count.getText().toString().equals("5  Voters"));
        assertEquals("Davis  Omar", name(search, 0));
    }

    private static int selectedMark(ListView choices, int position) {
        View row = choices.getAdapter().getView(position, null, choices);
        // Reads the resource id the row's place image was inflated from, so the test can compare
        // it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ImageView_place)).getDrawable()).getCreatedFromResId();
    }
}
