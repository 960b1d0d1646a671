/*
 * Carries a single favourite flag from a response, true only for "Y" in either case.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class FavouriteModel extends AppBaseModel {

    private String is_favorite;

    public boolean isFavorite() {
        return getValidString(is_favorite).equalsIgnoreCase("Y");
    }
}
