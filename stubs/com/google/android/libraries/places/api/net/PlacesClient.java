// Stands in for com.google.android.libraries.places.api.net.PlacesClient (Google Places, a Google web service): it offers no predictions.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
