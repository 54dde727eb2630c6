package com.misaza.global.third;

/**
 * The third parties the SDK logs in or pays through; the value is the server's user type.
 */
public enum ThirdChannel {
    FB(1, "facebook"),
    GOOGLE(2, "google"),
    TOURIST(3, "tourist"),
    TWITTER(5, "twitter"),
    LINE(8, "line"),
    HMS_LOGIN(10, "hms"),
    OPPO_LOGIN(11, "oppo"),
    HMS(12, "hms_pay"),
    BAZAAR(13, "bazaar"),
    VIVO(14, "vivo_pay"),
    OPPO(15, "oppo_pay"),
    ONE_STORE(16, "onestore");

    private final int value;
    private final String tag;

    ThirdChannel(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    public int getValueInt() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    /** The channel of a user type, or null when there is none. */
    public static ThirdChannel create(int userType) {
        for (ThirdChannel channel : values()) {
            if (channel.value == userType) {
                return channel;
            }
        }
        return null;
    }

    /** The analytics name of a user type: the channel's tag, else "account" (9) or "suid". */
    public static String getLoginType(int userType) {
        ThirdChannel channel = create(userType);
        if (channel != null) {
            return channel.tag;
        }
        return userType == 9 ? "account" : "suid";
    }
}
