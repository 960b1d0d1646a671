/*
 * Request fields for a saved address: an id, title, address text, coordinates, house number,
 * landmark and a type. It also carries place parts from primarytext to countryfull, each starting
 * as an empty string so that an unset part is never null.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AddAddressRequestModel extends AppBaseRequestModel {
    public long id;
    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public String house_no;
    public String landmark;
    public String primarytext = "";
    public String secondarytext = "";
    public String city = "";
    public String street = "";
    public String township = "";
    public String building = "";
    public String postalcode = "";
    public String state = "";
    public String statefull = "";
    public String country = "";
    public String countryfull = "";
    public String type;
}
