/*
 * Holds one order as a data object built on CartBranchModel, and turns its status code into
 * display text and yes/no checks for the screens that show it. String getters pass their fields
 * through getValidString before returning them. Each status helper switches on getOrder_status(),
 * so all of them share one set of ten codes: N, A, P, AD, OD, PU, DL, C, CB and CC. Stage
 * timestamps feed getDateTimeText when a status message needs a date, and the nested delivery-man
 * and address models supply map positions as LatLng. Equality and hashing rest on order_id alone.
 */
package com.app.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Order record whose status, payment, party and route fields are filled from outside through the
 * setters. The class adds only read-side logic on top of them.
 */
public class GenieOrderModel extends CartBranchModel {

    private String order_type;
    private String delivery_option;
    private String invoice_id;
    private String invoice_pdf;
    private long delivery_man_id;
    private long order_id;
    /**
     * The long stamps below are stored and returned unchanged. Of these, only order_delivery_time
     * and order_pickup_time are formatted inside this class, through getDateTimeText for the DL
     * and PU status texts.
     */
    private long created;
    private long customer_id;
    private long order_time;
    private long order_accept_time;
    private long order_prepared_time;
    private long order_assign_deliveryman_time;
    private long order_out_for_delivery_time;
    private long order_pickup_time;
    private long order_delivery_time;
    private long order_cancel_time;
    private long order_cancel_branch_time;
    private long order_cancel_customer_time;

    /**
     * Commission and incentive values are plain storage. No method in this class computes or
     * combines them.
     */
    private float admin_commission;
    private float branch_commission;
    private float branch_commission_per;
    private float deliveryman_commission;
    private float deliveryman_commission_per_km;
    private float deliveryman_incentive;

    private String payment_type;
    private String special_comment;
    private String order_status;
    private String menu_descriptions;

    private DeliveryManModel deliveryman_detail;
    private CustomerModel customer_detail;

    private AddressModel pick_address;
    private AddressModel drop_address;

    private GenieCategoryModel category;
    private GenieVehicleModel vehicle;

