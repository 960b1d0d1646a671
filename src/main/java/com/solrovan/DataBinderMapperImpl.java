/*
 * Resolves a layout resource id and an inflated root view to the matching binding object.
 * getDataBinder first checks, through getLayoutId, that the root's tag string names the same
 * layout, then constructs the binding class for that tag. The two switches list the same tags, so
 * a layout added to one must be added to the other with an identical string.
 */
package com.solrovan;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.R;

/**
 * Maps each binding layout to its binding class by the tag on the layout's root view, as the
 * data binding compiler's mapper does. Included layouts are listed too, since an including
 * binding binds them through this mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is the marker a binding layout leaves on its root, of the form layout/<name>_0.
        Object tag = view.getTag();
        // A view whose tag names another layout, or no binding layout at all, is not bound here.
        if (layoutId == 0 || !(tag instanceof String) || getLayoutId((String) tag) != layoutId) {
            return null;
        }
        // Reaching this point means getLayoutId returned the nonzero layoutId, so the tag is one
        // of the listed strings; while the two switches match, the default is never reached.
        switch ((String) tag) {
            case "layout/activity_home_0": return new ActivityHomeBindingImpl(component, view);
            case "layout/activity_insta_mart_detail_0": return new ActivityInstaMartDetailBindingImpl(component, view);
            case "layout/activity_search_0": return new ActivitySearchBindingImpl(component, view);
            case "layout/fragment_food_0": return new FragmentFoodBindingImpl(component, view);
            case "layout/fragment_home2_0": return new FragmentHome2BindingImpl(component, view);
            case "layout/fragment_insta_mart_0": return new FragmentInstaMartBindingImpl(component, view);
            case "layout/fragment_minibar_0": return new FragmentMinibarBindingImpl(component, view);
            case "layout/insta_mart_toolbar_0": return new InstaMartToolbarBindingImpl(component, view);
            case "layout/new_search_layout_header_0": return new NewSearchLayoutHeaderBindingImpl(component, view);
            case "layout/no_service_found_0": return new NoServiceFoundBindingImpl(component, view);
            default: return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-view root is mapped, so this returns null for every layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A view with no tag gives null here. Returning 0 makes getDataBinder reject it, because
        // resource layout ids are never 0.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_home_0": return R.layout.activity_home;
            case "layout/activity_insta_mart_detail_0": return R.layout.activity_insta_mart_detail;
            case "layout/activity_search_0": return R.layout.activity_search;
            case "layout/fragment_food_0": return R.layout.fragment_food;
            case "layout/fragment_home2_0": return R.layout.fragment_home2;
            case "layout/fragment_insta_mart_0": return R.layout.fragment_insta_mart;
            case "layout/fragment_minibar_0": return R.layout.fragment_minibar;
            case "layout/insta_mart_toolbar_0": return R.layout.insta_mart_toolbar;
            case "layout/new_search_layout_header_0": return R.layout.new_search_layout_header;
            case "layout/no_service_found_0": return R.layout.no_service_found;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0, the catch-all field id, has a name; every other id returns null.
        return id == 0 ? "_all" : null;
    }
}
