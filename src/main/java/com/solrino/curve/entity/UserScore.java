/*
 * Mutable holder for a user's score totals and ranks keyed by drid; all are strings, so comparing
 * them as text puts "10" before "9".
 */
package com.solrino.curve.entity;

public class UserScore {
	public int id = -1;

	public String drid = null;
	public String totalscore = null;
	public String level = null;
	public String credit = null;
	public String totaltime = null;
	public String totaltrip = null;
	public String totaldistance = null;
	public String worldrank = null;
	public String totalrank = null;
	
	/**
	 * Leaves out id.
	 */
	public String toString() {
		return "drid[" + drid + "]" + "totalscore[" + totalscore + "]"
				+ "level[" + level + "]" + "credit[" + credit + "]"
				+ "totaltime[" + totaltime + "]" + "totaltrip[" + totaltrip + "]"
				+ "totaldistance[" + totaldistance + "]" + "worldrank[" + worldrank + "]"
				+ "totalrank[" + totalrank + "]";
	}
}
