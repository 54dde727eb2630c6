package com.Common;

/**
 * None is declared first, so its ordinal is 0 and UHero's is 1.
 */
public enum GameSDKType
{
    None, //无
    UHero, //游戏类型
}
