package com.Common;

/**
 * Its first four constant names match SDKReturnType, in the same order.
 */
public enum SDKDataReturnType
{
    None, //无
    CreateInstance, //创建实例
    SDKInitSuccess, //SDK初始化成功
    SDKInitError, //SDK初始化错误
    GameLowMemory, //游戏低内存
}
