/*
 * Inflates each listed data-binding layout and checks by reflection that every public instance
 * field of the generated binding holds the view whose id matches the field's name. The check
 * recurses into the bindings of included layouts. idOf turns a field name into an R.id value, and
 * find searches the view tree without entering other bindings' layouts.
 */
package com.solrovan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * Each binding field must hold the view of the same name (camel case of the id) in its own
     * layout, and each include field the binding of the included layout, so a wrong slot in any
     * Impl or a missing tag in any layout fails here.
     */
    @Test
    public void everyBindingLayoutWiresItsFieldsToTheirViews() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates the activity, so the inflater it returns uses
        // AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        LayoutInflater inflater = controller.setup().get().getLayoutInflater();
        int[] layouts = {R.layout.activity_home, R.layout.activity_search, R.layout.activity_insta_mart_detail,
                R.layout.fragment_home2, R.layout.fragment_food, R.layout.fragment_insta_mart, R.layout.fragment_minibar};
        for (int layout : layouts) {
            // No parent and not attached, so the binding's root is the top of the tree that find
            // searches.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            assertNotNull(binding);
            assertWired(binding);
        }
    }

    private static void assertWired(ViewDataBinding binding) throws Exception {
        View root = binding.getRoot();
        // getFields gives public fields, inherited ones included; static ones are skipped as they
        // are not views of this layout.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(binding);
            String name = binding.getClass().getSimpleName() + "." + field.getName();
            assertNotNull(name, value);
            // The root needs no id lookup; other fields are looked up under it.
            if (value == root) {
                continue;
            }
            // idOf throws if no id matches the name, which fails the test for that field too.
            View expected = find(root, idOf(field.getName()), root);
            // An include field is a binding: its root must be the included view, and its own
            // fields are checked the same way.
            if (value instanceof ViewDataBinding) {
                assertSame(name, expected, ((ViewDataBinding) value).getRoot());
                assertWired((ViewDataBinding) value);
            } else {
                assertSame(name, expected, value);
            }
        }
    }

    private static int idOf(String field) throws Exception {
        String id = field;
        try {
            // Tried first for ids already written in camel case.
            return R.id.class.getField(id).getInt(null);
        } catch (NoSuchFieldException e) {
            // Puts an underscore before each capital that follows a lower-case letter or digit,
            // then lowers everything, so "tvTitle" becomes "tv_title".
            id = field.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            return R.id.class.getField(id).getInt(null);
        }
    }

    /** Like findViewById, but does not look inside included layouts, which have bindings of their own. */
    private static View find(View view, int id, View root) {
        if (view.getId() == id) {
            return view;
        }
        // && binds tighter than ||. The search stops at a non-root view that has a binding of its
        // own, or at any view that is not a group. The root passes even though it has a binding.
        if (view != root && DataBindingUtil.getBinding(view) != null || !(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = find(group.getChildAt(i), id, root);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
