/*
 * One filter group with a title, a single- or multi-select mode and its FilterModelValue entries,
 * each holding its own selected flag. It also holds a selected count and selected_values text kept
 * by the caller. Equality and hash cover every field, including the nested values, so two groups
 * compare equal only when their selections also match.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;
import java.util.Objects;

public class FilterModel extends AppBaseModel {

    private String name;
    private String title;
    private String is_multi_select;
    private String selected_values;
    /**
     * Not computed here; it changes only through setSelectedValueCount.
     */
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterModel)) return false;
        FilterModel that = (FilterModel) o;
        // Compares the raw fields, not the getValidString getters; the values lists are compared
        // entry by entry.
        return selectedValueCount == that.selectedValueCount && Objects.equals(name, that.name)
                && Objects.equals(title, that.title) && Objects.equals(is_multi_select, that.is_multi_select)
                && Objects.equals(selected_values, that.selected_values) && Objects.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals. Changing a selection changes the hash, so a group
        // should not be mutated while it is a key in a hash-based collection.
        return Objects.hash(name, title, is_multi_select, selected_values, selectedValueCount, values);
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

        /**
         * Changes the equality and hash of this value and of any FilterModel holding it.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FilterModelValue)) return false;
            FilterModelValue that = (FilterModelValue) o;
            return selected == that.selected && Objects.equals(id, that.id) && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, selected);
        }
    }
}
