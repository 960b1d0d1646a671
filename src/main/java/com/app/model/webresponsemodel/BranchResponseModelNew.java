/*
 * Holds a home-screen response. The outer object extends the shared base response model and
 * carries a ResponseData payload plus a list of filter options. ResponseData groups the screen's
 * sections as separate lists (two promo sliders, two category rows, popular brands, spotlight
 * branches, popular categories and nearby restaurants) along with a global settings object. Any
 * field left unassigned stays null, so callers must null-check each section before use.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BranchModel;
import com.app.model.FilterModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.SettingGlobalModel;

import java.util.List;

public class BranchResponseModelNew extends AppBaseResponseModel {

    /**
     * Section payload, which stays null until assigned, so getData callers must check it before
     * reading any section.
     */
    ResponseData data;

    /**
     * Public tags that callers can compare a section kind against; this class itself stores no
     * kind field.
     */
    public final static String TYPE_BRANCH="branch";
    public final static String TYPE_POPULAR_LIST="popular_list";
    /**
     * Filter options sit beside data rather than inside ResponseData, so they are read from the
     * outer object.
     */
    List<FilterModel> restaurant_filter_by;


    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public List<FilterModel> getRestaurant_filter_by() {
        return restaurant_filter_by;
    }

    public void setRestaurant_filter_by(List<FilterModel> restaurant_filter_by) {
        this.restaurant_filter_by = restaurant_filter_by;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BranchResponseModelNew, and
     * building one directly needs outer.new ResponseData().
     */
    public class ResponseData {
        /**
         * The numbered slider and category lists are independent fields, each with its own getter
         * and setter.
         */
        List<PromoCodeModel> Slider_1;
        List<RestaurantTypeModel> Category_1;
        List<PromoCodeModel> Slider_2;
        List<RestaurantTypeModel> Category_2;
        List<BranchModel> Popular_brands;

        public List<PromoCodeModel> getSlider_1() {
            return Slider_1;
        }

        public void setSlider_1(List<PromoCodeModel> slider_1) {
            Slider_1 = slider_1;
        }

        public List<RestaurantTypeModel> getCategory_1() {
            return Category_1;
        }

        public void setCategory_1(List<RestaurantTypeModel> category_1) {
            Category_1 = category_1;
        }

        public List<PromoCodeModel> getSlider_2() {
            return Slider_2;
        }

        public void setSlider_2(List<PromoCodeModel> slider_2) {
            Slider_2 = slider_2;
        }

        public List<RestaurantTypeModel> getCategory_2() {
            return Category_2;
        }

        public void setCategory_2(List<RestaurantTypeModel> category_2) {
            Category_2 = category_2;
        }

        public List<BranchModel> getPopular_brands() {
            return Popular_brands;
        }

        public void setPopular_brands(List<BranchModel> popular_brands) {
            Popular_brands = popular_brands;
        }

        public List<BranchModel> getSpotlight() {
            return Spotlight;
        }

        public void setSpotlight(List<BranchModel> spotlight) {
            Spotlight = spotlight;
        }

        /**
         * Declared after its accessors but behaves like the other section lists, sharing the
         * BranchModel element type with Popular_brands and restaurants_near.
         */
        List<BranchModel> Spotlight;
        List<RestaurantTypeModel> Popular_categories;
        List<BranchModel> restaurants_near;
        /**
         * Global settings delivered with the home payload, kept apart from the section lists.
         */
        SettingGlobalModel setting;

        public List<RestaurantTypeModel> getPopular_categories() {
            return Popular_categories;
        }

        public void setPopular_categories(List<RestaurantTypeModel> popular_categories) {
            Popular_categories = popular_categories;
        }

        public List<BranchModel> getRestaurants_near() {
            return restaurants_near;
        }

        public void setRestaurants_near(List<BranchModel> restaurants_near) {
            this.restaurants_near = restaurants_near;
        }

        public SettingGlobalModel getSetting() {
            return setting;
        }

        public void setSetting(SettingGlobalModel setting) {
            this.setting = setting;
        }
    }

}
