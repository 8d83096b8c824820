/*
 * Holds one resource identifier constant, sqmk, for an XML resource.
 */
package com.valvirio.android_googleplay.FFV_GP;

public final class R$xml
{
	public static final int sqmk = 0x7f040001;
}