    /**
     * Kept as a raw int with a getter and setter. Nothing in this class reads it.
     */
    private int is_genie;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public String getInvoice_id() {
        return getValidString(invoice_id);
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_pdf() {
        return getValidString(invoice_pdf);
    }

    public void setInvoice_pdf(String invoice_pdf) {
        this.invoice_pdf = invoice_pdf;
    }

    /**
     * Availability is judged from the PDF value alone, so invoice_id plays no part. An order with
     * an invoice id but no usable PDF value reports false.
     */
    public boolean isInvoiceAvailable() {
        return isValidString(getInvoice_pdf());
    }

    public String getOrder_status() {
        return getValidString(order_status);
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public long getDelivery_man_id() {
        return delivery_man_id;
    }

    public void setDelivery_man_id(long delivery_man_id) {
        this.delivery_man_id = delivery_man_id;
    }

    public String getOrder_type() {
        return getValidString(order_type);
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getDelivery_option() {
        return getValidString(delivery_option);
    }

    public void setDelivery_option(String delivery_option) {
        this.delivery_option = delivery_option;
    }

    public String getPayment_type() {
        return getValidString(payment_type);
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getSpecial_comment() {
        return getValidString(special_comment);
    }

    public void setSpecial_comment(String special_comment) {
        this.special_comment = special_comment;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public long getOrder_accept_time() {
        return order_accept_time;
    }

    public void setOrder_accept_time(long order_accept_time) {
        this.order_accept_time = order_accept_time;
    }

    public long getOrder_cancel_time() {
        return order_cancel_time;
    }

    public void setOrder_cancel_time(long order_cancel_time) {
        this.order_cancel_time = order_cancel_time;
    }

    public long getOrder_cancel_branch_time() {
        return order_cancel_branch_time;
    }

    public void setOrder_cancel_branch_time(long order_cancel_branch_time) {
        this.order_cancel_branch_time = order_cancel_branch_time;
    }

    public long getOrder_cancel_customer_time() {
        return order_cancel_customer_time;
    }

    public void setOrder_cancel_customer_time(long order_cancel_customer_time) {
        this.order_cancel_customer_time = order_cancel_customer_time;
    }

    public long getOrder_prepared_time() {
        return order_prepared_time;
    }

    public void setOrder_prepared_time(long order_prepared_time) {
        this.order_prepared_time = order_prepared_time;
    }

    public long getOrder_assign_deliveryman_time() {
        return order_assign_deliveryman_time;
    }

    public void setOrder_assign_deliveryman_time(long order_assign_deliveryman_time) {
        this.order_assign_deliveryman_time = order_assign_deliveryman_time;
    }

    public long getOrder_out_for_delivery_time() {
        return order_out_for_delivery_time;
    }

    public void setOrder_out_for_delivery_time(long order_out_for_delivery_time) {
        this.order_out_for_delivery_time = order_out_for_delivery_time;
    }

    public long getOrder_pickup_time() {
        return order_pickup_time;
    }

    public void setOrder_pickup_time(long order_pickup_time) {
        this.order_pickup_time = order_pickup_time;
    }

    public long getOrder_delivery_time() {
        return order_delivery_time;
    }

    public void setOrder_delivery_time(long order_delivery_time) {
        this.order_delivery_time = order_delivery_time;
    }

    public float getAdmin_commission() {
        return admin_commission;
    }

    public void setAdmin_commission(float admin_commission) {
        this.admin_commission = admin_commission;
    }

    public float getBranch_commission() {
        return branch_commission;
    }

    public void setBranch_commission(float branch_commission) {
        this.branch_commission = branch_commission;
    }

    public float getBranch_commission_per() {
        return branch_commission_per;
    }

    public void setBranch_commission_per(float branch_commission_per) {
        this.branch_commission_per = branch_commission_per;
    }

    public float getDeliveryman_commission() {
        return deliveryman_commission;
    }

    public void setDeliveryman_commission(float deliveryman_commission) {
        this.deliveryman_commission = deliveryman_commission;
    }

    public float getDeliveryman_commission_per_km() {
        return deliveryman_commission_per_km;
    }

    public void setDeliveryman_commission_per_km(float deliveryman_commission_per_km) {
        this.deliveryman_commission_per_km = deliveryman_commission_per_km;
    }

    public float getDeliveryman_incentive() {
        return deliveryman_incentive;
    }

    public void setDeliveryman_incentive(float deliveryman_incentive) {
        this.deliveryman_incentive = deliveryman_incentive;
    }

    public String getMenu_descriptions() {
        return getValidString(menu_descriptions);
    }

    public void setMenu_descriptions(String menu_descriptions) {
        this.menu_descriptions = menu_descriptions;
    }

    public CustomerModel getCustomer_detail() {
        return customer_detail;
    }

    public void setCustomer_detail(CustomerModel customer_detail) {
        this.customer_detail = customer_detail;
    }

    public DeliveryManModel getDeliveryman_detail() {
        return deliveryman_detail;
    }

    public void setDeliveryman_detail(DeliveryManModel deliveryman_detail) {
        this.deliveryman_detail = deliveryman_detail;
    }

    public AddressModel getPick_address() {
        return pick_address;
    }

    public void setPick_address(AddressModel pick_address) {
        this.pick_address = pick_address;
    }

    public AddressModel getDrop_address() {
        return drop_address;
    }

    public void setDrop_address(AddressModel drop_address) {
        this.drop_address = drop_address;
    }

    public GenieCategoryModel getCategory() {
        return category;
    }

    public void setCategory(GenieCategoryModel category) {
        this.category = category;
    }

    public GenieVehicleModel getVehicle() {
        return vehicle;
    }

    public void setVehicle(GenieVehicleModel vehicle) {
        this.vehicle = vehicle;
    }

    public int getIs_genie() {
        return is_genie;
    }

    public void setIs_genie(int is_genie) {
        this.is_genie = is_genie;
    }

    /**
     * Both branches pass the same pattern, "MMM dd, hh:mm a", to getFormatedDateString. The result
     * therefore depends only on longValue, and status 2, as used by getOrderStatusText, gives the
     * same text as any other status.
     */
    public String getDateTimeText(int status, long longValue) {
        String retval = "";
        if (status == 2) {
            retval = getFormatedDateString("MMM dd, hh:mm a", longValue);
        } else {
            retval = getFormatedDateString("MMM dd, hh:mm a", longValue);
        }
        return retval;
    }


    /**
     * Builds the long, sentence-style status message. Any code outside the ten handled cases
     * leaves w_String empty, so the caller gets "" rather than an error.
     */
    public String getOrderStatusText() {
        String w_String = "";
        // String switch on the validated status. The case labels are matched exactly and
        // case-sensitively, so "dl" would fall through to the empty result.
        switch (getOrder_status()) {
            case "N":
                w_String = w_String + "Waiting for restaurant confirmation";
                break;
            case "A":
                w_String = w_String + "Order is confirmed";
                break;
            case "P":
                w_String = w_String + "Food is preparing";
                break;
            case "C":
                w_String = w_String + "Order is canceled by restaurant";
                break;
            // Only DL and PU append a date, each using its own stage stamp. For example, DL reads
            // order_delivery_time, and if that stamp was never set it stays at the long default of
            // 0, which is still passed through for formatting.
            case "DL":
                w_String = w_String + "Order delivered on " + getDateTimeText(2, getOrder_delivery_time());
                break;
            case "OD":
                // The name is added only when delivery-man detail is present. Without it the text
                // stops at "Food is picked up", so a missing nested model cannot cause a null
                // dereference here.
                if (getDeliveryman_detail() != null) {
                    DeliveryManModel deliveryManModel = getDeliveryman_detail();
                    w_String = w_String + "Food is picked up by " + deliveryManModel.getFullName() + ", arriving soon";
                } else {
                    w_String = w_String + "Food is picked up";
                }
                break;
            case "AD":
                if (getDeliveryman_detail() != null) {
                    DeliveryManModel deliveryManModel = getDeliveryman_detail();
                    w_String = w_String + "Food is preparing, " + deliveryManModel.getFullName() + " going for pickup";
                } else {
                    w_String = w_String + "Food is preparing";
                }
                break;
            // CB produces the same restaurant-cancel text as C, while CC is the only cancel code
            // worded as cancelled by the customer.
            case "CB":
                w_String = w_String + "Order is canceled by restaurant";
                break;
            case "CC":
                w_String = w_String + "Order is canceled by you";
                break;
            case "PU":
                w_String = w_String + "Order picked on " + getDateTimeText(2, getOrder_pickup_time());
                break;
        }
        return w_String;
    }

    /**
     * Short label variant of getOrderStatusText over the same codes. AD and P both map to
     * "Preparing", and C, CB and CC all map to "Cancelled", so a label cannot be mapped back to a
     * single code. Unknown codes give "".
     */
    public String getOrderStatusString() {
        String w_String = "";
        switch (getOrder_status()) {
            case "N":
                w_String = w_String + "Waiting confirmation";
                break;
            case "A":
                w_String = w_String + "Confirmed";
                break;
            case "P":
                w_String = w_String + "Preparing";
                break;
            case "PU":
                w_String = w_String + "PickedUp";
                break;
            case "C":
                w_String = w_String + "Cancelled";
                break;
            case "DL":
                w_String = w_String + "Delivered";
                break;
            case "OD":
                w_String = w_String + "Arriving";
                break;
            case "AD":
                w_String = w_String + "Preparing";
                break;
            case "CB":
                w_String = w_String + "Cancelled";
                break;
            case "CC":
                w_String = w_String + "Cancelled";
                break;
        }
        return w_String;
    }


    /**
     * True for N, A, P, AD and OD. Together with isOrderCompleted, this splits all ten known codes
     * into two sets with no overlap: a code is either trackable or completed. Unknown codes are
     * neither.
     */
    public boolean isTrackingAvailable() {
        boolean retVal = false;
        switch (getOrder_status()) {
            case "N":
            case "A":
            case "P":
            case "AD":
            case "OD":
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * Only a not-yet-confirmed order (N) can be cancelled. Once it moves to A or any later code,
     * this returns false.
     */
    public boolean isCancelAvailable() {
        boolean retVal = false;
        switch (getOrder_status()) {
            case "N":
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * Terminal codes are DL, PU, C, CC and CB. PU counts as finished here, so a picked-up order is
     * completed and not trackable.
     */
    public boolean isOrderCompleted() {
        boolean retVal = false;
        switch (getOrder_status()) {
            case "DL":
            case "PU":
            case "C":
            case "CC":
            case "CB":
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * Exact, case-sensitive match on the validated payment type, so "cod" returns false.
     * isWalletOrder follows the same rule for "WALLET", and a type matching neither makes both
     * return false.
     */
    public boolean isCodOrder() {
        return (getPayment_type().equals("COD")) ? true : false;
    }

    public boolean isWalletOrder() {
        return (getPayment_type().equals("WALLET")) ? true : false;
    }

    /**
     * Two orders are equal whenever their order_id values match, whatever their other fields hold.
     * This lets a refreshed copy replace or find a stale one in a collection.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj != null && obj instanceof GenieOrderModel && ((GenieOrderModel) obj).getOrder_id() == getOrder_id();
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(getOrder_id());
    }


    /**
     * Returns null when delivery-man detail is absent; otherwise it returns whatever that model
     * reports. The pickup and drop getters below follow the same pattern with their address
     * models.
     */
    public LatLng getDeliveryManLocation() {
        if (getDeliveryman_detail() == null) {
            return null;
        }
        return getDeliveryman_detail().getLocation();
    }

    public LatLng getPickupAddressLocation() {
        if (getPick_address() == null) {
            return null;
        }
        return getPick_address().getLocation();
    }

    public LatLng getDropAddressLocation() {
        if (getDrop_address() == null) {
            return null;
        }
        return getDrop_address().getLocation();
    }
}
