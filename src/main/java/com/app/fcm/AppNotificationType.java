package com.app.fcm;

/**
 * Type strings are compared as exact text, and constant names do not always echo their values, so
 * match on the value.
 */
public interface AppNotificationType {

    String TYPE_NEW_ORDER = "NEW_ORDER_CUSTOMER";                                      // Order Created
    String TYPE_ORDER_ACCEPTED = "ORDER_ACCEPTED_BRANCH";                              // Order Accepted
    String TYPE_ORDER_PREPARING = "ORDER_PREPARING_BRANCH";                            // Order In Prepare
    String TYPE_ORDER_PICKUP = "ORDER_PICKUP_BRANCH";                                  // Order Pick from Branch
    /**
     * Lowercase, unlike the other values.
     */
    String TYPE_ADMIN_ALERT = "adminalert";                                            // Admin alert
    /**
     * The value reads ACCEPTED_DELIVERYMAN though the constant says ASSIGNED.
     */
    String TYPE_ORDER_ASSIGNED_DELIVERYMAN = "ORDER_ACCEPTED_DELIVERYMAN";            // Order assign
    String TYPE_ORDER_DELIVERYMAN_OUT_FOR_DELIVERY = "ORDER_OUT_FOR_DELIVERY";        // Order out for delivery
    String TYPE_ORDER_DELIVERYMAN_DELIVERED = "ORDER_DELIVERED";                      // Order Complete
    String TYPE_ORDER_CANCELED = "ORDER_CANCELLED_BRANCH";                            // Order canceled
    String TYPE_ORDER_CANCELLED_AFTER_ACCEPT = "ORDER_CANCELLED_BRANCH_AFTER_ACCEPT"; // Order cancelled after Accepted

}
