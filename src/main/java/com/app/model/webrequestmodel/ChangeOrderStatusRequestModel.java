/*
 * Request naming an order by id and invoice id, with the status to set and a cancel description.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ChangeOrderStatusRequestModel extends AppBaseRequestModel {
    public String status;
    public String invoice_id;
    public long order_id;
    public String cancel_description;
}
