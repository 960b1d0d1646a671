/*
 * Address request with a restaurant name, whose updateFullAddress rewrites address in place.
 */
package com.app.model.webrequestmodel;

public class RecommandedRestaurantRequestModel extends AddAddressRequestModel{
    public String restaurant_name;

    /**
     * Joins house_no, landmark and address with ", ", skipping any part that isValidString
     * rejects. For example, "12", "Park" and "Main St" become "12, Park, Main St". If no part is
     * accepted, address becomes empty.
     */
    public void updateFullAddress() {
        StringBuilder fulladdress = new StringBuilder();
        if (isValidString(house_no))
            fulladdress.append(house_no);
        if (isValidString(landmark)) {
            if (fulladdress.length() > 0) {
                fulladdress.append(", ");
            }
            fulladdress.append(landmark);
        }
        if (isValidString(address)) {
            if (fulladdress.length() > 0) {
                fulladdress.append(", ");
            }
            fulladdress.append(address);
        }
        address = fulladdress.toString();
    }
}
