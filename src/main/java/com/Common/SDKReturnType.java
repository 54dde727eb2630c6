package com.Common;

/**
 * The first four names match SDKDataReturnType. Add new constants at the end so existing ordinals
 * stay unchanged.
 */
public enum SDKReturnType
{
    None, //无
    CreateInstance, //创建实例
    SDKInitSuccess, //SDK初始化成功
    SDKInitError, //SDK初始化错误
    StartSDKLogin, //开始SDK登录
    SDKLoginSuccess, //SDK登录成功
    SDKLoginError, //SDK登录错误
    SDKLoginCancel, //SDK登录取消
    SDKSwitchAccountSuccess, //SDK切换帐号成功
    SDKSwitchAccountError, //SDK切换帐号错误
    SDKSwitchAccountCancel, //SDK切换帐号取消
    SDKLogoutSuccess, //SDK注销成功
    SDKLogoutError, //SDK注销错误
    SDKExitSuccess, //SDK退出成功
    SDKExitError, //SDK退出错误
    SDKKickSuccess, //SDK踢号成功
    SDKKickError, //SDK踢号错误
    SDKAgreeFinished,//同意协议完成
    SDKGameVoiceOpen,//打开游戏语音
    SDKGameVoiceClose,//关闭游戏语音
    SDKIdentityVerificationSuccess,//实名认证成功
    SDKIdentityVerificationError,//实名认证失败
}
