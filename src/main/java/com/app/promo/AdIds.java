/*
 * Holds six ad placement identifiers as public static strings; none is final, so any code can
 * replace a value at runtime before it is read.
 */
package com.app.promo;

public class AdIds
{
	public static String primaryAdId = "YOUR_PRIMARY_PLACEMENT_ID";

	public static String secondaryAdId = "YOUR_SECONDARY_PLACEMENT_ID";

	public static String tertiaryAdId = "YOUR_TERTIARY_PLACEMENT_ID";

	public static String trafficPlacement = "YOUR_TRAFFIC_PLACEMENT_ID";

	public static String interstitialPlacement = "YOUR_INTERSTITIAL_PLACEMENT_ID";

	public static String bannerPlacement = "YOUR_BANNER_PLACEMENT_ID";

}
