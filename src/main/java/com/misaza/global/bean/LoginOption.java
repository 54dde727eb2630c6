/*
 * An immutable pair of an icon resource id and a label for one login choice; both are fixed at
 * construction and only read afterwards.
 */
package com.misaza.global.bean;

/**
 * One login button: its icon and label.
 */
public class LoginOption {
    private final int iconResId;
    private final String name;

    public LoginOption(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
