package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryAssetList: the rows of the pack list.
 */
public class ClassesCykBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * celltype "0" is a title row, "2" and "3" rows of two or three packs.
     */
    public static class ItemsBean {
        private String celltype;
        private String title;
        private List<DataBean> data;

        public String getCelltype() {
            return celltype;
        }

        public String getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String assetname;
            private String subtitle;
            private String tagimg;
            private String click;

            public String getAssetname() {
                return assetname;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTagimg() {
                return tagimg;
            }

            public String getClick() {
                return click;
            }
        }
    }
}
