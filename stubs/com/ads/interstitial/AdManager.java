// Stand-in for the interstitial ad service, which is not in this project: it shows no ad. The
// Activity records here the ad placement the game last asked for.
package com.ads.interstitial;

public final class AdManager {
   /** The placement message last handled: R.id.msg_setCBAd, msg_setRBAd or msg_setNOAd. */
   public static int placement;

   public static void showAdWithDelay() {
   }
}
