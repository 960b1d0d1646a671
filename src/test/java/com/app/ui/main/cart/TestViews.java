package com.app.ui.main.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What screen tests share: finding shown views, the requests sent and their form fields. */
public final class TestViews {

    private TestViews() {
    }

    /** The TextView under root whose text is exactly the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the given id in the list row that shows the given text. */
    public static View inRowOf(View root, String text, int id) {
        View view = withText(root, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The next request the screen sent; fails when none comes within 5 seconds. */
    public static RecordedRequest sent(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("no request sent");
        }
        return request;
    }

    /** A form field of a multipart request, or null when it was not sent. */
    public static String field(RecordedRequest request, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n")
                .matcher(request.getBody().clone().readUtf8());
        return m.find() ? m.group(1) : null;
    }

    /** The fragment the app showed under its class's simple name (how its dialogs are tagged). */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
