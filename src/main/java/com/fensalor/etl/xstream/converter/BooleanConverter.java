/*
 * XStream single-value converter that maps Boolean values to and from the text Y and N.
 */
package com.fensalor.etl.xstream.converter;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

public class BooleanConverter extends AbstractSingleValueConverter {

	private Boolean TRUE = new Boolean(true);
	private Boolean FALSE = new Boolean(false);
	
	public boolean canConvert(Class clazz) {
		return clazz.equals(Boolean.class);
	}

	public Object fromString(String str) {
		// Missing or empty text yields null rather than false.
		if (str==null || str.length()==0) return null;
        // Only Y, in either case, means true; any other text becomes false.
        if(str.equalsIgnoreCase("Y"))
        	return TRUE;
        else
        	return FALSE;
	}
	
	public String toString(Object obj) {
		// A null Boolean is written as null.
		if(obj==null) return null;
		if ((Boolean)obj) {
			return "Y";
		} else {
			return "N";
		}
	}
}
