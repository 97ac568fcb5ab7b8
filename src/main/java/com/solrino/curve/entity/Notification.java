/*
 * Mutable holder for one notification with type, description, from, to and creation time strings;
 * id starts at -1.
 */
package com.solrino.curve.entity;

public class Notification {
	public int id = -1;

	public String type = null;
	public String description = null;
	public String from = null;
	public String to = null;
	public String createtime = null;
	
	/**
	 * Leaves out id.
	 */
	public String toString() {
		return "type[" + type + "]" + "description[" + description + "]"
				+ "from[" + from + "]" + "to[" + to + "]"
				+ "createtime[" + createtime + "]";
	}
}
