package com.renlelia.kxHengYangMJ;

/**
 * 提供支付宝支付所需密钥及其它私密信息
 * 
 */
public class Keys {
	// 合作身份者id
	public static final String DEFAULT_PARTNER = ""; // 申请的商户号
	// 收款支付宝账号
	public static final String DEFAULT_SELLER = ""; // 商户收款的支付宝账号

	// 商户私钥
	public static final String PRIVATE = "";

	// 支付宝公钥
	public static final String PUBLIC = "";

}
