/*
 * Supplies the help layout as this activity's content layout; it adds no other behavior to the
 * base activity.
 */
package com.app.ui.main.settings;

import com.R;
import com.app.appbase.AppBaseActivity;

public class AppSettingsActivity extends AppBaseActivity {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_help;
    }

}
