package com.taldaria.hcwxbz.managers;

/**
 * A scene that answers the Android back key with its screen's back action.
 */
public interface BackHandler {

   public void onBack();
}
