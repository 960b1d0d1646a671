/*
 * Holds one attribute of a menu item with its options and applies a tap to them, rewriting each
 * option's "Y"/"N" flag by id according to isSingleChoice.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class AttributeModel extends AppBaseModel {

    private long id;
    private long menu_attribute_id;
    private String name;
    private String is_single_choice;
    private List<OptionModel> options;

    public long getId() {
        return id;
    }

    public long getMenu_attribute_id() {
        return menu_attribute_id;
    }

    public String getName() {
        return getValidString(name);
    }

    public List<OptionModel> getOptions() {
        return options;
    }

    public boolean isSingleChoice() {
        // Only "Y", in either case, means single choice; any other text makes the attribute
        // multi-choice.
        return getValidString(is_single_choice).equalsIgnoreCase("Y");
    }

    /**
     * A single-choice attribute keeps only the given option selected; otherwise the given option is
     * toggled and the others keep their state.
     */
    public void setSelectedOption(OptionModel selectedOption) {
        // With no options the call does nothing and never reads selectedOption.
        if (options == null) {
            return;
        }
        for (OptionModel optionModel : options) {
            // Options match by id. With single choice, options 1, 2 and 3, and id 2 picked, option
            // 2 becomes "Y" and options 1 and 3 become "N".
            if (optionModel.getId() == selectedOption.getId()) {
                if (isSingleChoice()) {
                    optionModel.setIs_selected("Y");
                } else {
                    optionModel.setIs_selected(optionModel.isSelected() ? "N" : "Y");
                }
            } else if (isSingleChoice()) {
                optionModel.setIs_selected("N");
            }
        }
    }
}
