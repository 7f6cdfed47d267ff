package com.lz.klcy.bean;

import java.util.List;

/**
 * Reply of queryTodayTask: the daily tasks and their steps.
 */
public class MRRWBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String taskid;
        private String tasktype;
        private String awardcoin;
        private String awardstatus;
        private List<StepsBean> steps;

        public String getTaskid() {
            return taskid;
        }

        public String getTasktype() {
            return tasktype;
        }

        public String getAwardcoin() {
            return awardcoin;
        }

        public String getAwardstatus() {
            return awardstatus;
        }

        public List<StepsBean> getSteps() {
            return steps;
        }

        public static class StepsBean {
            private String icon;
            private String stepname;
            private String stepdes;
            private String finishcnt;
            private String target;
            private String click;

            public String getIcon() {
                return icon;
            }

            public String getStepname() {
                return stepname;
            }

            public String getStepdes() {
                return stepdes;
            }

            public String getFinishcnt() {
                return finishcnt;
            }

            public String getTarget() {
                return target;
            }

            public String getClick() {
                return click;
            }
        }
    }
}
