// Stands in for com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType (autoimageslider library).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    NONE
}
