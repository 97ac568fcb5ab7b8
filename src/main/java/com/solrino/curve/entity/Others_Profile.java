/*
 * Holds profile statistics in static fields, so every instance and every caller reads and writes
 * one shared set of values.
 */
package com.solrino.curve.entity;

public class Others_Profile {
	/**
	 * Being static, these can be set and read without any instance, and assigning through one
	 * object changes what all others see.
	 */
	public static String totalScore = null;
	public static String worldRanking = null;
	public static String totalUser = null;
	public static String userImg = null;
	public static String bigImg = null;
	public static String nation = null;
	public static String credit = null;
	public static String totalTrip = null;
	public static String totalDistance = null;
	public static String totalTime = null;
	public static String bestDrive = null;
	public static String farestDrive = null;
	public static String longgestDrive = null;
	public static String fastestDrive = null;
	public static String lv = null;
	
	/**
	 * Reports the shared static values, not per-instance ones, and leaves out lv.
	 */
	public String toString() {
		return "totalScore[" + totalScore + "]" + "worldRanking[" + worldRanking + "]" 
				+ "totalUser[" + totalUser + "]" + "userImg[" + userImg + "]" 
				+ "bigImg[" + bigImg + "]" + "nation[" + nation + "]" 
				+ "credit[" + credit + "]" + "totalTrip[" + totalTrip + "]" 
				+ "totalDistance[" + totalDistance + "]" + "totalTime[" + totalTime + "]" 
				+ "bestDrive[" + bestDrive + "]" + "farestDrive[" + farestDrive + "]" 
				+ "longgestDrive[" + longgestDrive + "]" + "fastestDrive[" + fastestDrive + "]";
	}
}
