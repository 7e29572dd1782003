// Part of the in-app billing stand-in (see BillingManager): told when a purchase is confirmed.
package com.billing.purchase;

public interface BillingCallback {

   public void onPurchaseChanged();
}
