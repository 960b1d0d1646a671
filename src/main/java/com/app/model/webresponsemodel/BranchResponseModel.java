/*
 * Holds a branch listing response and turns it into a flat dashboard list. The branch list in
 * data, popular companies, promo codes, filters, type options and settings come in as fields.
 * generateDashboardResponse builds dashboardDataModels by wrapping each branch in a branch row and
 * inserting the popular companies as a single popular_list row. dashboardDataModels and
 * dashboardRestaurantSize are filled only by generateDashboardResponse or by their setters, so it
 * must run before their getters are relied on.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.BranchModel;
import com.app.model.FilterModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.SettingGlobalModel;

import java.util.ArrayList;
import java.util.List;

public class BranchResponseModel extends AppBaseResponseModel {

    /**
     * Row type tags written into DashboardDataModel.type: one for each branch row and one for the
     * single popular companies row.
     */
    public final static String TYPE_BRANCH = "branch";
    public final static String TYPE_POPULAR_LIST = "popular_list";
    List<BranchModel> data;
    List<BranchModel> populer_compnies_data;
    List<DashboardDataModel> dashboardDataModels;
    List<PromoCodeModel> promocodes;
    /**
     * Counts branch rows only, never the popular list row; after generateDashboardResponse it
     * equals data.size(), or 0 when data is null or empty.
     */
    int dashboardRestaurantSize;
    List<FilterModel> restaurant_filter_by;
    List<RestaurantTypeModel> restaurant_type_option;
    SettingGlobalModel setting;

    public int getDashboardRestaurantSize() {
        return dashboardRestaurantSize;
    }

    public void setDashboardRestaurantSize(int dashboardRestaurantSize) {
        this.dashboardRestaurantSize = dashboardRestaurantSize;
    }

    public List<DashboardDataModel> getDashboardDataModels() {
        return dashboardDataModels;
    }

    public void setDashboardDataModels(List<DashboardDataModel> dashboardDataModels) {
        this.dashboardDataModels = dashboardDataModels;
    }

    public List<FilterModel> getRestaurant_filter_by() {
        return restaurant_filter_by;
    }

    public void setRestaurant_filter_by(List<FilterModel> restaurant_filter_by) {
        this.restaurant_filter_by = restaurant_filter_by;
    }

    public List<RestaurantTypeModel> getRestaurant_type_option() {
        return restaurant_type_option;
    }

    public void setRestaurant_type_option(List<RestaurantTypeModel> restaurant_type_option) {
        this.restaurant_type_option = restaurant_type_option;
    }

    /**
     * One dashboard row. Rows built by generateDashboardResponse set branch for TYPE_BRANCH and
     * popular_list for TYPE_POPULAR_LIST, and leave the other field null.
     */
    public static class DashboardDataModel extends AppBaseModel {
        String type;
        BranchModel branch;
        List<BranchModel> popular_list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public BranchModel getBranch() {
            return branch;
        }

        public void setBranch(BranchModel branch) {
            this.branch = branch;
        }

        public List<BranchModel> getPopular_list() {
            return popular_list;
        }

        public void setPopular_list(List<BranchModel> popular_list) {
            this.popular_list = popular_list;
        }
    }

    public List<BranchModel> getData() {
        return data;
    }

    public void setData(List<BranchModel> data) {
        this.data = data;
    }

    public List<PromoCodeModel> getPromocodes() {
        return promocodes;
    }

    public void setPromocodes(List<PromoCodeModel> promocodes) {
        this.promocodes = promocodes;
    }

    public List<BranchModel> getPopuler_compnies_data() {
        return populer_compnies_data;
    }

    public void setPopuler_compnies_data(List<BranchModel> populer_compnies_data) {
        this.populer_compnies_data = populer_compnies_data;
    }

    /**
     * True only when the popular companies list is non-null and non-empty.
     */
    public boolean isPopularCompiniesReceived() {
        return populer_compnies_data != null && populer_compnies_data.size() > 0;
    }

    /**
     * Builds a new row list on each call and replaces any previous list, so repeated calls do not
     * stack rows.
     */
    public void generateDashboardResponse() {
        // A null or empty data list yields an empty row list and a size of 0. In that case popular
        // companies are dropped even when present.
        if (data != null && data.size() != 0) {
            dashboardDataModels = new ArrayList<DashboardDataModel>();
            dashboardRestaurantSize = data.size();
            for (BranchModel branchModel : data) {
                DashboardDataModel dashboardDataModel = new DashboardDataModel();
                dashboardDataModel.setType(TYPE_BRANCH);
                dashboardDataModel.setBranch(branchModel);
                dashboardDataModels.add(dashboardDataModel);
            }
            // The popular row goes at index 5 when there are more than five branch rows, otherwise
            // at the end. With 8 branches it becomes the sixth row and branches 6 to 8 follow it.
            // With 5 it is appended as the sixth row, and with 3 it becomes the fourth.
            if (populer_compnies_data != null && populer_compnies_data.size() > 0) {
                DashboardDataModel dashboardDataModel = new DashboardDataModel();
                dashboardDataModel.setType(TYPE_POPULAR_LIST);
                // The row holds the same list instance as populer_compnies_data, not a copy.
                dashboardDataModel.setPopular_list(getPopuler_compnies_data());
                if (dashboardDataModels.size() > 5) {
                    dashboardDataModels.add(5, dashboardDataModel);
                } else {
                    dashboardDataModels.add(dashboardDataModel);
                }
            }
        } else {
            dashboardRestaurantSize = 0;
            dashboardDataModels = new ArrayList<DashboardDataModel>();
        }
    }

    public SettingGlobalModel getSetting() {
        return setting;
    }

    public void setSetting(SettingGlobalModel setting) {
        this.setting = setting;
    }
}
