/*
 * Converts between Strings and Base64 text using the standard alphabet with '=' padding. Encoding
 * works on the platform default charset bytes and wraps the output with CRLF every 60 characters.
 * Decoding uses a reverse lookup table built once in the static initializer and skips any
 * character not in the table. Both methods return "" for empty input or when an exception occurs.
 */
package com.zalrorix.android.message.src.util;

public class Base64
{ 
	/**
	 * Index 64 is the padding character '=', chosen when an input byte is missing.
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	/**
	 * Reverse map from character code to 6-bit value; characters outside the alphabet, including
	 * '=', map to -1.
	 */
	private static byte[] codes = new byte[256];
	
  	static 
  	{
    	for ( int i = 0; i < 256; i++ ) 
    		codes[ i ] = -1;
    	for ( int i = 'A'; i <= 'Z'; i++ )
      		codes[ i ] = (byte)( i - 'A' );
    	for ( int i = 'a'; i <= 'z'; i++ )
      		codes[ i ] = (byte)( 26 + i - 'a' );
    	for ( int i = '0'; i <= '9'; i++ )
      		codes[ i ] = (byte)( 52 + i - '0' );
    	codes[ '+' ] = 62;
    	codes[ '/' ] = 63;
  	}
	
  	/**
  	 * Encodes a String into Base64 format. 
     * A line break is inserted after every 60 output characters.
     *
     *
     * @param strSrc String to code.
     * @return the encoded result
     */
  	public static String encode(String strSrc) 
  	{
  		if(strSrc.equals(""))
  		{
  			return "";
  		}
        try 
        {
        	byte[] data = strSrc.getBytes();
    	    // Every 3 bytes, or any leftover part of 3, take 4 characters: 5 bytes gives 5/3*4 =
    	    // 4, plus 4 for the remainder, so 8.
    	    int nLenDest = data.length/3*4;
        	if(data.length%3 > 0)
        	{
        		nLenDest += 4;
        	}
    	    // 60 characters reserve 2 extra slots and 120 reserve 4; a trailing break is removed
    	    // later by trim().
    	    nLenDest += (nLenDest/60)*2;              // room for a \r\n after every 60 characters
    	    int j = 0;
    	    int nStringLen = 0;
    	    char[] out = new char[nLenDest];
    	    for(int i=0; i < data.length; i+=3)
    	    {
    	    	boolean b1 = false;
      			boolean b2 = false;

      			// Up to three bytes are packed into a 24-bit value: "Ma" gives 0x4D6100, with b1
      			// set and b2 unset.
      			int current = data[ i ] & 0xff;
      			current <<= 8;
      			
      			if(i+1 < data.length)
      			{
      				current |= data[ i+1 ] & 0xff;
      				b1 = true;
       			}
       			current <<= 8;
       			if( i+2 < data.length ) 
       			{
        			current |= data[ i+2 ] & 0xff;
        			b2 = true;
      			}
       			// Characters are taken from the low 6 bits upward, so they fill right to left; the
       			// 0x4D6100 example yields '=', 'E', 'W', 'T', which reads "TWE=".
       			out[j+3] = alphabet[ b2 ? ( current & 0x3f ) : 64 ];
      			current >>= 6;
      			out[ j+2 ] = alphabet[ b1 ? ( current & 0x3f ) : 64 ];
      			current >>= 6;
      			out[ j+1 ] = alphabet[ current & 0x3f ];
      			current >>= 6;
      			out[ j+0 ] = alphabet[ current & 0x3f ];
       			j+=4;
       			
       			// break the line after every 60 characters
       			nStringLen += 4;
       			// 60 characters equal 15 groups of four.
       			if(nStringLen==60)
       			{
       				out[j++] = ((char)0x0D );
       				out[j++] = ((char)0x0A );
       				nStringLen = 0;
       			}
       			
      		}
      		String strData = new String(out); 
    		return strData.trim();
      	}
        catch( Exception exp )
        {
			return "";	
        }			
  	}
 
  	/**
     * Decodes a base-64 encoded String, skipping line breaks.
     *
     * 
     * @param strSrc a base-64 encoded String.
     * @return the decoded String.
     */
  	public static String decode( String strSrc ) 
  	{
  		if(strSrc.equals(""))
		{
			return "";
		}
    	// The decoded output is always shorter than the input, so the input length is enough room.
    	byte[] out = new byte[strSrc.length()];
   		int shift = 0;				// # of excess bits stored in accum
   		int accum = 0;				// excess bits
   		int index = 0;
    	try
    	{
   			for( int ix=0; ix < strSrc.length(); ix++ )
   			{
   				if(strSrc.charAt(ix)=='\r')
   					continue;
   				if(strSrc.charAt(ix)=='\n')
   					continue;
     			// Masking with 0xff keeps characters above 255 inside the table range.
     			int value = codes[ strSrc.charAt(ix) & 0xff];
     			if ( value >= 0 ) 
     			{
       				accum <<= 6;			// shift bits over
       				shift += 6;
       				accum |= value;
       				// Once 8 bits are available the top byte is emitted: for "TWE=", T and W give
       				// 12 bits, emitting 0x4D with 4 bits left. E then emits 0x61, and '=' is
       				// skipped, giving "Ma". High bits of accum that overflow are never read.
       				if ( shift >= 8 ) 
       				{
        				shift -= 8;
       				 	out[ index++ ] = (byte)((accum >> shift) & 0xff);
      				}
      			}
      		}
      		if(index<=0)
      		{
      			return "";
      		}
      		// Only the filled prefix is kept and then turned into a String with the platform
      		// default charset.
      		byte[] dest = new byte[index];
      		System.arraycopy( out, 0, dest, 0, index );
    	    return new String(dest);
      	}
      	catch( Exception exp )
		{
			return "";
    	}
	}
}
