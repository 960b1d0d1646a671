/*
 * Genie order request. Coordinates, order, payment and delivery fields, ids, menus and comment are
 * plain values, while pickup and drop addresses, vehicle and category are ParamJSON objects.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.AddressModel;
import com.app.model.GenieCategoryModel;
import com.app.model.GenieVehicleModel;
import com.medy.retrofitwrapper.ParamJSON;

public class GeniePlaceOrderRequestModel extends AppBaseRequestModel {
    public double lat;
    public double lng;

    public String order_type;

    public String payment_type;

    public String coupon_code;

    public String delivery_option;

    public long branch_id;

    public String payment_phone;

    public long address_id;

    @ParamJSON
    public AddressModel pickup_address;

    @ParamJSON
    public AddressModel drop_address;

    @ParamJSON
    public GenieVehicleModel vehicle;

    @ParamJSON
    public GenieCategoryModel category;

    /**
     * Here menus is a plain String, not a list of cart items as in PlaceOrderRequestModel.
     */
    public String menus;

    public String comment;

}
