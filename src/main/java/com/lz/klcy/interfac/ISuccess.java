/*
 * Single no-argument success callback with no failure counterpart.
 */
package com.lz.klcy.interfac;

public interface ISuccess {
    void success();

}
