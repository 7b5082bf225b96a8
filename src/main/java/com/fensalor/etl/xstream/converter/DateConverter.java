/*
 * XStream converter that reads and writes Date values as text in the pattern yyyy/MM/dd
 * HH:mm:ss.SSS, down to milliseconds.
 */
package com.fensalor.etl.xstream.converter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter extends AbstractSingleValueConverter {

	/**
	 * One static formatter is shared by all instances and threads; SimpleDateFormat keeps mutable
	 * state, so every parse and format below locks on it.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	
	public boolean canConvert(Class clazz) {
		return clazz.equals(Date.class);
	}

	public Object fromString(String str) {
	
		// Empty or missing text yields null instead of a parse error.
		if (str==null || str.length()==0) return null;
        try{
            synchronized (simpleDateFormat) {
                return simpleDateFormat.parse(str);
            }
        }catch(ParseException e){
            // A parse failure becomes XStream's ConversionException, whose message carries the
            // rejected text.
            throw new ConversionException("Cannot parse date " + str);
        }
	}
	
	public String toString(Object obj) {
		
		if(obj==null) return null;
		// Formatting takes the same lock as parsing.
		synchronized (simpleDateFormat) {
            return simpleDateFormat.format((Date)obj);
        }
	}
}
