package com.syvador.chat.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Sets the content view from getLayoutResourceId, then calls initializeComponent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResourceId();

    public abstract int getFragmentContainerResourceId(BaseFragment baseFragment);

    public abstract void initializeComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    /**
     * Shows the fragment in its container: isReplace replaces what the container holds, otherwise
     * the fragment is added on top. clearBackStack first pops every back stack entry, and
     * animResId, when not 0, is the enter animation.
     */
    public void changeFragment(BaseFragment fragment, boolean addToBackStack, boolean clearBackStack,
                               int animResId, boolean isReplace) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (clearBackStack && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animResId != 0) {
            transaction.setCustomAnimations(animResId, 0);
        }
        String tag = fragment.getClass().getSimpleName();
        if (isReplace) {
            transaction.replace(getFragmentContainerResourceId(fragment), fragment, tag);
        } else {
            transaction.add(getFragmentContainerResourceId(fragment), fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * The fragment the container shows now, or null.
     */
    public Fragment getLatestFragment(int containerId) {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
