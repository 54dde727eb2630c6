package com.Common;

/**
 * There are only two constants: SDK has ordinal 0 and Data has ordinal 1.
 */
public enum ManagerType
{
    SDK, //SDK回调
    Data //数据回调
}
