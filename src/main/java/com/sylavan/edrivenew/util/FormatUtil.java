/*
 * Formats numbers to at most two decimals in the default locale, and masks a string down to its
 * last character.
 */
package com.sylavan.edrivenew.util;

import java.text.NumberFormat;

public class FormatUtil {
	public static String formatDouble(double d)
	{   
	    NumberFormat nf = NumberFormat.getNumberInstance();   
	    nf.setMaximumFractionDigits(2);   
	    return nf.format(d);   
	}
	public static String formatHideStr(String str){
		// Keeps only the last character, so "abcd" gives "***d"; an empty string throws.
		return "***"+str.substring(str.length()-1);
	}
}
