/*
 * Holds four record categories, best, farthest, longest and fastest, each as an id, a value and a
 * date string, with a long id that defaults to -1.
 */
package com.solrino.curve.entity;

public class TopFourHistory {
	public long id = -1;

	public String bestid = null;
	public String bestscore = null;
	public String bestdate = null;
	public String farthestid = null;
	public String farthestdistance = null;
	public String farthestdate = null;
	public String longestid = null;
	public String longesttime = null;
	public String longestdate = null;
	public String fastestid = null;
	public String fastestsp = null;
	public String fastestdate = null;
	
	/**
	 * Lists all twelve category fields in that order, but not id.
	 */
	public String toString() {
		return "bestid[" + bestid + "]" + "bestscore[" + bestscore + "]"
				+ "bestdate[" + bestdate + "]" + "farthestid[" + farthestid + "]"
				+ "farthestdistance[" + farthestdistance + "]" + "farthestdate[" + farthestdate + "]"
				+ "longestid[" + longestid + "]" + "longesttime[" + longesttime + "]"
				+ "longestdate[" + longestdate + "]" + "fastestid[" + fastestid + "]"
				+ "fastestsp[" + fastestsp + "]" + "fastestdate[" + fastestdate + "]";
				
	}
}
