package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's points answer (member/integral): the work unit the member belongs to; and a goods
 * detail answer (goods/detail): its page and the goods.
 */
public class GoodsDetailEntityData implements Serializable {

    private String unit_name;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    private String html;
    private GoodsDetail goods_detail;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public GoodsDetail getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsDetail goods_detail) {
        this.goods_detail = goods_detail;
    }

    /** A goods: its id and whether it is on limited (flash) sale (1). */
    public static class GoodsDetail implements Serializable {

        private String goods_id;
        private int islimit;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getIslimit() {
            return islimit;
        }

        public void setIslimit(int islimit) {
            this.islimit = islimit;
        }
    }
}
