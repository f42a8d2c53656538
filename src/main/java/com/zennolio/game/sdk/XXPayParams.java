/*
 * Carries one purchase from the game's adapter through XxAPI.pay: Gson turns it into the JSON sent
 * with the order request, and the server's answer, read into the same type, supplies orderID and
 * discount. It is then stored in XxConnectSDK and handed to PayDialog in a Bundle, which is why it
 * and DisCount are Serializable.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;

import java.io.Serializable;

/** A pay in progress: what the game buys, for which role, and the order the server made for it. */
public class XXPayParams implements Serializable {
    /**
     * Gson writes private fields under their own names, so these names are the JSON keys the
     * server receives; renaming one changes the request.
     */
    private int buyNum;
    private int coinNum;
    private String extension;
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * Empty in the object the game builds; pay copies it, with discount, from the server's answer.
     */
    private String orderID;
    /**
     * Null until the order answer arrives, and still null if that answer has no discount object.
     */
    private DisCount discount;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setExtension(String extension) { this.extension = extension; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public DisCount getDiscount() { return discount; }
    public void setDiscount(DisCount discount) { this.discount = discount; }
}
