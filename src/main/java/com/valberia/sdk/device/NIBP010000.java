/*
 * Adds nothing, so it behaves exactly as Valberia08ABT.
 */
package com.valberia.sdk.device;

public class NIBP010000 extends Valberia08ABT{
	
	
	
	
	
}
