/*
 * Holds an Activity, a Spinner, and a list of number-and-name content types for that spinner. It
 * reports the selected code through getContentType.
 */
package com.solrino.curve.customization;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class SelectContentType {

	public Activity activity = null;
	public Spinner  contentTypeSpinner = null;
	public int codeA = 0;
	public ArrayAdapter<Type> adp1 = null;
	public ArrayList<Type> typeList = new ArrayList<Type>();
	
	/**
	 * toString returns the name, so an ArrayAdapter shows the name in the spinner.
	 */
	class Type{
		 int type = 0;
		 String name = null;
		 
		 public Type(int inType, String inName)
		 {
			 type = inType;
			 name = inName;
		 }
		 
		 @Override  
		 public String toString() {  
		     return name;  
		 } 
	}
	
	public SelectContentType(Activity activity, Spinner contentTypeSpinner)
	{
		this.activity = activity;
		this.contentTypeSpinner = contentTypeSpinner;
	}
	
	/**
	 * Returns codeA, which the code shown only sets at declaration (0). Since the field is public,
	 * outside code may assign it.
	 */
	public int getContentType() {
		return codeA;
	} 
	
	/**
	 * Releases only the Activity reference; the spinner, adapter and list are kept.
	 */
	public void release()
	{
		activity = null;
	}
}
