/*
 * Holds the Facebook ad placement IDs and the flag that turns the start-screen interstitial on.
 */
package pearl.ziplock.screen;

public class arrowconst {
    public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_BANNER_AD_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";

    public static boolean isActive_adMob=true;
}
