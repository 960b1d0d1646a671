/*
 * Serializable Gson model for a payment setting block. @Expose and @SerializedName tie each field
 * to a fixed JSON key, so Java names can change without altering the wire format. It holds a
 * screen flag kept as a string, a description, a slider list and a payment flag.
 */
package com.app.model.PaymentSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("is_screen_required")
    @Expose
    private String isScreenRequired;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("slider")
    @Expose
    private List<Slider> slider = null;

    @SerializedName("payment")
    @Expose
    private Boolean payment;

    public String getIsScreenRequired() {
        return isScreenRequired;
    }

    public void setIsScreenRequired(String isScreenRequired) {
        this.isScreenRequired = isScreenRequired;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Slider> getSlider() {
        return slider;
    }

    public void setSlider(List<Slider> slider) {
        this.slider = slider;
    }

    public Boolean getPayment()
    {
        return payment;
    }

    public void setPayment(Boolean payment)
    {
        this.payment = payment;
    }
}
