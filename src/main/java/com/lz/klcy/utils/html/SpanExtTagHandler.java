/*
 * Applies color, size and inline-style formatting to text inside spanExt tags while Html.fromHtml
 * parses. For every tag, the handler first copies the tag's attributes into the shared attributes
 * map by reflection. An opening spanExt records where its text starts. The closing one applies the
 * style attribute, then color, then size, up to the current output length, and clears the map.
 * Start and stop live in single fields, so only one open spanExt is tracked at a time.
 */
package com.lz.klcy.utils.html;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.next.easynavigation.utils.NavigationUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class SpanExtTagHandler implements Html.TagHandler {
    private final String TAG = "CustomTagHandler";
    private Context mContext;

    /**
     * Colors restored when a color value fails to parse; when null, a fixed dark gray is used
     * instead.
     */
    private ColorStateList mOriginColors;
    private int startIndex = 0;
    private int stopIndex = 0;

    public SpanExtTagHandler(Context context, ColorStateList colorStateList) {
        this.mContext = context;
        this.mOriginColors = colorStateList;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output,
                          final XMLReader xmlReader) {
        // Runs for every tag, not only spanExt, so attributes of other tags land in the same map
        // and stay there until a closing spanExt clears it.
        processAttributes(xmlReader);

        if (tag.equalsIgnoreCase("spanExt")) {
            if (opening) {
                startSpan(tag, output, xmlReader);
            } else {
                endSpan(tag, output, xmlReader);
                attributes.clear();
            }
        }
    }

    public void startSpan(String tag, final Editable output,
                          final XMLReader xmlReader) {
        // The output so far ends just before the tag's inner text, so its length is where that
        // text begins.
        startIndex = output.length();
    }

    public void endSpan(String tag, final Editable output,
                        final XMLReader xmlReader) {
        stopIndex = output.length();
        String color = attributes.get("color");
        String size = attributes.get("size");
        String style = attributes.get("style");

        if (!TextUtils.isEmpty(style)) {
            analysisStyle(startIndex, stopIndex, output, style);
        }

        if (!TextUtils.isEmpty(size)) {
            // Turns "14px" into "14". A size that is not then a plain integer, such as "14.5" or
            // "14sp", sets no size.
            size = size.split("px")[0];
        }

        if (!TextUtils.isEmpty(color)) {
            // "@name" names a color resource in the "android" package of the system resources; an
            // unknown name leaves the text uncolored.
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), startIndex, stopIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, stopIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                    reductionFontColor(startIndex, stopIndex, output);
                }
            }
        }

        // The size is read as sp and converted to pixels, for example "20" becomes
        // NavigationUtil.sp2px(context, 20). Without a context, the value is not parsed and 16 raw
        // pixels are used. A non-integer value returns with no size span.
        if (!TextUtils.isEmpty(size)) {
            int sizeInt = 16;
            if (mContext != null) {
                try {
                    int textSize = NavigationUtil.sp2px(mContext, Integer.parseInt(size));
                    sizeInt = textSize;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
            output.setSpan(new AbsoluteSizeSpan(sizeInt), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Attribute name to value for the current tag; filled by processAttributes and read in
     * endSpan.
     */
    final HashMap<String, String> attributes = new HashMap<>();

    // 通过反射读取当前标签的属性（依赖 Html 内部解析器的字段名）
    private void processAttributes(final XMLReader xmlReader) {
        try {
            // Reads private fields of the parser behind Html.fromHtml; if a field is absent, the
            // exception is printed and the map keeps its earlier contents.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // The attribute data is a flat array with five strings per attribute; slot 1 is taken
            // as the name and slot 4 as the value, so attribute i sits at 5i + 1 and 5i + 4.
            for (int i = 0; i < len; i++) {
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a color fails to parse: it applies the constructor's color list through a
     * TextAppearanceSpan, or opaque 0x2b2b2b gray when none was given.
     */
    private void reductionFontColor(int start, int end, Editable output) {
        if (null != mOriginColors) {
            output.setSpan(new TextAppearanceSpan(null, 0, 0, mOriginColors, null), start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            output.setSpan(new ForegroundColorSpan(0xff2b2b2b), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Parses a CSS-like declaration list and applies weight, color and size with the same rules as
     * the tag attributes. Example: "color: #ff0000; font-weight: bold" gives a red, bold run.
     */
    private void analysisStyle(int startIndex, int endIndex, Editable output, String value) {
        String[] styles = value.split(";");
        Map styleMap = new HashMap<String, String>();
        if (styles != null) {
            for (String styleItem : styles) {
                String[] _item = styleItem.split(":");
                // A piece without exactly one colon, such as "a:b:c" or a bare word, is skipped.
                if (_item != null && _item.length == 2) {
                    String key = _item[0];
                    key = key.trim();
                    String itemValue = _item[1];
                    itemValue = itemValue.trim();
                    styleMap.put(key, itemValue);
                }
            }
        }

        String color = (String) styleMap.get("color");
        String font_size = (String) styleMap.get("font-size");
        String font_weight = (String) styleMap.get("font-weight");

        // Only "bold" and "italic" are recognized, in any case; italic is read from font-weight.
        if (!TextUtils.isEmpty(font_weight) && "bold".equalsIgnoreCase(font_weight)) {
            StyleSpan span;
            span = new StyleSpan(Typeface.BOLD);
            output.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(font_weight) && "italic".equalsIgnoreCase(font_weight)) {
            StyleSpan span = new StyleSpan(Typeface.ITALIC);
            output.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(font_size)) {
            font_size = font_size.split("px")[0];
        }

        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                    reductionFontColor(startIndex, endIndex, output);
                }
            }
        }

        if (!TextUtils.isEmpty(font_size)) {
            int sizeInt = 16;
            if (mContext != null) {
                try {
                    int textSize = NavigationUtil.sp2px(mContext, Integer.parseInt(font_size));
                    sizeInt = textSize;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // This return leaves only analysisStyle, so endSpan still goes on to apply the
                    // tag's own color and size attributes.
                    return;
                }
            }
            output.setSpan(new AbsoluteSizeSpan(sizeInt), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
