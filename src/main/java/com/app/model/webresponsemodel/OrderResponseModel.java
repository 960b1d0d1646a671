/*
 * Response for one page of orders: data holds the current page number, the next page as a String,
 * and this page's orders as OrderModel items.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.OrderModel;

import java.util.List;

public class OrderResponseModel extends AppBaseResponseModel {

    DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel extends AppBaseModel {
        /**
         * An int, unlike next_page, so a value that was never filled reads as 0.
         */
        int current_page;
        String next_page;
        List<OrderModel> result;

        public int getCurrent_page() {
            return current_page;
        }

        public String getNext_page() {
            return next_page;
        }

        public List<OrderModel> getResult() {
            return result;
        }
    }
}
