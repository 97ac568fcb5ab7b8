/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): a marker icon. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
