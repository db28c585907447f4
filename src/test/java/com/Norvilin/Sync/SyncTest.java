/*
 * Each test stores one row awaiting upload for user 101, runs upload_datas, and checks whether the
 * row was removed or marked synced; a refused upload is paired with an accepted one.
 */
package com.Norvilin.Sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Utils.DateModifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uploads against the service stand-in: local rows change only when it answers Success. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores a voter of user 101 that has already voted (isvoted "1") and sets its upload status
     * to "0", which makes it pending.
     */
    private void votedVoter(String rncid, String listid) {
        DatabaseHelper.insert_VOTER_DETAILS(context, rncid, "F", "L", "", "30", "F", "1 Main St", "1",
                "J", "J", "P", "P", "9", "1", "101", listid);
        DatabaseHelper.Update_Voter_upload_status(context, rncid, "0");
    }

    private int stored(String rncid, String listid) {
        Cursor voter = DatabaseHelper.get_voters_onrncid(context, rncid, listid);
        int count = voter.getCount();
        voter.close();
        return count;
    }

    @Test
    public void syncVotersRemovesTheUploadedVotersOnlyOnSuccess() {
        votedVoter("R9999", "11");
        // R9999 is refused, so its row stays.
        new SyncVoters(context).upload_datas(context, "OH", "101");
        assertEquals(1, stored("R9999", "11"));

        // Removing R9999 leaves R1104 as the only pending voter, whose accepted upload deletes it
        // locally.
        DatabaseHelper.Delete_Voter(context, "R9999");
        votedVoter("R1104", "11");
        new SyncVoters(context).upload_datas(context, "OH", "101");
        assertEquals(0, stored("R1104", "11"));

        votedVoter("R1104", "11");
        // A state with a space still uploads, and the row is again deleted.
        new SyncVoters(context).upload_datas(context, "New York", "101");
        assertEquals(0, stored("R1104", "11"));
    }

    private int synced() {
        // Counts user 101's cast rows queried with "1", the synced mark.
        Cursor cast = DatabaseHelper.get_voterscast_onuserid(context, "101", "1");
        int synced = cast.getCount();
        cast.close();
        return synced;
    }

    @Test
    public void syncVoterCastMarksTheTotalsSyncedOnlyOnSuccess() {
        String today = DateModifications.getCurrDate();
        // The row with "99" is refused and stays unsynced; after delete_votercast, the same totals
        // under "13" are accepted and marked.
        DatabaseHelper.insert_votercast(context, "101", "99", "OH", "50", "10", today, "0");
        new SyncVoterCast(context).upload_datas(context, "OH", "101");
        assertEquals(0, synced());

        DatabaseHelper.delete_votercast(context);
        DatabaseHelper.insert_votercast(context, "101", "13", "OH", "50", "10", today, "0");
        new SyncVoterCast(context).upload_datas(context, "OH", "101");
        assertEquals(1, synced());
    }
}
