/*
 * Mutable holder for one sample of speed, latitude, longitude, altitude and a situtation value,
 * each kept as a nullable string.
 */
package com.solrino.curve.entity;

public class TmpValue {
	public String speed = null;
	public String latitude = null;
	public String longitude = null;
	public String altitude = null;
	public String situtation = null;
	
	public String toString() {
		return "speed[" + speed + "]" + "latitude[" + latitude + "]" 
				   + "longitude[" + longitude + "]" + "altitude[" + altitude + "]" 
				   + "situtation[" + situtation + "]";
	}
}
