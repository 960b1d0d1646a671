package com.app.appbase;

import android.widget.Filter;
import android.widget.Filterable;

import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

/**
 * Search as you type: filtering a text sends the request that getWebRequest builds for it, and
 * the parsed response reaches the ResultAvailableListener unless the text has changed since. The
 * request is expected to carry its text as the extra "SEARCH_FOR".
 */
public abstract class AutoCompleteHelper implements Filterable, WebServiceResponseListener {

    private final AppBaseActivity activity;
    private ResultAvailableListener resultAvailableListener;

    public interface ResultAvailableListener {
        void onResultAvailable(AppBaseResponseModel appBaseResponseModel);
    }

    public AutoCompleteHelper(AppBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The request for the text, or null to send nothing.
     */
    public abstract WebRequest getWebRequest(String query);

    public abstract void onNewRequestSend();

    public abstract void onRequestComplete();

    public abstract String getLatestSearchedText();

    public abstract AppBaseResponseModel parseResponse(WebRequest webRequest);

    public void setResultAvailableListener(ResultAvailableListener resultAvailableListener) {
        this.resultAvailableListener = resultAvailableListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                WebRequest webRequest = constraint == null ? null : getWebRequest(constraint.toString());
                if (webRequest != null) {
                    onNewRequestSend();
                    webRequest.send(activity, AutoCompleteHelper.this);
                }
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        activity.onWebRequestCall(webRequest);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        onRequestComplete();
        Object searchFor = webRequest.getExtraData("SEARCH_FOR");
        if (searchFor != null && !searchFor.equals(getLatestSearchedText())) {
            return;
        }
        if (resultAvailableListener != null) {
            resultAvailableListener.onResultAvailable(parseResponse(webRequest));
        }
    }
}
