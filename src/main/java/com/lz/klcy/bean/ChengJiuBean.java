/*
 * Gson-filled reply holding a status and a list of ItemsBean. Each item carries an id, name,
 * description, image, star and reward, all as strings, and neither class has setters.
 */
package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryReachedCj: the achievements reached and not yet shown.
 */
public class ChengJiuBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One achievement; star, stardefaultcolor and awardexp arrive as strings and are not parsed
     * here.
     */
    public static class ItemsBean {
        private String cjid;
        private String cjname;
        private String cjdes;
        private String img;
        private String star;
        private String stardefaultcolor;
        private String awardexp;

        public String getCjid() {
            return cjid;
        }

        public String getCjname() {
            return cjname;
        }

        public String getCjdes() {
            return cjdes;
        }

        public String getImg() {
            return img;
        }

        public String getStar() {
            return star;
        }

        public String getStardefaultcolor() {
            return stardefaultcolor;
        }

        public String getAwardexp() {
            return awardexp;
        }
    }
}
