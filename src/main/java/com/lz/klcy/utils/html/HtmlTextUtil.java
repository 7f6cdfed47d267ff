/*
 * Turns a message into styled text: if it holds a [URL]...[/URL] block whose body is a JSON
 * object, the block is replaced by the object's "text" value. That run gets a tap handler, a color
 * and no underline. Otherwise the whole string is parsed as HTML. Tapping the run fires an
 * ACTION_VIEW intent for the URL-decoded "url" value. Empty text, a null context or any exception
 * while parsing yields null.
 */
package com.lz.klcy.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlTextUtil {

    public static SpannableString getClickableSpan(Context context, String text) {
        try {
            if (!TextUtils.isEmpty(text) && context != null) {
                if (text.contains("[URL]") && text.contains("[/URL]")) {
                    // Only the first [URL] and the first [/URL] are used. Example: Hi
                    // [URL]{"text":"go","url":"x"}[/URL]! becomes "Hi go!", with the link on
                    // offsets 3 to 5.
                    int start = text.indexOf("[URL]");
                    int end = text.indexOf("[/URL]");
                    // If [/URL] comes before [URL], substring throws and the catch returns null.
                    String substring = text.substring(start + "[URL]".length(), end);
                    // A malformed body throws into the catch and gives null; a missing "text" or
                    // "url" key becomes an empty string.
                    JSONObject jsonObject = new JSONObject(substring);
                    String newText = jsonObject.has("text")?jsonObject.getString("text"):"";
                    String url = jsonObject.has("url")?jsonObject.getString("url"):"";
                    String urlColor = "#0000ff";
                    if (jsonObject.has("color")) {
                        urlColor = jsonObject.getString("color");
                    }
                    String remain = text.substring(0, start) + newText + text.substring(end + "[/URL]".length());
                    // The span range is where the link text was put in place of the block.
                    int toStart = start;
                    int toEnd = toStart + newText.length();
                    if (toStart != -1) {
                        SpannableString clickableSpan = new SpannableString(remain);
                        clickableSpan.setSpan(new Clickable(context , url), toStart, toEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(urlColor)) {
                            // The color is URL-decoded before Color.parseColor, so an encoded
                            // "%23ff0000" works; an unparseable color also ends in the catch.
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(urlColor)));
                            clickableSpan.setSpan(foregroundColorSpan, toStart, toEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        // Turns off the underline that ClickableSpan's default drawing adds.
                        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                        clickableSpan.setSpan(noUnderlineSpan, toStart, toEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        return clickableSpan;
                    } else {
                        return new SpannableString(Html.fromHtml(text));
                    }
                } else {
                    return new SpannableString(Html.fromHtml(text));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }


    /**
     * Keeps the context and the raw URL of one link. A tap URL-decodes the URL and starts a view
     * intent for it. Any exception, such as no activity handling the intent or a null context, is
     * printed rather than thrown.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private String url;
        private Context context;

        public Clickable(Context context , String url) {
            this.url = url;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            try {
                if(context!=null){
                    TextUtils.isEmpty(url);
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(URLDecoder.decode(url)));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
