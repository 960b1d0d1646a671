// Stands in for com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController (autoimageslider library).
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
