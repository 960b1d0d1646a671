/*
 * Opens the banner web page screen with a URL, a title and a JSON DATA extra. The main test checks
 * the WebView load with JavaScript on, the header, and the button label taken from button_name,
 * then expects the button to start OfferDetailActivity with the promocode. Two further tests cover
 * a string that is not a web address, which leaves the screen finishing, and a percent-escaped
 * URL, which must load unchanged.
 */
package com.app.ui.main.infobanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.app.ui.main.offerdetail.OfferDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J36: a promo banner's web page and its "go" button.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoBannerWebPageActivityTest {

    private static InfoBannerWebPageActivity open(String url) {
        // The extra keys must match the keys the screen reads, exactly as spelled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoBannerWebPageActivity.class)
                .putExtra("URL", url)
                .putExtra("URL_TITEL", "Weekend deal")
                .putExtra("DATA", "{\"promocode\":\"SAVE10\",\"description\":\"10% off\",\"button_name\":\"See restaurants\"}");
        InfoBannerWebPageActivity activity = Robolectric.buildActivity(InfoBannerWebPageActivity.class, intent).setup().get();
        // Draining the main looper lets posted work, including any finish, run before the tests
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theBannerPageLoadsAndItsButtonOpensTheOffer() {
        InfoBannerWebPageActivity activity = open("https://www.example.com/weekend");

        WebView webView = activity.findViewById(R.id.wv_web_view);
        assertEquals("https://www.example.com/weekend", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("Weekend deal", ((TextView) activity.findViewById(R.id.tv_title_left)).getText().toString());
        Button go = activity.findViewById(R.id.goto_btn);
        assertEquals("See restaurants", go.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goto_btn_layout).getVisibility());

        go.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), next.getComponent().getClassName());
        // The offer screen receives promocode "SAVE10" from DATA under this key.
        assertEquals("SAVE10", next.getStringExtra("BRANCE_OFFER_ID"));
    }

    @Test
    public void anInvalidAddressClosesThePageUnloaded() {
        // isFinishing turns true as soon as finish() is called, before any destruction runs.
        assertTrue(open("not a web address").isFinishing());
    }

    @Test
    public void anAddressWithAnEscapedSpaceLoadsAsGiven() {
        InfoBannerWebPageActivity activity = open("https://www.example.com/deal%20week");

        WebView webView = activity.findViewById(R.id.wv_web_view);
        // "%20" must be neither decoded to a space nor escaped again to "%2520", since the load is
        // compared string for string.
        assertEquals("https://www.example.com/deal%20week", shadowOf(webView).getLastLoadedUrl());
    }
}
