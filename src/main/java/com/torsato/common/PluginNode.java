package com.torsato.common;

/**
 * Points of the channel SDK's flow where an optional plugin runs; each names the plugin class
 * that the app may add.
 */
public enum PluginNode {
    AFTER_LOGIN("com.torsato.plugin.AfterLoginPlugin");

    final String className;

    PluginNode(String className) {
        this.className = className;
    }
}
