/*
 * Carries several text values from one JSON object, each filled from the upper-case key in its
 * annotation and returned unchanged by its getter. Gson matches keys exactly, so a server key of
 * "food" would not fill FOOD and the field would stay null.
 */
package com.app.ui.main.NewView.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Header implements Serializable {

    @SerializedName("FOOD")

    @Expose

    private String FOOD;


    @SerializedName("INSTAMART")

    @Expose

    private String INSTAMART;




    @SerializedName("MINIBAR")

    @Expose

    private String MINIBAR;




    @SerializedName("GENIE")

    @Expose

    private String GENIE;



    @SerializedName("FOOTER")

    @Expose

    private String FOOTER;



    /**
     * IS_LOGIN and IS_LOGOUT fill the camel-case fields isLogin and isLogout and are kept as text,
     * so a JSON true arrives as "true".
     */
    @SerializedName("IS_LOGIN")

    @Expose

    private String isLogin;





    @SerializedName("IS_LOGOUT")

    @Expose

    private String isLogout;


    /**
     * BACKGROUND follows the same upper-case key rule; the setters here store any value, null
     * included, without checks.
     */
    @SerializedName("BACKGROUND")

    @Expose

    private String background;


    public String getFOOD() {

        return FOOD;

    }


    public void setFOOD(String FOOD) {

        this.FOOD = FOOD;

    }


    public String getINSTAMART() {

        return INSTAMART;

    }


    public void setINSTAMART(String INSTAMART) {

        this.INSTAMART = INSTAMART;

    }


    public String getMINIBAR() {

        return MINIBAR;

    }


    public void setMINIBAR(String MINIBAR) {

        this.MINIBAR = MINIBAR;

    }


    public String getGENIE() {

        return GENIE;

    }


    public void setGENIE(String GENIE) {

        this.GENIE = GENIE;

    }


    public String getFOOTER() {

        return FOOTER;

    }


    public void setFOOTER(String FOOTER) {

        this.FOOTER = FOOTER;

    }


    public String getIsLogin() {

        return isLogin;

    }


    public void setIsLogin(String isLogin) {

        this.isLogin = isLogin;

    }


    public String getIsLogout() {

        return isLogout;

    }


    public void setIsLogout(String isLogout) {

        this.isLogout = isLogout;

    }


    public String getBackground() {

        return background;

    }


    public void setBackground(String background) {

        this.background = background;

    }

}
