/*
 * Single-method callback that hands a string to its listener on a click.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.listener;

public interface AliClickListener {
    public void  onAliClick(String u);
}
