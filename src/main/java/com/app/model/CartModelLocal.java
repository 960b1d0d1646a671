/*
 * Keeps a local food cart for one branch: a list of Item lines plus order-level fields such as
 * coupon, comment and location. Each line is a menu id with its chosen attribute options, extras
 * and a quantity. addMoreMenu merges a new item into a line with the same id, extra ids and option
 * ids, or else appends it. removeMenu, removeMenuForce, addMoreMenuForce and editMenu change lines
 * by id or by index. None of these touch the totals or the per-id quantity map, so updateQuantity
 * must run after any change to rebuild them from the lines.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartModelLocal extends AppBaseModel {
    private long branch_id;
    private long order_id;
    private int restaurant_type;
    /**
     * set_quantity is only ever tested for null, so any string, even an empty one, switches
     * addMoreMenu from adding 1 to assigning the passed quantity.
     */
    private String branch_name, is_nonveg, coupon_code, special_comment, set_quantity;
    private double lat, lng;
    /**
     * total_price and total_quantity are derived values, correct only as of the last
     * updateQuantity call.
     */
    private float total_price = 0;
    private long total_quantity = 0;
    /**
     * getMenus hands out this live list, so edits made through it also bypass the totals until
     * updateQuantity runs.
     */
    private List<Item> menus = new ArrayList<>();

    /**
     * Maps each menu id to the summed quantity of every line with that id; for example, two
     * variants of id 7 with quantities 2 and 1 give 7 → 3.
     */
    HashMap<Long, Long> menuQuantityMap = new HashMap<>();

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public int getRestaurant_type() {
        return restaurant_type;
    }

    public void setRestaurant_type(int restaurant_type) {
        this.restaurant_type = restaurant_type;
    }

    /**
     * Returns 0 for an id not in the map, and it reflects the cart as of the last updateQuantity
     * call, not any later edit.
     */
    public long getMenuQuantity(long menu_id) {
        if (menuQuantityMap.containsKey(menu_id))
            return menuQuantityMap.get(menu_id);
        else
            return 0;
    }

    public long getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(long branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return getValidString(branch_name);
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getIs_nonveg() {
        return getValidString(is_nonveg);
    }

    public void setIs_nonveg(String is_nonveg) {
        this.is_nonveg = is_nonveg;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(long total_quantity) {
        this.total_quantity = total_quantity;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCoupon_code() {
        return getValidString(coupon_code);
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getSpecial_comment() {
        return getValidString(special_comment);
    }

    public void setSpecial_comment(String special_comment) {
        this.special_comment = special_comment;
    }

    /**
     * There is no getter; addMoreMenu reads the field directly.
     */
    public void setSet_quantity(String set_quantity) {
        this.set_quantity = set_quantity;
    }

    public List<Item> getMenus() {
        return menus;
    }

    /**
     * The totals and the quantity map stay stale after this until updateQuantity runs.
     */
    public void setMenus(List<Item> menus) {
        this.menus = menus;
    }

    /**
     * replaceAll treats its first argument as a regex and strips every literal ".00", so "12.00"
     * becomes "12" while "12.50" is left unchanged.
     */
    public String getTotalPriceText() {
        return getValidDecimalFormat(getTotal_price()).replaceAll("\\.00", "");
    }

    /**
     * True only for "Y" in either case; any other text, including "N", counts as veg.
     */
    public boolean isNonVeg() {
        return getIs_nonveg().equalsIgnoreCase("Y");
    }

    public void updateQuantity() {
        // A typed count (set_quantity) counts for the one addMoreMenu before the cart is stored.
        set_quantity = null;
        // The map and totals are cleared first so that repeated calls rebuild them rather than add
        // onto the old sums.
        menuQuantityMap.clear();
        total_price = 0;
        total_quantity = 0;

        // Worked example: line A (id 7, quantity 2, unit 130) and line B (id 7, quantity 1, unit
        // 100) give map 7 → 3, total_quantity 3 and total_price 260 + 100 = 360.
        for (Item item : menus) {
            if (menuQuantityMap.containsKey(item.getId())) {
                Long total = menuQuantityMap.get(item.getId());
                menuQuantityMap.put(item.getId(), total + item.getQuantity());
            } else {
                menuQuantityMap.put(item.getId(), item.getQuantity());
            }

            total_quantity += item.getQuantity();
            // Each line adds its per-unit price, which includes options and extras, times its
            // quantity; the sum is accumulated in float.
            total_price += (item.getTotalPrice() * item.getQuantity());
        }
    }

    // Increments an existing item with the same id, extras and attributes, otherwise adds it
    public void addMoreMenu(Item vendorMenuModel) {
        Item found = null;
        for (Item item : menus) {
            if (item.getId() == vendorMenuModel.getId()) {
                // Each checkExtras call only tests one direction, so calling it both ways makes
                // the two id sets equal. Extras {1,2} against {1} fail the second call, and two
                // lines with no extras pass both, because an empty loop returns true.
                boolean extra1 = checkExtras(item.getExtras(), vendorMenuModel.getExtras());
                boolean extra2 = checkExtras(vendorMenuModel.getExtras(), item.getExtras());

                if (extra1 && extra2) {
                    // The same two-way check is applied to attributes by id, and through
                    // checkAttributeOption to their option ids.
                    boolean attribute1 = checkAttribute(item.getAttributes(), vendorMenuModel.getAttributes());
                    boolean attribute2 = checkAttribute(vendorMenuModel.getAttributes(), item.getAttributes());
                    if (attribute1 && attribute2) {
                        found = item;
                        // The first matching line in list order is taken.
                        break;
                    }
                }
            }
        }

        if (found != null) {
            // A typed count (set_quantity) becomes the line's quantity; otherwise the line grows by
            // exactly 1. The passed item is then dropped.
            found.setQuantity(set_quantity != null ? vendorMenuModel.getQuantity() : found.getQuantity() + 1);
        } else {
            // The passed object itself is stored with whatever quantity it carries, so later
            // changes to that object show up in the cart.
            menus.add(vendorMenuModel);
        }
    }

    /**
     * Sets the file path on every line with this id, since one menu id can have several lines that
     * differ in options or extras.
     */
    public void addMoreMenuForFileUpdate(Item vendorMenuModel) {
        for (Item item : menus) {
            if (item.getId() == vendorMenuModel.getId()) {
                item.setMenu_file_path(vendorMenuModel.getMenu_file_path());
            }
        }
    }

    /**
     * Matches on id only and keeps overwriting found, so it returns the last such index, or -1 if
     * none; when there are several variants, only the last one is reported.
     */
    public int getMenuPosition(Item vendorMenuModel) {
        int found = -1;
        for (int i = 0; i < menus.size(); i++) {
            Item item = menus.get(i);
            if (item.getId() == vendorMenuModel.getId()) {
                found = i;
            }
        }

        return found;
    }

    /**
     * pos must be a valid index or List.get throws IndexOutOfBoundsException. The passed lists are
     * assigned by reference and the quantity is kept. The line is not merged with an identical
     * line, so two equal variants can coexist afterwards.
     */
    public void editMenu(int pos, Item vendorMenuModel) {
        Item item = menus.get(pos);
        item.setAttributes(vendorMenuModel.getAttributes());
        item.setExtras(vendorMenuModel.getExtras());
    }

    /**
     * Adds 1 at the index without any matching, so it works even when several lines share one id.
     */
    public void addMoreMenuForce(int pos) {
        Item item = menus.get(pos);
        item.setQuantity(item.getQuantity() + 1);
    }

    // True when every attribute of l2 has an attribute in l1 with the same id whose options match
    private boolean checkAttribute(List<Attribute> l1, List<Attribute> l2) {
        for (Attribute model : l2) {
            boolean match = false;
            for (Attribute model1 : l1) {
                if (model.getId() == model1.getId()) {
                    // Note the argument order: the options of l2's attribute must all appear among
                    // those of l1's attribute.
                    if (!checkAttributeOption(model.getOptions(), model1.getOptions())) {
                        return false;
                    }
                    match = true;
                    // Only the first attribute in l1 with that id is compared; later ones with the
                    // same id are ignored.
                    break;
                }
            }

            if (!match) {
                return false;
            }
        }

        return true;
    }

    // True when every option of l1 has an option with the same id in l2
    private boolean checkAttributeOption(List<AttributeOption> l1, List<AttributeOption> l2) {
        // An empty l1 returns true regardless of l2.
        for (AttributeOption model : l1) {
            boolean match = false;
            for (AttributeOption model1 : l2) {
                if (model.getId() == model1.getId()) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                return false;
            }
        }

        return true;
    }

    // True when every extra of l1 has an extra with the same id in l2
    private boolean checkExtras(List<Extras> l1, List<Extras> l2) {
        // An empty l1 returns true, so a line with no extras passes against any other in this
        // direction.
        for (Extras model : l1) {
            boolean match = false;
            for (Extras model1 : l2) {
                if (model.getId() == model1.getId()) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                return false;
            }
        }

        return true;
    }

    /**
     * Works by menu id alone. When more than one line has the id, it cannot tell which variant to
     * reduce, so it returns false and changes nothing, leaving the choice to an index-based call
     * such as removeMenuForce.
     */
    public boolean removeMenu(MenuModel menu) {
        int count = 0;
        int pos = -1;
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == menu.getId()) {
                count++;
                pos = i;
            }
        }

        if (count > 1) {
            return false;
        } else if (pos >= 0) {
            Item item = menus.get(pos);
            item.setQuantity(item.getQuantity() - 1);
            // A line that reaches 0 or below is removed, so this path never leaves an empty line
            // in the list.
            if (item.getQuantity() <= 0) {
                menus.remove(pos);
            }
        }

        return true;
    }

    /**
     * Always returns true; pos must be a valid index, and the totals need updateQuantity
     * afterwards.
     */
    public boolean removeMenuForce(int pos) {
        Item item = menus.get(pos);
        item.setQuantity(item.getQuantity() - 1);
        if (item.getQuantity() <= 0) {
            menus.remove(pos);
        }

        return true;
    }

    /**
     * One cart line: a menu id, a quantity, a base price and the chosen options and extras that
     * make up its unit price.
     */
    public static class Item extends AppBaseModel {
        private long id, quantity;
        private float price = 0, total_price = 0;
        private String menu_file_path, item_name, is_nonveg;
        private List<Attribute> attributes = new ArrayList<>();
        private List<Extras> extras = new ArrayList<>();

        public Item() {

        }

        /**
         * Builds a line with quantity 1 from a menu, storing the veg flag as "Y" or "N" and
         * copying only the options and extras marked selected.
         */
        public Item(MenuModel menuModel) {
            setMenu_file_path(menuModel.getMenu_file_path());
            setId(menuModel.getId());
            setQuantity(1);
            setPrice(menuModel.getPrice());
            setIs_nonveg(menuModel.isNonVeg() ? "Y" : "N");
            setItem_name(menuModel.getName());
            if (menuModel.getAttributes() != null) {
                for (AttributeModel attributeModel : menuModel.getAttributes()) {
                    Attribute attribute = new Attribute();
                    attribute.setId(attributeModel.getId());
                    attribute.setName(attributeModel.getName());
                    attribute.setMenu_attribute_id(attributeModel.getMenu_attribute_id());
                    for (OptionModel optionModel : attributeModel.getOptions()) {
                        if (optionModel.isSelected()) {
                            AttributeOption attributeOption = new AttributeOption();
                            attributeOption.setId(optionModel.getId());
                            attributeOption.setName(optionModel.getName());
                            attributeOption.setPrice(optionModel.getPrice());

                            attribute.getOptions().add(attributeOption);
                        }
                    }

                    // An attribute with no selected option is left out, so it plays no part in
                    // price or in the line matching done by addMoreMenu.
                    if (attribute.getOptions().size() > 0) {
                        getAttributes().add(attribute);
                    }
                }
            }

            if (menuModel.getExtras() != null) {
                for (ExtraModel extraModel : menuModel.getExtras()) {
                    if (extraModel.isSelected()) {
                        Extras extras = new Extras();
                        extras.setId(extraModel.getId());
                        extras.setName(extraModel.getName());
                        extras.setPrice(extraModel.getPrice());

                        getExtras().add(extras);
                    }
                }
            }
        }

        public String getMenu_file_path() {
            return menu_file_path;
        }

        public void setMenu_file_path(String menu_file_path) {
            this.menu_file_path = menu_file_path;
        }

        /**
         * Computes the unit price as the base price plus every option price plus every extra
         * price, for example 100 + 20 + 10 = 130. Quantity is not included. As a side effect it
         * writes that value into total_price.
         */
        public float getTotalPrice() {
            total_price = price;

            // The null checks cover lists replaced through setAttributes or setExtras.
            if (getAttributes() != null) {
                for (Attribute attribute : getAttributes()) {
                    for (AttributeOption option : attribute.getOptions()) {
                        total_price += option.getPrice();
                    }
                }
            }

            if (getExtras() != null) {
                for (Extras extra : getExtras()) {
                    total_price += extra.getPrice();
                }
            }

            return total_price;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getQuantity() {
            return quantity;
        }

        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        /**
         * Holds whatever getTotalPrice last computed, or whatever was set directly; it is not
         * recalculated here.
         */
        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public String getItem_name() {
            return getValidString(item_name);
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getIs_nonveg() {
            return getValidString(is_nonveg);
        }

        public void setIs_nonveg(String is_nonveg) {
            this.is_nonveg = is_nonveg;
        }

        public List<Attribute> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<Attribute> attributes) {
            this.attributes = attributes;
        }

        public List<Extras> getExtras() {
            return extras;
        }

        public void setExtras(List<Extras> extras) {
            this.extras = extras;
        }

        public boolean isNonVeg() {
            return getIs_nonveg().equalsIgnoreCase("Y");
        }

        public String getPriceText() {
            return getValidDecimalFormat(getPrice()).replaceAll("\\.00", "");
        }

        /**
         * Line total is unit price times quantity; for example 130 × 2 is formatted and shown as
         * "260".
         */
        public String getTotalPriceText() {
            return getValidDecimalFormat(getTotalPrice() * getQuantity()).replaceAll("\\.00", "");
        }
    }

    public static class Attribute extends AppBaseModel {
        /**
         * Cart matching compares only id; menu_attribute_id is carried along but never compared in
         * this class.
         */
        private long menu_attribute_id, id;
        private String name;
        private List<AttributeOption> options = new ArrayList<>();

        public long getMenu_attribute_id() {
            return menu_attribute_id;
        }

        public void setMenu_attribute_id(long menu_attribute_id) {
            this.menu_attribute_id = menu_attribute_id;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeOption> getOptions() {
            return options;
        }

        public void setOptions(List<AttributeOption> options) {
            this.options = options;
        }
    }

    /**
     * A chosen option of an attribute; its id is used for matching and its price is added into the
     * line's unit price.
     */
    public static class AttributeOption extends AppBaseModel {
        private long id;
        private String name;
        private float price = 0;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }

    /**
     * A chosen add-on of a line; its id is used for matching and its price is added once per unit.
     */
    public static class Extras extends AppBaseModel {
        private long id;
        private String name;
        private float price = 0;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }
}
