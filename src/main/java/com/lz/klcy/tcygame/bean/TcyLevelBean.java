/*
 * Describes a level's idiom layout as a list of IdiomsBean entries. Each entry has an id, sp, fpy,
 * a word decoded on read, and a list of GridsBean cells that pair an id with a space flag. All
 * nested types are static, so they can be created without an outer instance.
 */
package com.lz.klcy.tcygame.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.List;

public class TcyLevelBean {


    private List<IdiomsBean> idioms;

    /**
     * The getters return the stored lists themselves, so callers that add or remove entries change
     * this bean; a list that was never set is null, not empty.
     */
    public List<IdiomsBean> getIdioms() {
        return idioms;
    }

    public void setIdioms(List<IdiomsBean> idioms) {
        this.idioms = idioms;
    }

    public static class IdiomsBean {

        private int id;
        private String sp;
        private List<GridsBean> grids;
        private String fpy;
        private String word;

        public String getFpy() {
            return fpy;
        }

        public void setFpy(String fpy) {
            this.fpy = fpy;
        }

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWord() {
            // The field keeps the encoded text, so each call decodes the original. Null and empty
            // are returned unchanged.
            if (!TextUtils.isEmpty(word))   return URLDecoder.decode(word);
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public List<GridsBean> getGrids() {
            return grids;
        }

        public void setGrids(List<GridsBean> grids) {
            this.grids = grids;
        }

        public static class GridsBean {

            private int id;
            /**
             * space defaults to false, so a cell counts as non-space unless the flag was set to
             * true.
             */
            private boolean space;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isSpace() {
                return space;
            }

            public void setSpace(boolean space) {
                this.space = space;
            }
        }
    }
}
