/*
 * Pairs each SDK outcome with a numeric code and a fixed message: 200 to 202 mark completion, two
 * of them for account switching, 301 to 307 cover init and payment failures, and 400, 500 and 600
 * mark login, logout and switch failures. All thirteen codes are distinct, and nothing here maps a
 * code back to its constant.
 */
package com.weldetec.enumer;

/**
 * 
 * @Description: 结果码
 *
 */
public enum ResultStatus {

	/** 完成 */
    FINISHED(200, "已经完成"),
    
    /** 切换帐号, 不弹出登录窗口 */
    FINISHED_SWITCH_EXISTS_LOGIN(201, "切换帐号, 不弹出登录窗口"),
    
	/** 切换帐号, 直接弹出登录窗口 */
    FINISHED_SWITCH_LOGIN(202, "切换帐号, 直接弹出登录窗口"),
    
    /** 初始化失败 */
    ERROR_INIT_FAILURE(301,"初始化失败"),
    
    /** 订单号不能为空 */
    ERROR_PAY_ORDER_NOT_NULL(302,"订单号不能为空"),
    
    /** 充值金额不能为空 */
    ERROR_PAY_AMOUNT_NOT_NULL(303,"充值金额不能为空"),
    
    /** 商品ID不能为空 */
    ERROR_PAY_PRODUCT_ID_NOT_NULL(304,"商品ID不能为空"),
    
    /** 商品名称不能为空 */
    ERROR_PAY_PRODUCT_NAME_NOT_NULL(305,"商品名称不能为空"),
    
    /** 支付描述不能为空 */
    ERROR_PAY_PAYDES_NOT_NULL(306,"支付描述不能为空"),
    
    /** 支付失败 */
    ERROR_PAY_FAILURE(307,"支付失败"),
    
    /** 登录失败 */
    ERROR_LOGIN_FAILURE(400,"登录失败"),
    
    /** 注销失败 */
    ERROR_LOGOUT_FAILURE(500,"注销失败"),
    
    /** 帐号切换失败 */
    ERROR_SWITCH_ACCOUNT_FAILURE(600,"帐号切换失败");
    
    /**
     * Numeric code returned by value(); the message is a separate field, so changing one leaves
     * the other as it was.
     */
    private final int value;
    private final String reasonPhrase;

    private ResultStatus(int value, String reasonPhrase) {
        this.value = value;
        this.reasonPhrase = reasonPhrase;
    }
    
    public int value() {
        return this.value;
    }
    
	public String getReasonPhrase() {
		return reasonPhrase;
	}
    
}
