/*
 * Holds the data of an order response: an order id, three int values named mode, force and
 * condition, and a list of PayList entries. Each PayList entry has its own mode, display text,
 * icon and url. Plain getters and setters keep this state with no checks, and toString renders all
 * of it, nested entries included.
 */
package com.quavavia.sdklib.open.respinfo;

import java.io.Serializable;
import java.util.List;

public class OrderResp extends BaseResp implements Serializable{
    /**
     * The int fields read 0 until a setter runs, and no range is enforced on them.
     */
    private int mode;
    private String orderId;// 订单号
    private int force;
    private int condition;
    private List<PayList> lists;

    public int getCondition() {
        return condition;
    }

    public int getForce() {
        return force;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this response; it
     * is null until setLists runs.
     */
    public List<PayList> getLists() {
        return lists;
    }

    public int getMode() {
        return mode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setLists(List<PayList> lists) {
        this.lists = lists;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls PayList.toString on each entry; a
        // null list prints as null.
        return "OrderResp{" +
                "mode=" + mode +
                ", orderId='" + orderId + '\'' +
                ", force=" + force +
                ", condition=" + condition +
                ", lists=" + lists +
                '}';
    }

    /**
     * Static nested, so an entry can be created without an enclosing OrderResp.
     */
    public static class PayList{
        private int mode;
        private String viewDesc;// 展示在界面上的文案
        private String iconUrl;// 图标
        private String url;

        public String getIconUrl() {
            return iconUrl;
        }

        public int getMode() {
            return mode;
        }

        public String getUrl() {
            return url;
        }

        public String getViewDesc() {
            return viewDesc;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setViewDesc(String viewDesc) {
            this.viewDesc = viewDesc;
        }

        @Override
        public String toString() {
            return "PayList{" +
                    "mode=" + mode +
                    ", viewDesc='" + viewDesc + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
