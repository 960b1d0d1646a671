/*
 * Receives a click with the clicked View and its position in the list.
 */
package com.norlenix.dpo_sdk.listeners;

import android.view.View;

public interface OnItemClick {
    void onClick(View view, int position);
}
