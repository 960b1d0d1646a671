/*
 * Response whose data wraps the vehicle list one level deep, so callers reach it through
 * getData().getVehiclelist().
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GenieVehicleModel;

import java.util.List;

public class GenieVehicleListResponseModel extends AppBaseResponseModel {
    private GenieVehicleListResponse data;

    public GenieVehicleListResponse getData() {
        return data;
    }

    public void setData(GenieVehicleListResponse data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing response. Its private
     * vehiclelist is reachable only through its getter and setter and is null until set.
     */
    public class GenieVehicleListResponse {
        private List<GenieVehicleModel> vehiclelist;

        public List<GenieVehicleModel> getVehiclelist() {
            return vehiclelist;
        }

        public void setVehiclelist(List<GenieVehicleModel> vehiclelist) {
            this.vehiclelist = vehiclelist;
        }
    }
}
