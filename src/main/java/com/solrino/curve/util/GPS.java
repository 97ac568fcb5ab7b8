/*
 * Location math: a great-circle distance in miles between two coordinates, and a rule for whether
 * a new fix should replace the current best one, weighing age first and then accuracy and
 * provider.
 */
package com.solrino.curve.util;

import android.location.Location;

public class GPS
{
    /**
     * Thirty seconds in milliseconds, the same unit as Location.getTime.
     */
    private static final int  CHECK_INTERVAL   = 1000 * 30;

    /** Calculate distance in miles in between two gps position
     *
     *  @param lat1    latitude 1
     *  @param lon1    longitude 1
     *  @param lat2    latitude 2
     *  @param lon2    longitude 2
     *
     * @return distance between the two GPS position
     */
    public static double GetDistance(double lat1, double lon1, double lat2, double lon2)
    {
        double theta = lon1 - lon2;
        // Spherical law of cosines: dist is the cosine of the central angle between the two
        // points.
        double dist  = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // keep rounding error from pushing the value outside acos's domain
        dist = Math.max(-1.0, Math.min(1.0, dist));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Degrees of arc become nautical miles at 60 per degree, then statute miles at 1.1515
        // each; 1 degree of longitude on the equator gives about 69.09 miles.
        double miles = dist * 60 * 1.1515;
        return (miles);
    }

    public static double deg2rad(double deg)
    {
        return (deg / 180.0 * Math.PI);
    }

    public static double rad2deg(double rad)
    {
        return (rad * 180.0 / Math.PI);
    }

    public static boolean isBetterLocation(Location location, Location currentBestLocation)
    {
        boolean isBetter = false ;
        
        if (currentBestLocation == null)
        {
            isBetter = true;
        }
        else
        {
            // location must be non-null here; a positive timeDelta means the new fix is later.
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > CHECK_INTERVAL;
            boolean isSignificantlyOlder = timeDelta < -CHECK_INTERVAL;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer)
            {
                isBetter = true;
            }
            else if (isSignificantlyOlder)
            {
                isBetter = false;
            }
            else
            {
                // Accuracy is a radius, so smaller is better; the cast truncates, so a difference
                // of 0.7 counts as equal.
                int    accuracyDelta             = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate           = accuracyDelta > 0;
                boolean isMoreAccurate           = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
                // Within 30 seconds a more accurate fix wins even if older; a fix 10 s newer with
                // accuracy 150 against 20 gives delta 130, which passes only the same-provider
                // test.
                if(isMoreAccurate)
                {
                    isBetter = true;
                }
                else if (isNewer && !isLessAccurate)
                {
                    isBetter = true;
                }
                else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
                {
                    isBetter = true;
                }
            }
        }

        return isBetter;
    }

    public static boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null)
        {
          // Two null providers count as the same.
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
