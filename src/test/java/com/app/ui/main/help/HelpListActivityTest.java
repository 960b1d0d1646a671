/*
 * Checks that the help list loads its topics from the mock server and shows each page_name with
 * the HTML entity decoded. A tap on a topic must start HelpActivity with that topic's title as the
 * header and its URL loaded in the WebView. The URL points at the mock server itself, so the load
 * can be compared exactly.
 */
package com.app.ui.main.help;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J35: the help topics are listed and a topic opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpListActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void topicOpensItsPage() throws Exception {
        String url = server.url("/pages/faq").toString();
        // page_name carries "&amp;" and the assertion expects "&", so the screen decodes entities
        // before display.
        answer(server, "{\"error\":false,\"data\":[{\"title\":\"FAQ\",\"page_name\":\"Questions &amp; answers\",\"url\":\"" + url + "\"}]}");
        HelpListActivity list = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        RecyclerView topics = list.findViewById(R.id.recycler_view);
        idleUntil(() -> topics.getAdapter().getItemCount() == 1);
        // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView create the child
        // that getChildAt reads.
        topics.measure(0, 0);
        topics.layout(0, 0, 1000, 2000);
        TextView topic = topics.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Questions & answers", topic.getText().toString());

        topics.getChildAt(0).performClick();

        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), page.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so HelpActivity is
        // built from the recorded intent.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, page).setup().get();
        assertEquals("FAQ", ((TextView) help.findViewById(R.id.tv_title_left)).getText().toString());
        // title becomes the header, while url is what the WebView loads.
        assertEquals(url, shadowOf((WebView) help.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }
}
