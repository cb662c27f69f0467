/*
 * Pulls the resultStatus value out of a payment result string by finding the text between its
 * braces.
 */
package com.renlelia.kxGuiZhouMJ.ali;

/**
 * 解析支付宝返回: resultStatus={9000};memo={...};result={...}
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		int i = rawResult.indexOf("resultStatus={");
		if (i >= 0) {
			i += "resultStatus={".length();
			// For resultStatus={9000};memo={} this yields 9000; without the marker the field stays
			// null.
			resultStatus = rawResult.substring(i, rawResult.indexOf('}', i));
		}
	}
}
