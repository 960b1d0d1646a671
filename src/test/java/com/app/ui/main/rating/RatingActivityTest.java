/*
 * Drives the rating flow from an order screen through the three rating pages, then checks the
 * single request that carries every rating. Each test starts a mock server with a saved country
 * and a logged-in user, and tearDown shuts that server down. Most tests skip the prompt: they
 * store the unreviewed order on the application and jump straight to the third page, where item
 * ratings and extra feedback are gathered. Recorded requests are read back in arrival order, so
 * each takeRequest has to line up with the replies handed out before it.
 */
package com.app.ui.main.rating;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.rating.RatingDialog;
import com.app.ui.main.orderDetail.OrderDetailActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J32: the rating prompt for the latest unreviewed order opens the rating pages, whose ratings are
 * sent together.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    /**
     * Unreviewed-order reply for order 42, restaurant 5, deliveryman 8 and one menu item with id
     * 3. These ids are the ones the submitted form must echo back.
     */
    private static final String UNREVIEWED = "{\"error\":false,\"data\":{\"id\":5,\"order_id\":42,\"delivery_man_id\":8,"
            + "\"name\":\"Pizza Place\",\"address\":\"Cairo Road\",\"deliveryman_detail\":{\"first_name\":\"Joe\",\"last_name\":\"Phiri\"},"
            + "\"cart_menus\":[{\"id\":3,\"name\":\"Margherita\"}]}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so request counts start at zero.
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void thePromptOpensTheRatingPagesAndTheirRatingsAreSent() throws Exception {
        // The order detail screen hosts the prompt. The unreviewed-order request is started
        // directly on its request helper, with the host passed as the receiver.
        OrderDetailActivity host = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        answer(server, UNREVIEWED);
        host.getWebRequestHelper().getLatestUnreviewOrders(host);
        idleUntil(() -> shown(host, RatingDialog.class) != null);
        // Consumes the prompt's request so that the next takeRequest returns the rating
        // submission.
        server.takeRequest();

        // Continue on the prompt must start RatingActivity. The started intent is reused below, so
        // the new activity gets the same extras.
        shown(host, RatingDialog.class).getView().findViewById(R.id.tv_continue).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());

        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class, next).setup().get();
        // Page 0 rates the deliveryman. Its heading joins the first and last name and puts a line
        // break before "delivery?".
        View customer = activity.viewPagerAdapter.getItem(0).getView();
        assertEquals("How was Joe Phiri\ndelivery?", ((TextView) customer.findViewById(R.id.tv_name)).getText().toString());
        ((RatingBar) customer.findViewById(R.id.rb_deliver)).setRating(4);
        ((EditText) customer.findViewById(R.id.et_deliver_main)).setText("Quick");
        customer.findViewById(R.id.tv_next).performClick();

        // Page 1 rates the restaurant. Its comment has a trailing space that must be trimmed to
        // "Hot pizza" in the request.
        View restaurant = activity.viewPagerAdapter.getItem(1).getView();
        ((RatingBar) restaurant.findViewById(R.id.rb_deliver)).setRating(5);
        ((EditText) restaurant.findViewById(R.id.et_feedback_restaurant)).setText("Hot pizza ");
        restaurant.findViewById(R.id.tv_next).performClick();
        // Runs one second of looper time so the page change after Next settles. The pager must
        // then be on page 2, the items page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.view_pager.getCurrentItem());

        View items = activity.viewPagerAdapter.getItem(2).getView();
        ((RatingBar) items.findViewById(R.id.rb_manu)).setRating(3);
        // The reply to the submission is handed over before Done, so the activity can finish once
        // it succeeds.
        answer(server, "{\"error\":false,\"data\":{\"id\":5}}");
        items.findViewById(R.id.tv_done).performClick();
        // The activity finishing is the sign that the submission's reply was taken.
        idleUntil(activity::isFinishing);

        RecordedRequest sent = server.takeRequest();
        // Ratings are sent as float strings, so a 4-star bar becomes "4.0".
        assertEquals("4.0", field(sent, "deliveryman_rating"));
        assertEquals("Quick", field(sent, "deliveryman_comment"));
        assertEquals("5.0", field(sent, "restaurant_rating"));
        assertEquals("Hot pizza", field(sent, "restaurant_comment"));
        // order_id, restaurant_id and deliveryman_id come from the reply's order_id, id and
        // delivery_man_id fields (42, 5, 8).
        assertEquals("42", field(sent, "order_id"));
        assertEquals("5", field(sent, "restaurant_id"));
        assertEquals("8", field(sent, "deliveryman_id"));
        // Items go out as one JSON array. Each entry repeats order 42 and restaurant 5, and an
        // item without a comment still carries an empty comment.
        assertEquals("[{\"item_id\":3,\"order_id\":42,\"restaurant_id\":5,\"rating\":3.0,\"comment\":\"\"}]", field(sent, "item_review_json"));
    }

    @Test
    public void eachItemKeepsItsOwnRatingWhenRowsAreRebound() throws Exception {
        // Splices a second item, id 4, in after the first one in cart_menus. The order is stored
        // on the application so the rating screen can read it without the prompt.
        MyApplication.getInstance().setReviewOrderResponseModel(ScreenTestSupport.fromJson(UNREVIEWED.replace("\"Margherita\"}",
                "\"Margherita\"},{\"id\":4,\"name\":\"Hawaiian\"}"), UnReviewOrderResponseModel.class).getData());
        RatingActivity activity = openItemPage();
        View items = activity.viewPagerAdapter.getItem(2).getView();
        RecyclerView list = items.findViewById(R.id.rv_item);
        ((RatingBar) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_manu)).setRating(4);
        // The first row's holder is reused for the second item, as scrolling does.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);

        answer(server, "{\"error\":false,\"data\":{\"id\":5}}");
        items.findViewById(R.id.tv_done).performClick();
        idleUntil(activity::isFinishing);

        // Item 3 keeps its 4.0, and item 4, never rated, stays 0.0. A rating belongs to the item,
        // not to the row holder that was rebound.
        assertEquals("[{\"item_id\":3,\"order_id\":42,\"restaurant_id\":5,\"rating\":4.0,\"comment\":\"\"},"
                + "{\"item_id\":4,\"order_id\":42,\"restaurant_id\":5,\"rating\":0.0,\"comment\":\"\"}]",
                field(server.takeRequest(), "item_review_json"));
    }

    @Test
    public void theExtraFeedbackIsSentWithTheItems() throws Exception {
        MyApplication.getInstance().setReviewOrderResponseModel(ScreenTestSupport.fromJson(UNREVIEWED, UnReviewOrderResponseModel.class).getData());
        RatingActivity activity = openItemPage();
        View items = activity.viewPagerAdapter.getItem(2).getView();
        // Opens the extra feedback box. Its text is trimmed to "Crispy crust" and sent as the
        // single item's comment, while the unrated item stays 0.0.
        items.findViewById(R.id.tv_more_feedback).performClick();
        ((EditText) items.findViewById(R.id.et_feedback)).setText(" Crispy crust ");

        answer(server, "{\"error\":false,\"data\":{\"id\":5}}");
        items.findViewById(R.id.tv_done).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("[{\"item_id\":3,\"order_id\":42,\"restaurant_id\":5,\"rating\":0.0,\"comment\":\"Crispy crust\"}]",
                field(server.takeRequest(), "item_review_json"));
    }

    @Test
    public void withoutAnOrderToRateTheItemPageOpensAndSendsNothing() throws Exception {
        // This test stores no order on the application, so Done has nothing to submit.
        RatingActivity activity = openItemPage();
        activity.viewPagerAdapter.getItem(2).getView().findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A request count of zero shows that Done sent no submission.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void anAnswerArrivingAfterTheScreenTurnedIsTakenWithoutACrash() throws Exception {
        MyApplication.getInstance().setReviewOrderResponseModel(ScreenTestSupport.fromJson(UNREVIEWED, UnReviewOrderResponseModel.class).getData());
        // The controller is kept so the activity can be recreated while the submission is still in
        // flight.
        ActivityController<RatingActivity> controller = Robolectric.buildActivity(RatingActivity.class).setup();
        controller.get().view_pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        answer(server, "{\"error\":false,\"data\":{\"id\":5}}");
        controller.get().viewPagerAdapter.getItem(2).getView().findViewById(R.id.tv_done).performClick();
        // Recreation happens after Done, so the reply arrives after the original activity has been
        // replaced.
        controller.recreate();
        // Confirms that the submission went out before the wait.
        server.takeRequest();
        // The answer reaches the page of the turned-away screen while the looper runs.
        long end = System.currentTimeMillis() + 1000;
        // Runs the looper for one second of wall-clock time. The test passes if nothing throws
        // while the late reply is handled.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Builds the rating screen and jumps to page 2 without animation. It idles the looper so the
     * page's view exists before tests query it.
     */
    private static RatingActivity openItemPage() {
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        activity.view_pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
