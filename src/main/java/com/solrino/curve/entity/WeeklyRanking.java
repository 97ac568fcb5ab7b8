/*
 * Mutable holder for one weekly ranking row, plus an image list that starts null until it is
 * filled.
 */
package com.solrino.curve.entity;

import java.util.ArrayList;

public class WeeklyRanking {
	public int id = -1;

	public String rank = null;
	public String drid = null;
	public String name = null;
	public String score = null;
	public String country = null;
	public String userphoto = null;
	
	public ArrayList<Image> images = null;
	
	/**
	 * The images list is not included.
	 */
	public String toString() {
		return "rank[" + rank + "]" + "drid[" + drid + "]"
				+ "name[" + name + "]" + "score[" + score + "]"
				+ "country[" + country + "]" + "userphoto[" + userphoto + "]";
	}
}
