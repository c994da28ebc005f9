package com.evdelix.union.dl_base.interfaces;

/**
 * The game's listener for account changes made on the channel's side.
 */
public interface IAccountActionListener {

    void onAccountLogout();
}
