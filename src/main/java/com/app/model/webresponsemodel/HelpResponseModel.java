/*
 * Response of a help request: data is a list of entries, each with a title, a page name and a URL.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class HelpResponseModel extends AppBaseResponseModel {

    List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        String title;
        String page_name;
        String url;

        public String getTitle() {
            // All three getters pass the raw field through getValidString from the base model
            // instead of returning it directly.
            return getValidString(title);
        }

        public String getPage_name() {
            return getValidString(page_name);
        }

        public String getUrl() {
            return getValidString(url);
        }
    }
}
