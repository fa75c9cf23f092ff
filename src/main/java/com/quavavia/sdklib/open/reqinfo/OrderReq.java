/*
 * Holds one payment order for ILLApi.pay: the game's order number, amount, extra info, item id and
 * description, set through constructors or setters; being Serializable lets it travel in
 * serialized form.
 */
package com.quavavia.sdklib.open.reqinfo;

import java.io.Serializable;

/**
 * 外部请求订单信息
 */
public class OrderReq extends BaseReq implements Serializable {
    private String cpOrder;//cp订单号
    /**
     * A plain int with no range check here, so zero or negative amounts pass through unchanged.
     */
    private int amount;//订单金额
    private String cpInfo;//扩展字段
    private String itemId;
    private String orderDesc;

    /**
     * Leaves every string null and the amount 0.
     */
    public OrderReq() {
    }

    /**
     * itemId stays null with this constructor; the five-argument one sets it.
     */
    public OrderReq(String cpOrder, int amount, String orderDesc, String cpInfo) {
        this.cpOrder = cpOrder;
        this.amount = amount;
        this.orderDesc = orderDesc;
        this.cpInfo = cpInfo;
    }

    public OrderReq(String cpOrder, int amount, String orderDesc, String cpInfo, String itemId) {
        this.cpOrder = cpOrder;
        this.amount = amount;
        this.orderDesc = orderDesc;
        this.cpInfo = cpInfo;
        this.itemId = itemId;
    }

    public int getAmount() {
        return amount;
    }

    public String getCpInfo() {
        return cpInfo;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCpInfo(String cpInfo) {
        this.cpInfo = cpInfo;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    @Override
    public String toString() {
        // orderDesc does not appear in this output, and null strings print as 'null'.
        return "OrderReq{" +
                ", cpOrder='" + cpOrder + '\'' +
                ", amount=" + amount +
                ", cpInfo='" + cpInfo + '\'' +
                ", itemId='" + itemId + '\'' +
                '}';
    }
}
