/*
 * Describes one image and where it comes from: the content and mode it belongs to, the size
 * wanted, its URL and local path, and display flags. Both text forms turn imageType and mode into
 * names through ImageTable and UpdateTimeTable.
 */
package com.solrino.curve.entity;

import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.UpdateTimeTable;

public class Image {
	public String contentId = null;
	public int imageType = -1;
	public int mode = -1;
	public int contentType = 0;
	public int wishWidth = -1;
	public int wishHeight = -1;
	public String url = null;
	public String absPath = null;
	public String slogan = null;
	public String createtime = null;
	public String clickUrl = null;
	public boolean isHardCache = false;
	public boolean isSaveRatio = true;
	public int screenW = 0;
	public int screenH = 0;
	public int sort = 0;

	/**
	 * Only imageType, mode, sort and contentId make up this key, so two images that differ only in
	 * URL or size give the same key.
	 */
	public String toKeyString() {
		String str = "imageType[" + ImageTable.imageTypeToString(imageType)
				+ "]mode["
				+ UpdateTimeTable.getInstance().modeToString(mode)
				+ "]sort[" + sort
				+ "]contentId[" + contentId 
				+ "]";
		return str;
	}

	public String toString() {
		String str = "imageType[" + ImageTable.imageTypeToString(imageType)
				+ "]mode["
				+ UpdateTimeTable.getInstance().modeToString(mode)
				+ "]contentType[" + contentType + "]sort[" + sort
				+ "]wishWidth[" + wishWidth + "]wishHeight[" + wishHeight
				+ "]contentId[" + contentId + "]url[" + url + "]absPath["
				+ absPath + "]slogan[" + slogan + "]clickUrl[" + clickUrl
				+ "]time[" + createtime + "]";
		return str;
	}
}
