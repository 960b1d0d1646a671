/*
 * Response describing one order still waiting for a review: the ids of the record, the order and
 * the delivery man, the name, address and logo, the delivery man's details, and the cart menus.
 * String getters pass through getValidString. Each cart menu carries a rating that has a setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.DeliveryManModel;

import java.util.List;

public class UnReviewOrderResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        /**
         * Three separate ids, the record's own, the order's and the delivery man's, all held as
         * long.
         */
        long id;
        long order_id;
        long delivery_man_id;
        String name;
        String address;
        String logo;
        DeliveryManModel deliveryman_detail;
        List<CartMenusBean> cart_menus;

        public long getId() {
            return id;
        }

        public long getOrder_id() {
            return order_id;
        }

        public long getDelivery_man_id() {
            return delivery_man_id;
        }

        public String getName() {
            return getValidString(name);
        }

        public String getAddress() {
            return getValidString(address);
        }

        public String getLogo() {
            return getValidString(logo);
        }

        public DeliveryManModel getDeliveryman_detail() {
            return deliveryman_detail;
        }

        public List<CartMenusBean> getCart_menus() {
            return cart_menus;
        }

        public static class CartMenusBean extends AppBaseModel {
            long id;
            String name;
            float menu_rating;

            public long getId() {
                return id;
            }

            public String getName() {
                return getValidString(name);
            }

            public float getMenu_rating() {
                return menu_rating;
            }

            /**
             * The only setter in this response, so a caller can change a menu's rating on the
             * parsed model in place, for example from 0 to 4.5.
             */
            public void setMenu_rating(float menu_rating) {
                this.menu_rating = menu_rating;
            }
        }
    }
}
