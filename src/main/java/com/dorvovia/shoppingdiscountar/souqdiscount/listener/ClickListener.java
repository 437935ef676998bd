/*
 * Single-method callback that passes a string to its listener when something is clicked.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.listener;

public interface ClickListener {
    public void  onClick(String u);
}
