/*
 * Describes one lockable point: a scene string, its scenename, an int locktype and a boolean
 * unlock mark, each with a plain accessor pair.
 */
package com.lz.klcy.bean;

public class LockPointBean {
    private boolean isUnlock;   //用于字段标记是否解锁
    private String scene;
    private String scenename;
    private int locktype;

    /**
     * Under JavaBeans naming, this getter and setUnlock expose a boolean property named unlock
     * even though the field is isUnlock.
     */
    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }
}
