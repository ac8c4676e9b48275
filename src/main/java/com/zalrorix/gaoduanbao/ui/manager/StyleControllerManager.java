/*
 * Turns an integer style id into a new instance of the class registered for it. The public int
 * constants are the ids, and data() pairs each one with a fully qualified class name. binarySearch
 * scans those pairs for the id, and searchStyle loads the named class by reflection and calls its
 * no-argument constructor. No state is kept between calls: the table is rebuilt on every lookup
 * and every successful call returns a fresh object. An unknown id and a failed load both end in a
 * null result.
 */
package com.zalrorix.gaoduanbao.ui.manager;

import android.util.Log;

public class StyleControllerManager {
	/**
	 * Ids are only compared by value, so a constant has no effect until data() has a row for it.
	 * Because the scan returns the first match, a new id must not reuse an existing value or the
	 * earlier row will shadow it.
	 */
	public static final int STYLE_NEWSBASE_FRAGMENT = 20001;
	public static final int STYLE_NEWSDETAIL_FRAGMENT = 21001;
	public static final int STYLE_MY_COMMENT_FRAGMENT = 100000012;
	
	public static final int STYLE_WORLD_OPPORTUNITIES_FRAGMENT = 120001;
	public static final int STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT = 100000011;
	public static final int STYLE_COMMENTLIST_FRAGMENT = 100000010;
	public static final int STYLE_PROMOTION_CENTER_FRAGMENT = 130001;
	public static final int STYLE_COMPREHENSIVE_MARKET_FRAGMENT = 140001;
	public static final int STYLE_PRODUCT_PAGES_FRAGMENT = 150001;
	public static final int STYLE_PRODUCT_PAGES_CATEGORY_FRAGMENT_FRAGMENT = 100000042;

	
	public static final int STYLE_OFFICIAL_FRAGMENT = 81001;
	public static final int STYLE_ABOUT_ENTER_FRAGMENT = 91001;
	public static final int STYLE_RED_NETWORK_FRAGMENT = 91002;
	public static final int STYLE_CONTACT_US_FRAGMENT = 100001;
	public static final int STYLE_ABOUT_APP_FRAGMENT = 100000009;
	public static final int STYLE_MORE_FRAGMENT = 100000008;

	public static final int STYLE_GOODS_LEVEL_FRAGMENT = 32001;
	public static final int STYLE_GOODS_LIST_FRAGMENT = 100000022;
	public static final int STYLE_GOODS_INFO_LIST_FRAGMENT = 30001;
	public static final int STYLE_GOODS_DETAIL_FRAGMENT = 31001;

	public static final int STYLE_WEB_FRAGMENT = 100000003;
	public static final int STYLE_SHARE_WEB_FRAGMENT = 100000061;
	public static final int STYLE_BUNDLE_WEIBO_FRAGMENT = 100000001;
	public static final int STYLE_SEARCH_WEB_FRAGMENT = 100000053;


	public static final int STYLE_ATLAS_FRAGMENT = 52001;
	public static final int STYLE_ATLAS_STYLE2_FRAGMENT = 52002;
	public static final int STYLE_ATLAS_DETAIL_FRAGMENT = 100000023;
	public static final int STYLE_VOTE_DETAIL_FRAGMENT = 100000024;
	
	public static final int STYLE_VOTE_BASE_FRAGMENT = 61001;
	public static final int STYLE_SEARCH_FRAGMENT = 71001;
	
	public static final int STYLE_SEARCH_INPUT_FRAGMENT = 100000017;
	public static final int STYLE_SEARCH_NEWS_FRAGMENT = 100000018;
	public static final int STYLE_SEARCH_ATLAS_FRAGMENT = 100000019;
	public static final int STYLE_SEARCH_SHOP_FRAGMENT = 100000020;
	public static final int STYLE_SEARCH_GOODS_FRAGMENT = 100000021;
	public static final int STYLE_SEARCH_DISCOUNT_FRAGMENT = 100000054;
	public static final int STYLE_SEARCH_EXHIBITION_FRAGMENT = 100000055;
	
	public static final int STYLE_SHOP_LIST_FRAGMENT = 40001;
	public static final int STYLE_SHOP_INFO_FRAGMENT = 100000004;
	public static final int STYLE_SHOP_DETAIL_FRAGMENT = 41001;
	
	public static final int SYTLE_SHOP_GUIDE_FRAGMENT = 100000005;
	public static final int SYTLE_SHOP_MAP_DETAIL_FRAGMENT = 100000006;
	
