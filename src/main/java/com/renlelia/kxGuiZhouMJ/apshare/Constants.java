package com.renlelia.kxGuiZhouMJ.apshare;

/**
 * zfb常量管理类
 */
public class Constants {

    // APP_ID 替换为支付宝分配的APP_ID
    public static String APP_ID = "YOUR_ALIPAY_APP_ID";
}
