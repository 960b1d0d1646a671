/*
 * Upload request that sends an image File with a cart item marked ParamJSON, an order id, a
 * restaurant type and a branch id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.CartModelLocal;
import com.medy.retrofitwrapper.ParamJSON;

import java.io.File;

public class UploadMenuFileRequest extends AppBaseRequestModel {

    public File image;
    @ParamJSON
    public CartModelLocal.Item item;
    public long order_id;
    public int restaurant_type;
    public long branch_id;
}
