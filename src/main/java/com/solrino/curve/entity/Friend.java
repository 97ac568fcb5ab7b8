/*
 * Mutable holder for one friend entry, with id defaulting to -1 and all other fields as nullable
 * strings.
 */
package com.solrino.curve.entity;

public class Friend {
	public int id = -1;

	public String drid = null;
	public String name = null;
	public String weeklyscore = null;
	public String country = null;
	public String state = null;
	
	/**
	 * Leaves out id and name.
	 */
	public String toString() {
		return "drid[" + drid + "]" + "weeklyscore[" + weeklyscore + "]"
				 + "country[" + country + "]" + "state[" + state + "]";
	}
}
