package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of getAllVipWares: the VIP cards on sale.
 */
public class VipWaresBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * type "2" is bought with coins, "3" is free, any other is paid.
     */
    public static class ItemsBean {
        private String waresid;
        private String waresname;
        private String type;
        private String tag;
        private String nprice;
        private String oprice;
        private String days;
        private String coin;
        private String explain_img;

        public String getWaresid() {
            return waresid;
        }

        public void setWaresid(String waresid) {
            this.waresid = waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public void setWaresname(String waresname) {
            this.waresname = waresname;
        }

        public String getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getNprice() {
            return nprice;
        }

        public void setNprice(String nprice) {
            this.nprice = nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public String getDays() {
            return days;
        }

        public String getCoin() {
            return coin;
        }

        public String getExplain_img() {
            return explain_img;
        }
    }
}