	public static final int STYLE_MY_MAP_FRAGMENT = 100000002;

	public static final int STYLE_GOODS_DETAIL_NOSEARCH_FRAGMENT = 100000014;
	
	public static final int STYLE_SHOP_PRODUCT_FRAGMENT = 100000015;
	public static final int STYLE_GOODS_DETAIL_IMAGE_FRAGMENT = 100000007;
	
	public static final int STYLE_DEFINE_1_FRAGMENT = 11001;
	public static final int STYLE_DEFINE_2_FRAGMENT = 11002;
	public static final int STYLE_DEFINE_3_FRAGMENT = 11003;
	public static final int STYLE_DEFINE_4_FRAGMENT = 11004;
	public static final int STYLE_DEFINE_5_FRAGMENT = 11005;
	
	public static final int STYLE_MY_FAVOR_FRAGMENT = 100000016;
	public static final int STYLE_MY_MESSAGE_FRAGMENT = 100000013;
	
	public static final int STYLE_DEFINE_NEWS_FRAGMENT = 100000028;
	public static final int STYLE_MY_MESSAGE_DETAIL_FRAGMENT = 100000030;
	public static final int STYLE_DEFINE_ATLAS_FRAGMENT = 100000029;
	
	public static final int STYLE_SHOPPING_CARD_FRAGMENT = 100000031;
	public static final int STYLE_ORDER_CONFIRM_FRAGMENT = 100000032;
	public static final int STYLE_ORDER_METHOD_FRAGMENT = 100000033;
	public static final int STYLE_SEND_METHOD_FRAGMENT = 100000034;
	public static final int STYLE_ORDER_ADDR_FRAGMENT = 100000035;
	public static final int STYLE_ORDER_UPDATE_ADDR_FRAGMENT = 100000036;
	public static final int STYLE_ORDER_NEW_ADDR_FRAGMENT = 100000037;
	public static final int STYLE_ORDER_COMMIT_FRAGMENT = 100000038;
	public static final int STYLE_MY_ORDER_FRAGMENT = 100000039;
	public static final int STYLE_ORDER_DETAIL_FRAGMENT = 100000040;
	public static final int STYLE_WORLD_HAPPY_MORE_FRAGMENT = 100000041;
	
	/**
	 * These ids go through the same lookup as the STYLE_ ones; the name prefix plays no part in
	 * matching.
	 */
	public static final int AREA_LIST_FRAGMENT = 100000043;			//城市选择界面
	public static final int CITY_VIP_LIST = 100000044;				//城市VIP列表界面
	public static final int CITY_HIGH_END_LIST = 100000045;				//高端列表界面
	public static final int MORE_DETAILS_LIST = 100000046;				//高端列表界面更多详情
	public static final int SPREAD_EXEERCISE_LIST = 100000047;				//推广活动列表界面
	public static final int OPEN_TIME_WITH_OTHER = 100000048;
	public static final int REQUEST_VIP = 100000049;
	public static final int SHOP_VIP_LIST = 100000050;				//门店会员列表 
	public static final int STYLE_INTERACTION_LIST_FRAGMENT = 100000051;
	public static final int WORLD_DISCOUNT_DETAIL_FRAGMENT = 100000052;
	
	public static final int CITY_VIP_INDEX_LIST = 100000059;				//城市VIP列表界面
	public static final int CITY_HIGH_END_INDEX_LIST = 100000060;
	

	public static final int PROXY_MERCHANT_LIST = 100000056;				//代理商列表模板选择
	public static final int PROXY_MERCHANT_DETAILS = 100000057;				//代理商详细信息
	public static final int APPLY_MEMBER_FRAGMENT = 100000058;
	
	public static final int STYLE_CHINA_MANAGER_FRAGMENT = 100000062;
	
	/*********
	 * 以下存放模板样式映射路径
	 */
	private final String PATH_RAINDROP = "com.zalrorix.gaoduanbao.ui.fragment.";

