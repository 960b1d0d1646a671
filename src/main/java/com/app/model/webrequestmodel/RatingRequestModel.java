/*
 * Rating request for one order, with restaurant and deliveryman scores and comments as public
 * fields. Item reviews travel as one text field rather than as a list.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class RatingRequestModel extends AppBaseRequestModel {

    public long order_id;
    public long restaurant_id;
    public long deliveryman_id;
    public float restaurant_rating;
    public String restaurant_comment;
    public float deliveryman_rating;
    public String deliveryman_comment;
    /**
     * A single string, not a list of Item.
     */
    public String item_review_json;

    /**
     * Per-item review holding ids, a rating and a comment; it has setters but no getters.
     */
    public static class Item {

        private long item_id;
        private long order_id;
        private long restaurant_id;
        private float rating;
        private String comment;

        public void setItem_id(long item_id) {
            this.item_id = item_id;
        }

        public void setOrder_id(long order_id) {
            this.order_id = order_id;
        }

        public void setRestaurant_id(long restaurant_id) {
            this.restaurant_id = restaurant_id;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
