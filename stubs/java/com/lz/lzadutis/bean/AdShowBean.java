// Stand-in for the ad library's AdShowBean (com.lz.lzadutis.bean), written for this project from
// its callers: an ad has been shown. The callers read nothing from it.
package com.lz.lzadutis.bean;

public class AdShowBean {
}
