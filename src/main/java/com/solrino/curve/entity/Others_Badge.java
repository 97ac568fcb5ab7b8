/*
 * Mutable holder for a badge record with type, subtype and two condition strings; unlike Badge,
 * its toString includes id.
 */
package com.solrino.curve.entity;

public class Others_Badge {
	public int id = -1;

	public String type = null;
	public String subtype = null;
	public String condition1 = null;
	public String condition2 = null;
	
	public String toString() {
		return "id[" + id + "]" + "type[" + type + "]"
				+ "subtype[" + subtype + "]" + "condition1[" + condition1 + "]"
				+ "condition2[" + condition2 + "]";
	}
}
