/*
 * Ad event listener: each event carries an ad type string, except onAdError's error string.
 */
package com.lz.klcy.interfac;

public interface IonShowAdStatus {
    void onTimeOut(String adType);

    void onAdError(String adError);

    void onAdShow(String adType);

    void onAdClose(boolean booleanPlayed, String adType);

    void onAdClick(String adType, int showAdType);
}
