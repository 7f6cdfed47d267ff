package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryClientCheckCj: achievements checked on the device by counting rows with sql.
 */
public class LocalPossibleCjBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String cjid;
        private String sql;
        private String sld;
        private String tj;

        public String getCjid() {
            return cjid;
        }

        public String getSql() {
            return sql;
        }

        public String getSld() {
            return sld;
        }

        public String getTj() {
            return tj;
        }
    }
}
