/*
 * Response whose data holds the created order's id and an is_temp flag string.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

public class PlaceOrderResponseModel extends AppBaseResponseModel {

    DatBean data;

    public DatBean getData() {
        return data;
    }

    public void setData(DatBean data) {
        this.data = data;
    }

    public static class DatBean extends AppBaseModel {
        long order_id;
        String is_temp;

        public long getOrder_id() {
            return order_id;
        }

        public void setOrder_id(long order_id) {
            this.order_id = order_id;
        }

        public String getIs_temp() {
            return is_temp;
        }

        public void setIs_temp(String is_temp) {
            this.is_temp = is_temp;
        }

        /**
         * True when is_temp equals "Y" in any letter case, so "y" also counts, and false for any
         * other value. A null is_temp makes this throw NullPointerException.
         */
        public boolean isTempOrder() {
            return getIs_temp().equalsIgnoreCase("Y");
        }
    }
}
