/*
 * Mutable holder for one row of the worldrankmap table; images starts null and
 * WorldRankMapTable.getworldrankmap fills it.
 */
package com.solrino.curve.entity;

import java.util.ArrayList;

public class WorldRankMap {
	/**
	 * A value of -1 means unset, and WorldRankMapTable.getFieldValues then leaves id out.
	 */
	public int id = -1;

	public String drid = null;
	public String name = null;
	public String imglink = null;
	public String totalscore = null;
	public String nation = null;
	
	public ArrayList<Image> images = null;
	
	public String toString() {
		return "drid[" + drid + "]" + "name[" + name + "]"
				+ "imglink[" + imglink + "]" + "totalscore[" + totalscore + "]"
				+ "nation[" + nation + "]";
	}
}
