package com.torsato.common;

/**
 * What happened at a plugin's point.
 */
public enum PluginStatus {
    LOGIN_SUCCESS
}
