/*
 * Plain holder for one badge record; its text fields are all strings defaulting to null, and id
 * defaults to -1.
 */
package com.solrino.curve.entity;

public class Badge {
	public int id = -1;

	public String name = null;
	public String datail = null;
	public String type = null;
	public String subtype = null;
	public String condition1 = null;
	public String condition2 = null;
	public String result1 = null;
	public String result2 = null;
	public String finished = null;
	public String finishdate = null;

	/**
	 * The summary covers every string field but leaves out id.
	 */
	public String toString() {
		return "name[" + name + "]" + "datail[" + datail + "]" + "type[" + type
				+ "]" + "subtype[" + subtype + "]" + "condition1["
				+ condition1 + "]" + "condition2[" + condition2 + "]"
				+ "result1[" + result1 + "]" + "result2[" + result2 + "]"
				+ "finished[" + finished + "]" + "finishdate["
				+ finishdate + "]";
	}

}
