/*
 * Name and logo of the company a branch belongs to, both returned through getValidString;
 * BranchModel.getCompany hands it out.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CompanyModel extends AppBaseModel {

    private String name;
    private String logo;

    public String getName() {
        return getValidString(name);
    }

    public String getLogo() {
        return getValidString(logo);
    }
}
