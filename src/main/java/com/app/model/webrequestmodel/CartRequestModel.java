/*
 * Cart request with order type, coordinates, delivery option, branch id and coupon code as plain
 * fields. The local cart items in menus are marked ParamJSON.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.CartModelLocal;
import com.medy.retrofitwrapper.ParamJSON;

import java.util.List;

public class CartRequestModel extends AppBaseRequestModel {
    public String order_type;
    public double lat;
    public double lng;
    public String delivery_option;
    public long branch_id;
    public String coupon_code;
    @ParamJSON
    public List<CartModelLocal.Item> menus;
}
