/*
 * Holds one order on top of the cart and branch data it extends. It adds status, payment,
 * per-stage times, commissions and the related customer, delivery-man and address objects, and
 * turns the short status code into labels and flags for screens. The code from getOrder_status
 * drives getOrderStatusText, getOrderStatusString and the three availability checks, which all
 * switch on the same ten codes. A new code therefore has to be added to every switch, or it ends
 * up as empty text or false. Equality and hashing use only the order id. The two location helpers
 * return null instead of reading a missing related object.
 */
package com.app.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public class OrderModel extends CartBranchModel {
    /**
     * Short status code (N, A, P, AD, OD, PU, DL, C, CC or CB in the switches below), read only
     * through getOrder_status.
     */
    private String order_status;

    private long order_id;
    private long created;
    private long customer_id;
    private long delivery_man_id;
    private String order_type;
    private String delivery_option;
    private String payment_type;
    private String invoice_id;
    private String invoice_pdf;

    private String special_comment;

    /**
     * Per-stage times stored as raw longs, with no ordering between them enforced here. Of these,
     * only order_pickup_time and order_delivery_time are read by this class, when it builds the PU
     * and DL status texts.
     */
    private long order_time;
    private long order_accept_time;
    private long order_cancel_time;
    private long order_cancel_branch_time;
    private long order_cancel_customer_time;
    private long order_prepared_time;
    private long order_assign_deliveryman_time;
    private long order_out_for_delivery_time;
    private long order_pickup_time;
    private long order_delivery_time;

    /**
     * Commission and incentive figures are stored exactly as set. Nothing in this class derives
     * one from another or from an order amount.
     */
    private float admin_commission;
    private float branch_commission;
    private float branch_commission_per;
    private float deliveryman_commission;
    private float deliveryman_commission_per_km;
    private float deliveryman_incentive;

    private String menu_descriptions;

    /**
     * Integer flag kept raw; this class reads it only through its getter.
     */
    private int is_genie;

    /**
     * Related objects that may be null when unset (Java's default for object fields).
     * getOrderStatusText and both location helpers test for null before using them, while the
     * plain getters return them unchecked.
     */
    private CustomerModel customer_detail;
    private DeliveryManModel deliveryman_detail;
    private AddressModel delivery_address;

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
     * Availability depends only on the PDF value, not on invoice_id, so an order with an invoice
     * id but no valid PDF string reports false.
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

    public AddressModel getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(AddressModel delivery_address) {
        this.delivery_address = delivery_address;
    }

    public int getIs_genie() {
        return is_genie;
    }

    public void setIs_genie(int is_genie) {
        this.is_genie = is_genie;
    }

    /**
     * Formats the given time with the pattern MMM dd, hh:mm a, meaning abbreviated month, day, and
     * 12-hour clock with an AM/PM marker, through the inherited getFormatedDateString. The callers
     * in this class pass timeType 2.
     */
    public String getDateTimeText(int timeType, long time) {
        String timeString = "";
        if (timeType == 2) {
            timeString = getFormatedDateString("MMM dd, hh:mm a", time);
        } else {
            timeString = getFormatedDateString("MMM dd, hh:mm a", time);
        }
        return timeString;
    }

    /**
     * Builds a customer-facing sentence for the current status code. Some codes add the delivery
     * man's name or a formatted time, so the text depends on other fields as well as on the
     * status.
     */
    public String getOrderStatusText() {
        String status = "";
        // Only the ten listed codes set a message; any other code leaves status as the empty
        // string it was initialised to.
        switch (getOrder_status()) {
            case "N":
                status = "Waiting for restaurant confirmation";
                break;
            case "A":
                status = "Order is confirmed";
                break;
            case "C":
                status = "Order is canceled by restaurant";
                break;
            case "P":
                status = "Food is preparing";
                break;
            // AD starts from the same text as P and appends the pickup note only when a delivery
            // man is attached. With one present the result reads "Food is preparing, <full name>
            // going for pickup"; without one it stays "Food is preparing".
            case "AD":
                status = "Food is preparing";
                DeliveryManModel pickupDeliveryMan = getDeliveryman_detail();
                if (pickupDeliveryMan != null) {
                    status = status + ", " + pickupDeliveryMan.getFullName() + " going for pickup";
                }
                break;
            case "CC":
                status = "Order is canceled by you";
                break;
            case "CB":
                status = "Order is canceled by restaurant";
                break;
            // With a delivery man attached, this gives "Food is picked up by <full name>, arriving
            // soon"; otherwise only the first clause is returned.
            case "OD":
                status = "Food is picked up";
                DeliveryManModel deliveryManModel = getDeliveryman_detail();
                if (deliveryManModel != null) {
                    status = status + " by " + deliveryManModel.getFullName() + ", arriving soon";
                }
                break;
            // The date comes from order_pickup_time, so an order in PU whose pickup time was never
            // set formats the long value 0.
            case "PU":
                status = "Order picked on " + getDateTimeText(2, getOrder_pickup_time());
                break;
            case "DL":
                // Same idea for DL, using order_delivery_time.
                status = "Order delivered on " + getDateTimeText(2, getOrder_delivery_time());
                break;
        }

        return status;
    }

    /**
     * Short label version of the status for compact views. It has fewer distinct outputs than
     * getOrderStatusText because several codes share one label.
     */
    public String getOrderStatusString() {
        String status = "";
        switch (getOrder_status()) {
            case "N":
                status = "Waiting confirmation";
                break;
            case "A":
                status = "Confirmed";
                break;
            case "C":
                status = "Cancelled";
                break;
            // P and AD both show Preparing; the pickup detail that separates them appears only in
            // getOrderStatusText.
            case "P":
            case "AD":
                status = "Preparing";
                break;
            case "OD":
                status = "Arriving";
                break;
            // C, CC and CB collapse to the same Cancelled label, so this string cannot tell who
            // cancelled.
            case "CC":
            case "CB":
                status = "Cancelled";
                break;
            case "PU":
                status = "PickedUp";
                break;
            case "DL":
                status = "Delivered";
                break;
        }

        return status;
    }

    /**
     * True for the five in-progress codes N, A, P, AD and OD. This set and the one in
     * isOrderCompleted do not overlap and together cover all ten codes, so every listed code is
     * exactly one of trackable or completed.
     */
    public boolean isTrackingAvailable() {
        switch (getOrder_status()) {
            case "N":
            case "A":
            case "P":
            case "AD":
            case "OD":
                return true;
            default:
                return false;
        }
    }

    /**
     * Cancellation is offered only while the order still waits for confirmation (N). Once it is
     * accepted (A) or later, this returns false.
     */
    public boolean isCancelAvailable() {
        switch (getOrder_status()) {
            case "N":
                return true;
            default:
                return false;
        }
    }

    /**
     * Final states: both successful endings (PU, DL) and all three cancel codes. Unknown codes
     * return false here and also false from isTrackingAvailable.
     */
    public boolean isOrderCompleted() {
        switch (getOrder_status()) {
            case "PU":
            case "DL":
            case "C":
            case "CC":
            case "CB":
                return true;
            default:
                return false;
        }
    }

    /**
     * Exact, case-sensitive match, so a payment type of cod or Cod returns false.
     */
    public boolean isCodOrder() {
        return getPayment_type().equals("COD");
    }

    public boolean isWalletOrder() {
        return getPayment_type().equals("WALLET");
    }

    /**
     * Orders are equal when their ids match, whatever their status or other fields. A refreshed
     * copy of an order therefore replaces or matches the old one in lists and sets.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj != null &&
                obj instanceof OrderModel &&
                ((OrderModel) obj).getOrder_id() == getOrder_id();
    }

    /**
     * Hashes the same single field that equals compares, so equal orders always share a hash code.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(getOrder_id());
    }

    /**
     * Returns null when no delivery address is attached; otherwise it hands back whatever
     * AddressModel.getLocation gives.
     */
    public LatLng getDeliveryAddressLocation()
    {
        if(getDelivery_address()==null)
            return null;
        else
            return getDelivery_address().getLocation();
    }

    /**
     * Same null-or-delegate pattern for the delivery man's current location.
     */
    public LatLng getDeliveryManLocation()
    {
        if(getDeliveryman_detail()==null)
            return null;
        else
            return getDeliveryman_detail().getLocation();
    }
}
