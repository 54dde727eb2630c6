package com.Common;

/**
 * Declaration order fixes each constant's ordinal, with None at 0.
 */
public enum GamePointSDKType
{
    None, //无
    BDC, //百度云（广告）
    Hero, //游戏充值
    Market //微信 应用宝 （游戏充值）
}
