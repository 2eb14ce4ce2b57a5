package com.weldetec.enumer;

/**
 * 
 * @Description: 常用变量
 *
 */
public interface Contacts {

	/**
	 * Key strings are matched exactly; PAY_METHOD is camelCase, unlike the underscore-style
	 * others.
	 */
	public interface JsonKey {

		/** 订单号 */
		String ORDER = "order";

		/** 充值金额 */
		String AMOUNT = "amount";

		/** 商品名称 */
		String PRODUCT_NAME = "product_name";

		/** 商品ID */
		String PRODUCT_ID = "product_id";

		/** 支付的描述 */
		String PAYDES = "paydes";

		/** 支付方式 */
		String PAY_METHOD = "payMethod";

	}

}
