// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer), written for this project from
// its callers. SVGA is a renderer, which this project does not rebuild: the parser reads no file
// and fetches nothing, and reports every animation as decoded (an empty one) on the main thread,
// so its callers go on as after a load.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static final SVGAParser sShareParser = new SVGAParser();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Told of the audio files of a played animation; this stand-in has none. */
    public interface PlayCallback {
    }

    public static class Companion {
        public SVGAParser shareParser() {
            return sShareParser;
        }
    }

    public void init(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        complete(callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        complete(callback);
    }

    private void complete(final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }
}
