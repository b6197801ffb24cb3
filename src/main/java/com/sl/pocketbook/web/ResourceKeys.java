/*
 * Holds string keys for product filter categories and depths as public static fields that are not
 * final and can be reassigned at runtime. Classification, brand, screen size and network each have
 * first, second and third level keys, marked a, ab and abc in the strings. The remaining keys name
 * detail and welcome entries.
 */
package com.sl.pocketbook.web;

public final class ResourceKeys {
	
	// 分类配置
	
	/** 一级分类*/
	public static String classificationName = "product_classification_a_name";
	/** 二级分类*/
	public static String classificationSubName = "product_classification_ab_name";
	/** 三级分类*/
	public static String classificationLeafName = "product_classification_abc_name";
	
	// 品牌配置
	/** 一级品牌*/
	public static String brandName = "product_brands_a_name";
	/** 二级品牌*/
	public static String brandSubName = "product_brands_ab_name";
	/** 三级品牌*/
	public static String brandLeafName = "product_brands_abc_name";
	
	// 屏幕尺寸与网络制式配置
	/** 一级屏幕尺寸*/
	public static String screenSizeName = "product_screensize_a_name";
	/** 一级网络制式*/
	public static String networkName = "product_network_a_name";
	
	/**
	 * Second and third level screen size keys, following the same a, ab, abc pattern as the other
	 * categories.
	 */
	public static String screenSizeSubName = "product_screensize_ab_name";
	public static String screenSizeLeafName = "product_screensize_abc_name";
	/** 二级网络制式*/
	public static String networkSubName = "product_network_ab_name";
	/** 三级网络制式*/
	public static String networkLeafName = "product_network_abc_name";
	
	/**
	 * Keys for the detail view's main, collection, compare and contrast library entries.
	 */
	public static String detailMainName = "product_showdetil_main_name";
	public static String detailCollectionName = "product_showdetil_collection_name";
	public static String detailCompareName = "product_showdetil_compare_name";
	public static String detailContrastLibName = "product_showdetil_contrastlib_name";
	
	public static String welcomeName = "app_welcome_name";
}
