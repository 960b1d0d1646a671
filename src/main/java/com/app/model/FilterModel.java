package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class FilterModel extends AppBaseModel {

    private String name;
    private String title;
    private String is_multi_select;
    private String selected_values;
    private int selectedValueCount;
    private List<FilterModelValue> values;

    public String getName() {
        return getValidString(name);
    }

    public String getTitle() {
        return getValidString(title);
    }

    public boolean isMultiSelect() {
        return getValidString(is_multi_select).equalsIgnoreCase("Y");
    }

    public void setSelected_values(String selected_values) {
        this.selected_values = selected_values;
    }

    public int getSelectedValueCount() {
        return selectedValueCount;
    }

    public void setSelectedValueCount(int selectedValueCount) {
        this.selectedValueCount = selectedValueCount;
    }

    public List<FilterModelValue> getValues() {
        return values;
    }

    public static class FilterModelValue extends AppBaseModel {

        private String id;
        private String name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return getValidString(name);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
