/*
 * Read-only view of an idiom record: user id, idiom id, insert and update times, and a count.
 */
package com.lz.klcy.utils.db;

public interface DbBeanInterface {
    int getUserid();
    int getCyid();
    int getItime();
    int getUtime();
    int getCount();
}
