/* Stand-in for Google Play services and Maps (renderer, not rebuilt here): a camera move. */
package com.google.android.gms.maps;

public class CameraUpdate {
}
