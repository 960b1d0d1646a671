/*
 * Request carrying a branch id and the caller's latitude and longitude.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PaymentMethodRequestModel extends AppBaseRequestModel {

    public long branch_id;
    public double lat;
    public double lng;
}
