package com.evmerel.account.base;

/**
 * Stand-in for the vivo account service's password check result: JSON with "stat" (-1 verified,
 * 13 no network, anything else not verified).
 */
public interface OnPasswordInfoVerifyListener
{
    void onPasswordInfoVerifyResult(String result);
}
