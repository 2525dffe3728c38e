/*
 * Declares one callback method taking an index, a result code and four strings.
 */
package com.valbedex.pay;

public interface PayLinstener
{
	public void donePay(int pIdx, int result, String title, String token, String orderId, String price);
}
