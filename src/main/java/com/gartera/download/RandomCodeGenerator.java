/*
 * Builds a string of count characters, each drawn uniformly from the ten digits and 26 uppercase
 * letters with a fresh java.util.Random; count 0 gives an empty string.
 */
package com.gartera.download;

import java.util.Random;

public class RandomCodeGenerator {
	public static final String randomAlphanumeric(int count) {
        String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        StringBuffer randStr = new StringBuffer();
        Random random=new Random();
        for(int i=0; i<count; i++){
          char ch = CHARS.charAt(random.nextInt(CHARS.length()));
          randStr.append(ch);
        }

	    return randStr.toString();
	}
}
