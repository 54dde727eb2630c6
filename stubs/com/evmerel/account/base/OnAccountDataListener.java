package com.evmerel.account.base;

/**
 * Stand-in for the vivo account service's answer to an account data request.
 */
public interface OnAccountDataListener
{
    void onAccountInfo(String username, String openid, String vivoToken, boolean hasBinded);
}
