package com.jd.dh.certification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.certification.activity.CaCertificationActivity;

import org.junit.Test;

/**
 * Starts the module as the app does (README: the start command): the launcher screen in Robolectric,
 * against the gateway stand-in, and prints what the screen shows. Not a test: surefire runs it only when named.
 */
public class LauncherHost extends JobTestSupport {

    @Test
    public void start() {
        CaCertificationActivity launcher = launcher();
        System.out.println("Gateway stand-in at http://localhost:" + gateway.getPort() + "/");
        print(launcher.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
