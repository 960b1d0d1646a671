/*
 * Pages through a list of fragments and titles each tab from a parallel list of Menu entries at
 * the same index. add instantiates a fragment class with the given arguments and appends a Menu
 * holding only the title, which keeps both lists in step. categories must be at least as long as
 * myFragments, or getPageTitle throws.
 */
package com.app.ui.main.restauranttype.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.ui.main.restauranttype.models.Menu;

import java.util.List;

public class TabsWithSubFragAdapter extends FragmentPagerAdapter {


    private List<Fragment> myFragments;
    private List<Menu> categories;
    private Context context;
    /**
     * Static, so every instance shares it; getPageTitle overwrites it, so it holds whichever
     * position last had its title requested.
     */
    public static int pos = 0;

    public TabsWithSubFragAdapter(Context context, FragmentManager fragmentManager,
                                  List<Fragment> myFragments, List<Menu> categories) {
        super(fragmentManager);
        this.myFragments = myFragments;
        this.categories = categories;
        this.context = context;
    }


    @Override
    public Fragment getItem(int index) {
        return myFragments.get(index);


    }

    @Override
    public int getCount() {
        return myFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        setPos(position);
        return categories.get(position).getName();
    }

    public static int getPos() {
        return pos;
    }

    public void add(Class<? extends Fragment> name, String title, Bundle bundle) {
        myFragments.add(Fragment.instantiate(context, name.getName(), bundle));


        Menu category = new Menu();

        category.setName(title);

        categories.add(category);

    }

    public static void setPos(int pos) {
        TabsWithSubFragAdapter.pos = pos;
    }
}
