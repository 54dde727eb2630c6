/*
 * Carries one purchase request from the game as nine string fields, set through chained setters.
 * It is Parcelable, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order, and Android rebuilds instances from a
 * Parcel through CREATOR.
 */
package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game buys: its goods, its own order number and the role that pays.
 */
public class OrderInfo implements Parcelable {
    /**
     * Any field may be null; Parcel.writeString and readString carry a null through unchanged.
     */
    private String cpOrder;
    private String customMsg;
    private String goodsId;
    private String callbackUrl;
    private String gameUserId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public OrderInfo() {
    }

    /**
     * Reads the fields strictly in the order that writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field.
     */
    protected OrderInfo(Parcel in) {
        cpOrder = in.readString();
        customMsg = in.readString();
        goodsId = in.readString();
        callbackUrl = in.readString();
        gameUserId = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        serverId = in.readString();
        serverName = in.readString();
    }

    /**
     * Parcelable requires exactly this name; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: cpOrder first and serverName last.
        dest.writeString(cpOrder);
        dest.writeString(customMsg);
        dest.writeString(goodsId);
        dest.writeString(callbackUrl);
        dest.writeString(gameUserId);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(serverId);
        dest.writeString(serverName);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    /**
     * Each setter returns this, so a whole order builds in one chain, such as new
     * OrderInfo().setCpOrder(..).setGoodsId(..).
     */
    public OrderInfo setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
        return this;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public OrderInfo setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public OrderInfo setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public OrderInfo setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public OrderInfo setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public OrderInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public OrderInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public OrderInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public OrderInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }
}
