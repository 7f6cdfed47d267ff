// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer), written for this project
// from its callers: a decoded animation. This stand-in renders nothing, so it holds nothing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
