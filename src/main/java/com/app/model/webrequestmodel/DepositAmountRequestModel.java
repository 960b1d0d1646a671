/*
 * Request carrying a float amount and the id of a temporary order.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DepositAmountRequestModel extends AppBaseRequestModel {
    public float amount;
    public long temp_order_id;
}
