/*
 * Shows a refer-and-earn screen whose text comes from the server. initializeComponent binds the
 * views, shows a progress bar and sends the refer-and-earn request. onWebRequestResponse dismisses
 * the progress bar and hands the matching reply to handleRefferAndEarnResponse, which fills the
 * message text and stores the share text. The invite button shares that stored text only after a
 * successful reply has set it.
 */
package com.app.ui.main.refer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webresponsemodel.ReferralDataModel;
import com.app.model.webresponsemodel.RefferAndEarnModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ReferActivity extends AppBaseActivity
{
    //region Class Member Veriables
    private ImageView iv_refer;
    private TextView tv_refer_message;
    private TextView tv_invite;

    /**
     * Starts empty, so onClick ignores invite taps until a successful reply fills it in.
     */
    private String share_message = "";
    //endregion

    //region Life Cycle Methods
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_refer;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        iv_refer = findViewById(R.id.iv_refer);
        tv_refer_message = findViewById(R.id.tv_refer_message);
        tv_invite = findViewById(R.id.tv_invite);
        tv_invite.setOnClickListener(this);

        // The request is sent only after the views are bound, because the reply handler writes
        // into tv_refer_message.
        cellApi();
    }

    private void cellApi()
    {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getRefferAndRarn(this);
    }
    //endregion

    //region OnClick Function
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();

        if (viewId == R.id.tv_invite)
        {
            // An empty or null share text means no successful reply yet, so the tap does nothing.
            if(!TextUtils.isEmpty(share_message))
                shareContent(this, share_message, 0);
        }
    }
    //endregion

    //region WebNetwork
    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // A 401 reply stops here, after the base class has handled it.
        if (webRequest.getResponseCode() == 401)
            return;

        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_REFFER_AND_EARN:
                handleRefferAndEarnResponse(webRequest);
                break;
        }
    }

    private void handleRefferAndEarnResponse(WebRequest webRequest)
    {
        RefferAndEarnModel responsePojo = webRequest.getResponsePojo(RefferAndEarnModel.class);

        if (responsePojo == null)
            return;

        // On success the visible text and the share text are both replaced from the referral data.
        if (!responsePojo.isError())
        {
            ReferralDataModel referral_data = responsePojo.getData().getReferral_data();
            tv_refer_message.setText(referral_data.getDisplay_message());
            share_message = referral_data.getShare_message();
        }
        else
        {
            // The error message is skipped while the activity is finishing, so nothing is shown
            // over a closing screen.
            if (isFinishing())
                return;

            showErrorMsg(responsePojo.getMessage());
        }
    }
    //endregion

}
