package com.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    /**
     * False for null, empty and whitespace-only strings.
     */
    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }
}
