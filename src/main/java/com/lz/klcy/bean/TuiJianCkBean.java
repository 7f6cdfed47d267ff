package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryAssetTj: the recommended packs; the home page shows the first.
 */
public class TuiJianCkBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String assetname;
        private String subtitle;
        private String assetname1;
        private String subtitle1;
        private String cycnt;
        private String des;
        private String click;

        public String getAssetname() {
            return assetname;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getAssetname1() {
            return assetname1;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getCycnt() {
            return cycnt;
        }

        public String getDes() {
            return des;
        }

        public String getClick() {
            return click;
        }
    }
}
