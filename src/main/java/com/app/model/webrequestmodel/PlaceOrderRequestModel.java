/*
 * Order placement request with coordinates, order, payment and delivery choices, address and
 * branch ids, and a comment. Partial payment is sent as the int is_partially_payment, and the
 * local cart items in menus are marked ParamJSON.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.CartModelLocal;
import com.medy.retrofitwrapper.ParamJSON;

import java.util.List;

public class PlaceOrderRequestModel extends AppBaseRequestModel {
    public String order_type;
    public double lat;
    public double lng;
    public String payment_type;
    public String coupon_code;
    public String delivery_option;
    public long address_id;
    public long branch_id;
    public String payment_phone;
    public String secondary_payment_method;
    public int payment_method_id;
    public String comment;
    public int is_partially_payment;
    @ParamJSON
    public List<CartModelLocal.Item> menus;

}
