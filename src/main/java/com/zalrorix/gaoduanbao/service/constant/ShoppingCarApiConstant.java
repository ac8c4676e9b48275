package com.zalrorix.gaoduanbao.service.constant;

/**
 * Holds the shopping cart keys. The address keys are camelCase and the cart keys are snake_case.
 */
public interface ShoppingCarApiConstant extends BaseRaindrop3ApiConstant {

    /**
	 * ADDRESS.
	 */
    public static final String ADDRESS = "address"; //address
    /**
	 * ADDRESSEE.
	 */
    public static final String ADDRESSEE = "addressee"; //addressee
    /**
	 * PHONENUM.
	 */
    public static final String PHONENUM = "phoneNum"; //phoneNum
    /**
	 * POSTCODE.
	 */
    public static final String POSTCODE = "postCode"; //postCode
    /**
	 * DELIVERYADDRESS.
	 */
    public static final String DELIVERYADDRESS = "deliveryAddress"; //deliveryAddress
    /**
	 * DELIVERY_ID.
	 */
    public static final String DELIVERY_ID = "delivery_id"; //delivery_id
    /**
	 * FREIGHT.
	 */
    public static final String FREIGHT = "freight"; //freight
    /**
	 * FREIGHT_FREE.
	 */
    public static final String FREIGHT_FREE = "freight_free"; //freight_free
    /**
	 * CART.
	 */
    public static final String CART = "cart"; //cart
    /**
	 * CART_ID.
	 */
    public static final String CART_ID = "cart_id"; //cart_id
    /**
	 * SHOP.
	 */
    public static final String SHOP = "shop"; //shop
    /**
	 * TEL.
	 */
    public static final String TEL = "tel"; //tel
    /**
	 * SHOP_LIST.
	 */
    public static final String SHOP_LIST = "shop_list"; //shop_list
    /**
	 * SHOP_ID.
	 */
    public static final String SHOP_ID = "shop_id"; //shop_id
    /**
	 * CART_SELECT.
	 */
    public static final String CART_SELECT = "cart_select"; //cart_select
    /**
	 * CART_PRICE.
	 */
    public static final String CART_PRICE = "cart_price"; //cart_price
    /**
	 * CART_COUNT.
	 */
    public static final String CART_COUNT = "cart_count"; //cart_count
    /**
	 * CART_LIST.
	 */
    public static final String CART_LIST = "cart_list"; //cart_list
}
