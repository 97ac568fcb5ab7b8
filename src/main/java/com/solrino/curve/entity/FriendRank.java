/*
 * Mutable holder for a friend ranking row; rank and totalscore are kept as strings, not numbers,
 * and id defaults to -1.
 */
package com.solrino.curve.entity;

public class FriendRank {
	public int id = -1;

	public String drid = null;
	public String rank = null;
	public String name = null;
	public String imglink = null;
	public String totalscore = null;
	public String nation = null;
	
	/**
	 * Leaves out id.
	 */
	public String toString() {
		return "drid[" + drid + "]" + "rank[" + rank + "]"
				 + "name[" + name + "]" + "imglink[" + imglink + "]"
				 + "totalscore[" + totalscore + "]" + "nation[" + nation + "]";
	}
}
