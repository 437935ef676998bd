/*
 * Callback passing a string on click; the Ads screen implements it and passes itself to the
 * AdsAdapter constructor.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.listener;

public interface VideoListener {
    public void  onClick(String u);
}
