/*
 * Maps the server's numeric pay ids to pay channels with display names and type codes. fromPayId
 * checks every constant and falls back to INVALID rather than null, so callers test isValid
 * instead of null. Only the MyCard sub-channels have a parent.
 */
package com.misaza.global.third.pay;

/**
 * The server's pay channels by pay id. The MyCard channels share MY_CARD as their parent and are
 * told apart by their type code.
 */
public enum PayType {
    /**
     * Sentinel for unknown ids: -1, no parent, empty name and code; isValid is false for this
     * constant alone.
     */
    INVALID(-1, null, "", ""),
    GOOGLE_PLAY(1, null, "Google Play", "google_play"),
    HMS(2, null, "Huawei", "hms"),
    VIVO(3, null, "vivo", "vivo"),
    OPPO(4, null, "OPPO", "oppo"),
    ONE_STORE(5, null, "ONE store", "onestore"),
    BAZAAR(6, null, "Bazaar", "bazaar"),
    /**
     * Must be declared before ids 11 to 18, because their constructor arguments refer to it and an
     * enum constant cannot name a later one.
     */
    MY_CARD(10, null, "MyCard", "mycard"),
    MYCARDBILLING_ZH839(11, MY_CARD, "MyCard ZH839", "ZH839"),
    MYCARDBILLING_SNDH(12, MY_CARD, "MyCard SNDH", "SNDH"),
    MYCARDBILLING_TGD(13, MY_CARD, "MyCard TGD", "TGD"),
    MYCARDBILLING_YT(14, MY_CARD, "MyCard YT", "YT"),
    MYCARDBILLING_WB(15, MY_CARD, "MyCard WB", "WB"),
    MYCARDBILLING_YC(16, MY_CARD, "MyCard YC", "YC"),
    MYCARDPOINT(17, MY_CARD, "MyCard Point", "POINT"),
    MYCARDINGAME(18, MY_CARD, "MyCard In-game", "INGAME");

    private final int payId;
    private final PayType parent;
    private final String name;
    private final String typeCode;

    PayType(int payId, PayType parent, String name, String typeCode) {
        this.payId = payId;
        this.parent = parent;
        this.name = name;
        this.typeCode = typeCode;
    }

    /**
     * Linear scan in declaration order; for example, 12 gives MYCARDBILLING_SNDH and 7 gives
     * INVALID.
     */
    public static PayType fromPayId(int payId) {
        for (PayType type : values()) {
            if (type.payId == payId) {
                return type;
            }
        }
        return INVALID;
    }

    /**
     * Null for every constant except ids 11 to 18, whose parent is MY_CARD.
     */
    public PayType getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    /**
     * getValue returns this same field, for example "google_play" for GOOGLE_PLAY and "POINT" for
     * MYCARDPOINT.
     */
    public String getTypeCode() {
        return typeCode;
    }

    /** The tracking name: the type code. */
    public String getValue() {
        return typeCode;
    }

    public boolean isValid() {
        return this != INVALID;
    }
}
