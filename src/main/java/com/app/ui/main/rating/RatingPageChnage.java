/*
 * Lets a rating page ask its host to show another page by index.
 */
package com.app.ui.main.rating;

public interface RatingPageChnage {
    void pagenumber(int pagenumber);
}
