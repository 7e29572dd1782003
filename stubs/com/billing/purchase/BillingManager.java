// Stand-in for the in-app billing service that sells the coin packs, which is not in this project.
// It always answers unpaid: no purchase is confirmed, so the callback is never told. Only test code
// sets paid.
package com.billing.purchase;

public final class BillingManager {
   /** The coin pack last asked for, 1 to 5. */
   public static int requestCounter;
   private static BillingCallback callback;
   static boolean paid;

   public static void setCallback(BillingCallback billingCallback) {
      callback = billingCallback;
   }

   /** Asks to buy coin pack 1 to 5; returns whether the purchase was confirmed. */
   public static boolean requestPurchase(int pack) {
      requestCounter = pack;
      if(!paid || callback == null) {
         return false;
      }
      callback.onPurchaseChanged();
      return true;
   }
}
