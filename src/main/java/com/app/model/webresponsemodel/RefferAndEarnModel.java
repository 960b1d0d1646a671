/*
 * Response of the refer-and-earn screen; its data wraps one ReferralDataModel, which resolves from
 * this package because it is not imported.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

public class RefferAndEarnModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        ReferralDataModel referral_data;

        public ReferralDataModel getReferral_data() {
            return referral_data;
        }
    }
}
