/*
 * Shared string constants: page names and keys used when passing cart and checkout data between
 * screens, a base address for order pages, and the event name and parameter keys for purchase
 * reporting.
 */
package com.app.ui.Utility;

public class AppConstants {
    public static final String Dashboard = "DashboardPage";
    public static final String CartPage = "CartPage";
    public static final String CartAmount = "CartAmount";
    public static final String CheckOutPage = "CheckOutPage";
    public static final String BaseURL = "https://orders.example/";
    public static final String UserID = "external_id";
    public static final String UserName = "fn";
    public static final String PurchaseEvent = "Purchase";
    public static final String OrderID = "OrderID";
    public static final String ItemName = "ItemName";
    public static final String StoreName = "StoreName";

}
