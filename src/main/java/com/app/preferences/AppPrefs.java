/*
 * Stores the user's last address, two carts, a genie cart and a notification inbox list as JSON
 * strings under fixed keys in the "prefs_address" store, using the string read and write helpers
 * inherited from BasePrefs. Each save method turns its model into JSON with Gson, and each get
 * method reads the string back and parses it into the model. A null argument to any save is
 * ignored. A cart with branch id 0 is saved as an empty string instead of JSON. Read methods
 * return null, or an empty list for the inbox, when the value fails isValidString or the JSON is
 * malformed.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.GenieCartModelLocal;
import com.app.model.NotificationInboxModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.preferences.BasePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppPrefs extends BasePrefs
{
    /**
     * Context handed to BasePrefs through getContext, kept for as long as this object lives.
     */
    Context context;

    public AppPrefs(Context context)
    {
        this.context=context;
    }

    /**
     * Store name returned by getPrefsName; all keys below live in this one store.
     */
    static final String Prefsname="prefs_address";

    /**
     * Keys under which each JSON value is written; a save and its matching get must use the same
     * key.
     */
    static String KEY_USER_ADDRESS="user_last_address";
    static String KEY_CART="cart";
    static String KEY_CART_FOR_MENU_FILE_UPLOAD="cart_menu_file_upload";
    static String KEY_GENIE_CART="genie_cart";
    static String KEY_NOTIFICATION_INBOX="notification_inbox";

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    /**
     * Returns null when nothing usable is stored or when the stored text is not valid JSON for
     * AddressModel.
     */
    public AddressModel getLocationAddress()
    {
        AddressModel addressModel=null;
        try {
            String address=getStringKeyValuePrefs(KEY_USER_ADDRESS);
            if(isValidString(address))
            {
                addressModel=new Gson().fromJson(address,AddressModel.class);
            }

        } catch (JsonSyntaxException e) {
        }
        return addressModel;
    }

    /**
     * A null address is ignored and leaves any earlier saved address untouched.
     */
    public void saveAddressInUser(AddressModel addressModel)
    {
        if(addressModel==null)
        {
            return;
        }
        String data=new Gson().toJson(addressModel);
        setStringKeyValuePrefs(KEY_USER_ADDRESS,data);
    }

    /**
     * Clears by overwriting with an empty string rather than removing the key.
     */
    public void clearAddressInUser()
    {
        setStringKeyValuePrefs(KEY_USER_ADDRESS,"");
    }

    /**
     * Branch id 0 is treated as an empty cart, so the key is overwritten with an empty string and
     * no JSON is written.
     */
    public void saveUserCart(CartModelLocal cartModelLocal)
    {
        if(cartModelLocal==null)
        {
            return;
        }
        if(cartModelLocal.getBranch_id()==0)
        {
            setStringKeyValuePrefs(KEY_CART,"");
            return;
        }
        String data=new Gson().toJson(cartModelLocal);
        setStringKeyValuePrefs(KEY_CART,data);
    }

    /**
     * Parses the stored cart and then calls updateQuantity on it so its quantity reflects the
     * loaded items. Missing or malformed data returns null before updateQuantity is reached.
     */
    public CartModelLocal getUserCart()
    {
        CartModelLocal cartModelLocal=null;
        try {
            String cartDetail=getStringKeyValuePrefs(KEY_CART);
            if(isValidString(cartDetail))
            {
                cartModelLocal=new Gson().fromJson(cartDetail,CartModelLocal.class);
            }
            else
            {
                return cartModelLocal;
            }
        } catch (JsonSyntaxException e) {
            return cartModelLocal;
        }
        try {
            cartModelLocal.updateQuantity();
        } catch (JsonSyntaxException e) {
        }
        return cartModelLocal;
    }

    /**
     * Same rules as saveUserCart, but writes under a separate key, so this cart and the main cart
     * never overwrite each other.
     */
    public void saveUserCartForMenuFileUpload(CartModelLocal cartModelLocal)
    {
        if(cartModelLocal==null)
        {
            return;
        }
        if(cartModelLocal.getBranch_id()==0)
        {
            setStringKeyValuePrefs(KEY_CART_FOR_MENU_FILE_UPLOAD,"");
            return;
        }
        String data=new Gson().toJson(cartModelLocal);
        setStringKeyValuePrefs(KEY_CART_FOR_MENU_FILE_UPLOAD,data);
    }

    /**
     * Mirrors getUserCart for the menu file upload key, including the updateQuantity call after
     * parsing.
     */
    public CartModelLocal getUserCartForMenuFileUpload()
    {
        CartModelLocal cartModelLocal=null;
        try {
            String cartDetail=getStringKeyValuePrefs(KEY_CART_FOR_MENU_FILE_UPLOAD);
            if(isValidString(cartDetail))
            {
                cartModelLocal=new Gson().fromJson(cartDetail,CartModelLocal.class);
            }
            else
            {
                return cartModelLocal;
            }
        } catch (JsonSyntaxException e) {
            return cartModelLocal;
        }
        try {
            cartModelLocal.updateQuantity();
        } catch (JsonSyntaxException e) {
        }
        return cartModelLocal;
    }

    /**
     * Branch id 0 clears the genie cart key in the same way as the other carts.
     */
    public void saveUserGenieCart(GenieCartModelLocal genieCartModelLocal)
    {
        if(genieCartModelLocal==null)
        {
            return;
        }
        if(genieCartModelLocal.getBranch_id()==0)
        {
            setStringKeyValuePrefs(KEY_GENIE_CART,"");
            return;
        }
        String data=new Gson().toJson(genieCartModelLocal);
        setStringKeyValuePrefs(KEY_GENIE_CART,data);
    }

    /**
     * Unlike the other cart getters, this returns the parsed genie cart without calling any
     * quantity update on it.
     */
    public GenieCartModelLocal getUserGenieCart()
    {
        GenieCartModelLocal genieCartModelLocal=null;
        try {
            String cartDetail=getStringKeyValuePrefs(KEY_GENIE_CART);
            if(isValidString(cartDetail))
            {
                genieCartModelLocal=new Gson().fromJson(cartDetail,GenieCartModelLocal.class);
            }
            else
            {
                return genieCartModelLocal;
            }
        } catch (JsonSyntaxException e) {
            return genieCartModelLocal;
        }

        return genieCartModelLocal;
    }

    /**
     * The whole list is stored as one JSON array, so each save replaces the previous inbox
     * entirely.
     */
    public void saveNotificationInboxList(List<NotificationInboxModel> list)
    {
        if(list==null)
        {
            return;
        }
        String data=new Gson().toJson(list);
        setStringKeyValuePrefs(KEY_NOTIFICATION_INBOX,data);
    }

    /**
     * Starts from an empty list so callers get an empty list, not null, when nothing is stored or
     * the JSON is malformed.
     */
    public List<NotificationInboxModel> getNotificationInboxList()
    {
        List<NotificationInboxModel>list=new ArrayList<>();
        try {
            String cartDetail=getStringKeyValuePrefs(KEY_NOTIFICATION_INBOX);
            if(isValidString(cartDetail))
            {
                // A TypeToken keeps the element type, so Gson builds NotificationInboxModel
                // objects instead of generic maps.
                Type listType = new TypeToken<ArrayList<NotificationInboxModel>>(){}.getType();
                list=new Gson().fromJson(cartDetail,listType);
            }
            else
            {
                return list;
            }
        } catch (JsonSyntaxException e) {
            return list;
        }
        return list;
    }

}
