/*
 * Holds the DingTalk app id as one string constant.
 */
package com.renlelia.kxGuiZhouMJ.ddshare;

public class DDConstant {
	
	
	public static final String APP_ID = "YOUR_DINGTALK_APP_ID";

}