	/**
	 * Each row holds a boxed Integer id in slot 0 and a fully qualified class name in slot 1. The
	 * last two rows build the name by joining PATH_RAINDROP with a simple name, giving the same
	 * form as the literal rows, for example
	 * "com.zalrorix.gaoduanbao.ui.fragment.ChinaManageFragment".
	 */
	private Object[][] data(){
		// Row order does not affect which class is found for a unique id, because the lookup scans
		// every row rather than relying on sorted keys.
		Object[][] style = new Object[][]{
				{STYLE_WORLD_OPPORTUNITIES_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.WorldOpportunitiesFragment"},
				{STYLE_PROMOTION_CENTER_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.PromotionCenterFragment"},
				{STYLE_COMPREHENSIVE_MARKET_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ComprehensiveMarketFragment"},
				{STYLE_PRODUCT_PAGES_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ProductPagesFragment"},
				{STYLE_PRODUCT_PAGES_CATEGORY_FRAGMENT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ProductPagesCategoryFragment"},
				
				{STYLE_NEWSDETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.NewsDetailFragment"},
				{STYLE_COMMENTLIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.CommentListFragment"},
				{STYLE_NEWSBASE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.NewsBaseFragment"},
				{STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.NewsSpecialTopicFragment"},
				{STYLE_OFFICIAL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OfficialFragment"},
				{STYLE_ABOUT_ENTER_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AboutEnterFragment"},
				{STYLE_RED_NETWORK_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.RedNetworkFragment"},
				{STYLE_CONTACT_US_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ContactUsFragment"},
				{STYLE_ABOUT_APP_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AboutAppFragment"},
				{STYLE_MORE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MoreFragment"},
				{STYLE_GOODS_LEVEL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsLevelListFragment"},
				{STYLE_GOODS_LIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsListFragment"},
				{STYLE_GOODS_INFO_LIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsInfoListFragment"},
				{STYLE_GOODS_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsDetailFragment"},
				{STYLE_WEB_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.WebFragment"},
				{STYLE_SHARE_WEB_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShareWebFragment"},
				{STYLE_ATLAS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AtlasCoverBaseFragment"},
				{STYLE_ATLAS_STYLE2_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AtlasCoverBaseStyle2Fragment"},
				{STYLE_ATLAS_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AtlasDetailFragment"},
				{STYLE_SEARCH_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchFragment"},
				{STYLE_SEARCH_INPUT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchInputFragment"},
				{STYLE_BUNDLE_WEIBO_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OpenPlatmFragment"},
				{STYLE_SEARCH_NEWS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchNewsFragment"},
				{STYLE_SEARCH_ATLAS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchAtlasFragment"},
				{STYLE_SEARCH_SHOP_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchShopFragment"},
				{STYLE_SEARCH_GOODS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchGoodsFragment"},
				{STYLE_SHOP_LIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopListFragment"},
				{STYLE_MY_MAP_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyMapFragment"},
				{STYLE_SHOP_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopDetailsFragment"},
				{STYLE_GOODS_DETAIL_NOSEARCH_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsInfoListNoSearchFragment"},
				{STYLE_SHOP_PRODUCT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopProductFragment"},
				{STYLE_MY_COMMENT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyCommentFragment"},
				{STYLE_MY_MESSAGE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyMessageFragment"},
				{STYLE_VOTE_BASE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.VoteBaseFragment"},
				{STYLE_GOODS_DETAIL_IMAGE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.GoodsDetailImageFragment"},
				{STYLE_SHOP_INFO_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopInfoFragment"},
				{STYLE_VOTE_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.VoteDetailFragment"},
				{SYTLE_SHOP_GUIDE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopGuideFragment"},
				{SYTLE_SHOP_MAP_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShopMapDetailFragment"},
				{STYLE_DEFINE_1_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyle1Fragment"},
				{STYLE_DEFINE_2_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyle2Fragment"},
				{STYLE_DEFINE_3_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyle3Fragment"},
				{STYLE_DEFINE_4_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyle4Fragment"},
				{STYLE_DEFINE_5_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyle5Fragment"},
				{STYLE_MY_FAVOR_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyCollectFragment"},
				{STYLE_DEFINE_NEWS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyleNewsFragment"},
				{STYLE_MY_MESSAGE_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyMessageDetailFragment"},
				{STYLE_DEFINE_ATLAS_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.DefineStyleAtlasFragment"},
				{STYLE_SHOPPING_CARD_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ShoppingCarFragment"},
				{STYLE_ORDER_CONFIRM_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderConfirmFragment"},
				{STYLE_ORDER_METHOD_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderMethodFragment"},
				{STYLE_SEND_METHOD_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SendMethodFragment"},
				{STYLE_ORDER_ADDR_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderAddrFragment"},
				{STYLE_ORDER_UPDATE_ADDR_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderUpdateAddrFragment"},
				{STYLE_ORDER_NEW_ADDR_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderNewAddrFragment"},
				{STYLE_ORDER_COMMIT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.OrderCommitFragment"},
				{STYLE_MY_ORDER_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyOrderFragment"},
				{STYLE_ORDER_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.MyOrderDetailFragment"},
				{STYLE_WORLD_HAPPY_MORE_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.WorldHappyMoreFragment"},
				{AREA_LIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.AreaListFragment"},
				{CITY_VIP_LIST,"com.zalrorix.gaoduanbao.ui.fragment.CityVipListFragment"},
				{CITY_VIP_INDEX_LIST,"com.zalrorix.gaoduanbao.ui.fragment.CityVipIndexListFragment"},
				{CITY_HIGH_END_LIST,"com.zalrorix.gaoduanbao.ui.fragment.CityHighEndListFragment"},
				{CITY_HIGH_END_INDEX_LIST,"com.zalrorix.gaoduanbao.ui.fragment.CityHighEndIndexListWithMapFragment"},
				{MORE_DETAILS_LIST,"com.zalrorix.gaoduanbao.ui.fragment.MoreDetailsListFragment"},
                {SPREAD_EXEERCISE_LIST,"com.zalrorix.gaoduanbao.ui.fragment.SpreadExerciseListFragment"},
                {OPEN_TIME_WITH_OTHER,"com.zalrorix.gaoduanbao.ui.fragment.OpenTimeWithOtherFragment"},
                {REQUEST_VIP,"com.zalrorix.gaoduanbao.ui.fragment.RequestVIPFragment"},
                {SHOP_VIP_LIST,"com.zalrorix.gaoduanbao.ui.fragment.ShopVipListFragment"},
                {STYLE_INTERACTION_LIST_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.InteractionListFragment"},
                {WORLD_DISCOUNT_DETAIL_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.WorldDiscountDetailFragment"},
                {STYLE_SEARCH_DISCOUNT_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchDiscountFragment"},
                {STYLE_SEARCH_EXHIBITION_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.SearchExhibitionFragment"},
                {PROXY_MERCHANT_LIST,"com.zalrorix.gaoduanbao.ui.fragment.ProxyMerchantFragment"},
                {PROXY_MERCHANT_DETAILS,"com.zalrorix.gaoduanbao.ui.fragment.ProxyMerchantDetailsFragment"},
                {APPLY_MEMBER_FRAGMENT,"com.zalrorix.gaoduanbao.ui.fragment.ApplyMemberFragment"},
                {STYLE_SEARCH_WEB_FRAGMENT,PATH_RAINDROP + "SearchWebFragment"},
                {STYLE_CHINA_MANAGER_FRAGMENT,PATH_RAINDROP + "ChinaManageFragment"},
				};
		// A new array is built on each call, so nothing a caller does to a returned table can
		// change later lookups.
		return style;
	}

	/**
	 * Callers receive a plain Object and must cast it to the type they expect; every successful
	 * call creates a new instance, so repeated calls never share one object.
	 */
	public Object searchStyle(int styleId){
		// Stays null when no row matches or when loading or construction throws an Exception.
		Object obj = null;
		try {
			Object found = binarySearch(styleId);
			// The lookup returns null for an unknown id, and this check keeps toString from being
			// called on it.
			String fullName = found == null ? null : found.toString();
			if(fullName!=null){
				// Class.forName loads and initializes the named class; a name with no matching
				// class throws ClassNotFoundException, which is caught below.
				Class<?> cls = Class.forName(fullName);
				// newInstance needs an accessible no-argument constructor; otherwise
				// InstantiationException or IllegalAccessException is thrown and caught, leaving
				// obj null.
				obj = cls.newInstance();
			}
		} catch (Exception e) {
			// Only Exception subclasses are caught here, so Errors such as
			// ExceptionInInitializerError from a failing static initializer still reach the
			// caller.
			e.printStackTrace();
		}
		// Null means either that the id is unknown or that the class could not be created; the
		// caller cannot tell these apart from the result alone.
		return obj;
	}

	/**
	 * Scans the rows linearly from the first and returns the slot-1 value of the first row whose
	 * id equals styleId, or null if no row matches.
	 */
	private Object binarySearch(int styleId) {
		// Every lookup is logged at error level under the tag "tag", including ids that are later
		// found.
		Log.e("tag","styleId = " +styleId);
		Object[][] style = data();
		for(int i = 0; i < style.length; i++){
			// The cast unboxes the Integer, so the ids are compared as int values and not as
			// object references. Example: 100000003 matches the STYLE_WEB_FRAGMENT row, and its
			// WebFragment class name is returned.
			if(styleId == (Integer)style[i][0] ){
				return style[i][1];
			}
		}
		// Reached for any id without a row, such as 100000025, and searchStyle then returns null
		// without attempting to load a class.
		return null;
	}
}
