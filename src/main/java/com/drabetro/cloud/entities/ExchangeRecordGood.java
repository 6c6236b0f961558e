package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A goods the member has exchanged points for: the goods, when, the points it took (the limited
 * price when it was on limited sale) and whether it has been used (state 1).
 */
public class ExchangeRecordGood implements Serializable {

    private String goods_thumb;
    private String goods_name;
    private int state;
    private String order_time;
    private int islimit;
    private String limit_integral;
    private String consume_integral;

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public int getIslimit() {
        return islimit;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }

    public String getLimit_integral() {
        return limit_integral;
    }

    public void setLimit_integral(String limit_integral) {
        this.limit_integral = limit_integral;
    }

    public String getConsume_integral() {
        return consume_integral;
    }

    public void setConsume_integral(String consume_integral) {
        this.consume_integral = consume_integral;
    }
}
