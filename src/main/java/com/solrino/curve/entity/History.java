/*
 * Mutable holder for one recorded trip's statistics, with every measurement kept as a string and a
 * long id that defaults to -1 as the unset marker.
 */
package com.solrino.curve.entity;

public class History {
	/**
	 * A long rather than the int used by most other entities here.
	 */
	public long id = -1;

	public String transport = null;
	public String date = null;
	public String score = null;
	public String totaltime = null;
	public String totaldistance = null;
	public String avgspeed = null;
	public String maxspeed = null;
	public String badspeedup = null;
	public String totalspeedup = null;
	public String badspeeddown = null;
	public String totalspeeddown = null;
	public String filename = null;
	public String maxholdcount = null;
	public String holdcounttime = null;
	public String worstspeedup = null;
	public String worstspeeddown = null;
	public String lowspddis = null;
	public String highspddis = null;
	public String idletime = null;
	
	/**
	 * The summary stops at worstspeeddown, so lowspddis, highspddis, idletime and id never appear
	 * in it.
	 */
	public String toString() {
		return "transport[" + transport + "]" + "date[" + date + "]"
				+ "score[" + score + "]" + "totaltime[" + totaltime + "]"
				+ "totaldistance[" + totaldistance + "]" + "avgspeed["
				+ avgspeed + "]" + "maxspeed[" + maxspeed + "]" + "badspeedup["
				+ badspeedup + "]" + "totalspeedup[" + totalspeedup + "]"
				+ "badspeeddown[" + badspeeddown + "]" + "totalspeeddown["
				+ totalspeeddown + "]" + "filename[" + filename + "]" + "maxholdcount["
				+ maxholdcount + "]" + "holdcounttime[" + holdcounttime + "]"
				+ "worstspeedup[" + worstspeedup + "]" + "worstspeeddown["
				+ worstspeeddown + "]";
	}
}
