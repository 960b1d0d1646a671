package com.app.appbase;

import com.base.BaseRecycleAdapter;

/**
 * Base of the app's list adapters.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {
}
