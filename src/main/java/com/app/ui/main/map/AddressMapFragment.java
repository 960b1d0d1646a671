/*
 * Adds nothing to NewAddressMapFragment; its listener interface only extends the parent's.
 */
package com.app.ui.main.map;

import com.app.ui.main.NewView.fragments.NewAddressMapFragment;

public class AddressMapFragment extends NewAddressMapFragment {

    public interface AddressMapFragmentListener extends NewAddressMapFragment.AddressMapFragmentListener {
    }
}
