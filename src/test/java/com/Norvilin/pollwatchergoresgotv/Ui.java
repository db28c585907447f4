package com.Norvilin.pollwatchergoresgotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.function.BooleanSupplier;

/** Test helpers. until runs the main looper until a condition holds: AsyncTasks and loaders finish on real threads. */
final class Ui {
    private Ui() {
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running background work settle when the test expects nothing to change. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the notice shown under the tag "0", once it is showing. */
    static String notice(FragmentActivity activity) {
        DialogFragment[] shown = new DialogFragment[1];
        until(() -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("0")) != null && shown[0].getDialog() != null);
        return shadowOf((AlertDialog) shown[0].getDialog()).getMessage().toString();
    }
}
