/*
 * Mutable holder for a user's identity and profile fields, with id defaulting to -1 and every
 * other field a nullable string.
 */
package com.solrino.curve.entity;

public class User {
	public int id = -1;

	public String name = null;
	public String drid = null;
	public String fbid = null;
	public String sinaid = null;
	public String trid = null;
	public String sexual = null;
	public String bday = null;
	public String country = null;
	public String userphotourl = null;
	public String userbigphotourl = null;
	public String state = null;
	public String email = null;
	
	/**
	 * Leaves out id and email, so email never appears in this summary.
	 */
	public String toString() {
		return "name[" + name + "]" + "drid[" + drid + "]"
				+ "fbid[" + fbid + "]" + "sinaid[" + sinaid + "]"
				+ "trid[" + trid + "]" + "sexual[" + sexual + "]"
				+ "bday[" + bday + "]" + "country[" + country + "]"
				+ "userphotourl[" + userphotourl + "]" + "userbigphotourl[" + userbigphotourl + "]"
				+ "state[" + state + "]";
	}
}
