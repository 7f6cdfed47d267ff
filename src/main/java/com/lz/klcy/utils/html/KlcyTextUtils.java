/*
 * Builds styled text for stories: paragraph gaps made from invisible image spans, a larger, bold,
 * colored run for the first N characters, and lines stretched to the full view width.
 * setDGStoryText URL-decodes the text and sets it with the bold head from
 * getBigAndBlodSpannableStringBuilder. Once the TextView has laid it out, it rebuilds every shown
 * line with a transparent spacer image after each character. The rebuilt text is set again,
 * optionally cut at maxLines with an ellipsis and a styled "更多>". Both spacing routines use the
 * same spacer-height expression, built from the view's line height and spacings given in dp.
 */
package com.lz.klcy.utils.html;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class KlcyTextUtils {

    /**
     * 自定义行间距
     *
     * @param context          上下文
     * @param text             文本
     * @param lineSpacing      行间距
     * @param paragraphSpacing 段落间距
     */
    public static SpannableString getLineSpaceSpannableString(Context context, TextView textView, String text, int lineSpacing, int paragraphSpacing) {
        // Returns null when an argument is empty or the text has no line break, so callers must
        // fall back to the plain text.
        if (context != null && textView != null && !TextUtils.isEmpty(text)) {
            if (text.contains("\n")) {
                //第一步，替换换行符
                text = text.replace("\n", "\n\r");
                //第二步，找换行符
                int hfcIndex = text.indexOf("\n\r");
                // Each break becomes "\n\r" and the list collects the index of every "\n". The
                // added "\r" right after it is the character the spacer image covers. Example:
                // "a\nb" becomes "a\n\rb" with index 1, and the span covers offset 2.
                List<Integer> hfcList = new ArrayList<>();
                hfcList.add(hfcIndex);
                while (hfcIndex != -1) {
                    // Searching from two past the last hit skips the pair just found; the final -1
                    // is not added.
                    hfcIndex = text.indexOf("\n\r", hfcIndex + "\n\r".length());
                    if (hfcIndex != -1) {
                        hfcList.add(hfcIndex);
                    }
                }
                //文字高度
                float textLineHeight = textView.getLineHeight();
                //第三步，替换换行符，字符不可见，有利于段落之间的间距设计
                SpannableString spannableString = new SpannableString(text);
                Drawable spaceDrawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                float density = context.getResources().getDisplayMetrics().density;
                // The spacer is 1 px wide and as tall as the line height minus the line spacing,
                // divided by 1.2, plus the extra paragraph spacing. Example: line height 60 px,
                // density 3, lineSpacing 4 and paragraphSpacing 10 give (60 − 12) / 1.2 + (10 − 4)
                // × 3 = 40 + 18 = 58 px.
                spaceDrawable.setBounds(0, 0, 1, (int) ((textLineHeight - lineSpacing * density) / 1.2 + (paragraphSpacing - lineSpacing) * density));
                // Every span shares one drawable instance, so all paragraph gaps have the same
                // height.
                for (int i : hfcList) {
                    ImageSpan imageSpan = new ImageSpan(spaceDrawable);
                    spannableString.setSpan(imageSpan, i + 1, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            }
        }
        return null;
    }


    /**
     * 前N位字加粗，变大，加颜色
     *
     * @param text                原文本
     * @param boldText            已经加粗变大，添加颜色处理过的文本
     * @param bigAndBlodTextSize  字体大小
     * @param bigAndBlodTextCount 截取N位进行设置
     * @param colorString         颜色
     * @return 处理后的文本，参数无效时为 null
     */
    public static SpannableStringBuilder getBigAndBlodSpannableStringBuilder(Context context, String text, SpannableString boldText, int bigAndBlodTextSize, int bigAndBlodTextCount, String colorString) {
        if (!TextUtils.isEmpty(text) && context != null) {
            // The trimmed copy is used only to count and locate the head. The builder keeps the
            // untrimmed text, or boldText when given; boldText must then hold the same characters,
            // since offsets are computed from text.
            String content = text.trim();
            SpannableStringBuilder spannableStringBuilder;
            if (boldText == null) {
                spannableStringBuilder = new SpannableStringBuilder(text);
            } else {
                spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(boldText);
            }
            // Nothing is styled unless the trimmed text is longer than the count. The search skips
            // leading whitespace. Example: "  Hello" with count 3 searches "Hel", so start is 2
            // and the span covers 2 to 5.
            if (content.length() > bigAndBlodTextCount) {
                if (TextUtils.isEmpty(colorString)) {
                    colorString = "#282c35";
                }
                // Color.parseColor throws IllegalArgumentException for a malformed color, and
                // nothing here catches it.
                ColorStateList colors = ColorStateList.valueOf(Color.parseColor(colorString));
                int start = text.indexOf(content.substring(0, bigAndBlodTextCount));
                // The size is given in dp and converted to pixels by ScreenUtils.dp2px.
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, ScreenUtils.dp2px(context, bigAndBlodTextSize), colors, null);
                spannableStringBuilder.setSpan(textAppearanceSpan, start, start + bigAndBlodTextCount, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannableStringBuilder;
        }
        return null;
    }

    /**
     * @param text                  文本
     * @param bigAndBlodTextSize    字体大小
     * @param bigAndBlodTextCount   截取N位进行设置
     * @param colorString           颜色
     * @param lineSpacing           行间距
     * @param paragraphSpacing      段落间距
     * @param needAddBottomKongHang 是否添加一空行
     * @param maxLines              最大行数
     * @param needAddMore           是否添加 '更多' 这两个字
     * @param moreSize              更多两个字的大小
     * @param moreColor             更多两个字的颜色
     */
    public static void setDGStoryText(Context context, TextView textView, String text, int bigAndBlodTextSize,
                                      int bigAndBlodTextCount,
                                      String colorString,
                                      int lineSpacing,
                                      int paragraphSpacing,
                                      boolean needAddBottomKongHang,
                                      int maxLines,
                                      boolean needAddMore,
                                      int moreSize,
                                      String moreColor) {
        if (context != null && textView != null && !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(colorString)) {
                colorString = "#282c35";
            }
            // URLDecoder.decode also turns '+' into spaces; runs of eight spaces are then cut to
            // six.
            text = URLDecoder.decode(text).replace("        ", "      ");
            SpannableStringBuilder spannableStringBuilder = getBigAndBlodSpannableStringBuilder(context, text, null, bigAndBlodTextSize, bigAndBlodTextCount, colorString);
            // The text is set first so the view can lay it out; the listener below reads that
            // layout.
            textView.setText(spannableStringBuilder);
            String finalColorString = colorString;
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener at once makes the rebuild run only on the first layout
                    // pass. Otherwise the layout caused by setting the new text would rebuild the
                    // already spaced text again.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int linesCount = textView.getLineCount();
                    // With no lines laid out the view keeps the first text.
                    if (linesCount <= 0) {
                        return;
                    }
                    Layout textViewLayout = textView.getLayout();
                    TextPaint textPaint = textView.getPaint();
                    // This plain string drops the first pass's spans, including the bold head,
                    // which is why the head is styled again after the loop.
                    String tempText = textView.getText().toString();
                    if (textViewLayout != null && textPaint != null && !TextUtils.isEmpty(tempText)) {
                        //textview宽度
                        float contentWidth = textView.getWidth();
                        // 重新设置字符之间的间距
                        SpannableStringBuilder newBuilder = new SpannableStringBuilder();
                        //文字高度
                        float textLineHeight = textView.getLineHeight();
                        float density = context.getResources().getDisplayMetrics().density;
                        // Same spacer height expression as in getLineSpaceSpannableString, where a
                        // worked example is given.
                        int textHeight = (int) ((textLineHeight - lineSpacing * density) / 1.2 + (paragraphSpacing - lineSpacing) * density);
                        int realLineCount = 0;
                        //最大行数
                        if (maxLines > 0 && linesCount > maxLines) {
                            realLineCount = maxLines;
                        } else {
                            realLineCount = linesCount;
                        }
                        for (int i = 0; i < realLineCount; i++) {
                            int lineStartIndex = textViewLayout.getLineStart(i);
                            int lineEndIndex = textViewLayout.getLineEnd(i);
                            String lineText = tempText.subSequence(lineStartIndex, lineEndIndex).toString();
                            if (!TextUtils.isEmpty(lineText)) {
                                Log.e("fregewfg", "onGlobalLayout: " + lineText);
                                // 数组，对照每个字符，进行间距处理
                                SpannableStringBuilder proStringBuilder = new SpannableStringBuilder();

                                char[] lineTexts = lineText.toCharArray();
                                float lineWidth = textViewLayout.getLineWidth(i);

                                //行宽不超过控件宽度
                                lineWidth = lineWidth >= contentWidth ? contentWidth : lineWidth;

                                // 实际换行的地方
                                int lineLastTextIndex = lineTexts.length - 1;
                                int lineTextLength = lineTexts.length;
                                // 每个间隔距离
                                float interval = (contentWidth - lineWidth) * 1.0F / lineTextLength;
                                int extraInterval = (int) contentWidth - ((int) interval * lineLastTextIndex + (int) lineWidth);
                                // 换段一定不能加行间距等处理
                                if (lineText.endsWith("\n") || (i == linesCount - 1)) {
                                    //最后一行不加间距
                                    interval = 0;
                                    // The check uses linesCount, so when maxLines cuts the text,
                                    // the last shown line is still stretched unless it ends a
                                    // paragraph. A zero interval leaves the spacers zero wide.
                                    extraInterval = 0;
                                }
                                boolean needStartLineSpace = false;
                                // A line after one that ends in "\n" opens a paragraph. Its
                                // spacers get the full textHeight, which makes the line taller and
                                // opens the gap above it; other spacers have zero height.
                                if (i > 0) {
                                    int preLineStartIndex = textViewLayout.getLineStart(i - 1);
                                    int preLineEndIndex = textViewLayout.getLineEnd(i - 1);
                                    String preLineText = tempText.subSequence(preLineStartIndex, preLineEndIndex).toString();
                                    if (!TextUtils.isEmpty(preLineText) && preLineText.endsWith("\n")) {
                                        // 前一行以一段结尾
                                        needStartLineSpace = true;
                                    }
                                }
                                int moreTextCount = 0;
                                for (int j = 0; j < lineTextLength; j++) {
                                    proStringBuilder.append(lineTexts[j]);

                                    // No spacer follows the line's last character, so n characters
                                    // get n − 1 spacers.
                                    if (j != lineLastTextIndex) {
                                        // The literal has no alpha byte, so the spacer draws
                                        // nothing visible and only its bounds matter. Each spacer
                                        // is a " " character covered by an ImageSpan, so the
                                        // rebuilt string has a space between every two characters.
                                        ColorDrawable colorDrawable = new ColorDrawable(0xFFFFFF);
                                        SpannableString spaceSpannableString = new SpannableString(" ");
                                        int lineSpace = (int) interval;
                                        if (extraInterval > 0) {
                                            lineSpace += 1;
                                            extraInterval--;
                                        }
                                        if (needStartLineSpace) {
                                            colorDrawable.setBounds(0, 0, lineSpace, textHeight);
                                        } else {
                                            colorDrawable.setBounds(0, 0, lineSpace, 0);
                                        }
                                        ImageSpan colorSpan = new ImageSpan(colorDrawable);
                                        spaceSpannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        proStringBuilder.append(spaceSpannableString);
                                    }

                                    // On the last shown line, copying stops once three
                                    // non-whitespace characters have been added, so only the start
                                    // of that line comes before the ellipsis.
                                    if (needAddMore) {
                                        if (i == realLineCount - 1) {
                                            //最后一行
                                            String moreString = lineTexts[j] + "";
                                            if (!TextUtils.isEmpty(moreString.trim())) {
                                                moreTextCount++;
                                            }
                                            if (moreTextCount == 3) { //3个字符
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (needAddMore) {
                                    if (i == realLineCount - 1) {
                                        //最后一行
                                        proStringBuilder.append("...");
                                        // "  更多>" is five characters, so the span covers all of
                                        // it; moreSize is in dp and moreColor defaults to
                                        // "#3493ff".
                                        SpannableStringBuilder moreBuilder = new SpannableStringBuilder("  更多>");
                                        ColorStateList moreColors = ColorStateList.valueOf(Color.parseColor(TextUtils.isEmpty(moreColor) ? "#3493ff" : moreColor));
                                        TextAppearanceSpan moreSizeSpan = new TextAppearanceSpan(null, Typeface.NORMAL, ScreenUtils.dp2px(context, moreSize), moreColors, null);
                                        moreBuilder.setSpan(moreSizeSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                        proStringBuilder.append(moreBuilder);
                                    }
                                }
                                newBuilder.append(proStringBuilder);
                            } else {
                                // An empty line is passed through unchanged.
                                newBuilder.append(lineText);
                            }
                        }
                        String newBuilderText = newBuilder.toString().trim();
                        // Because a spacer follows each character, the first N characters of the
                        // text take 2N − 1 characters of the rebuilt text. Example: with N of 4,
                        // "ABCD" appears as "A B C D", 7 characters, which is found and styled
                        // again.
                        if (bigAndBlodTextCount > 0 && (bigAndBlodTextCount * 2 - 1) < newBuilderText.length()) {
                            String subContent = newBuilderText.substring(0, bigAndBlodTextCount * 2 - 1);
                            int start = newBuilder.toString().indexOf(subContent);
                            ColorStateList colors = ColorStateList.valueOf(Color.parseColor(finalColorString));
                            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, ScreenUtils.dp2px(context, bigAndBlodTextSize), colors, null);
                            newBuilder.setSpan(textAppearanceSpan, start, start + subContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (needAddBottomKongHang) {
                            newBuilder.append(new SpannableString("\n"));
                        }
                        // This setText causes a new layout, but the listener has already been
                        // removed, so it is not rebuilt again.
                        textView.setText(newBuilder);
                    }
                }
            });
        }
    }

}
