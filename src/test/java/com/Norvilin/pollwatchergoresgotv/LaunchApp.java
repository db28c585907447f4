/*
 * Chains real activities: Splash runs the full Robolectric lifecycle on the package manager's
 * launcher intent, the intent it then starts is handed to Login, and Login's view tree is walked
 * depth-first to standard output.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: mvn -B -q test -Dtest=LaunchApp
 * starts the manifest's launcher, waits out the splash, starts the Login it opens and prints
 * what Login shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Norvilin.pollwatchergoresgotv");
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", waiting out the splash…");
        Intent next = Ui.next(splash);
        Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
        System.out.println("Opened " + next.getComponent().getShortClassName() + ":");
        print(login.getWindow().getDecorView());
    }

    /**
     * Only leaves are printed: groups are just descended, and a text view prints when its own
     * visibility is VISIBLE, without regard to its parents.
     */
    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // Buttons print in brackets, e.g. "[OK]"; other text views print their text or, when
            // empty, their hint in parentheses, e.g. "(Password)", and "(null)" with no hint.
            String kind = view instanceof Button ? "[" + text.getText() + "]"
                    : text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + " " + kind);
        }
    }
}
