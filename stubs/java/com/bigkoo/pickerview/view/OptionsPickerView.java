// Stand-in for the picker library's OptionsPickerView (com.bigkoo.pickerview.view), written for
// this project from its callers: up to three option wheels (platform NumberPickers) under the
// caller's custom layout, shown in a dialog or over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Builds the whole picker in the constructor: the caller's custom layout, then three platform
 * NumberPickers that stay hidden until setNPicker fills them, and a dialog when isDialog was set.
 * Unlike the library, this stub never calls the builder's select listener. When it is not shown as
 * a dialog, it ignores outSideCancelable, while the library lets a touch outside the picker
 * dismiss it.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final FrameLayout mRootView;
    private final LinearLayout mContentContainer;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private Dialog mDialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mRootView = new FrameLayout(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(builder.bgColor);
        mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup wheelParent = null;
        if (builder.layoutRes != 0) {
            View customView = LayoutInflater.from(context).inflate(builder.layoutRes, mContentContainer, false);
            mContentContainer.addView(customView);
            int pickerId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View pickerHolder = pickerId == 0 ? null : customView.findViewById(pickerId);
            if (pickerHolder instanceof ViewGroup) {
                wheelParent = (ViewGroup) pickerHolder;
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(customView);
            }
        }
        if (wheelParent == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            mContentContainer.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wheelParent = row;
        }
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mBuilder.optionsSelectChangeListener != null) {
                    mBuilder.optionsSelectChangeListener.onOptionsSelectChanged(
                            mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue());
                }
            }
        };
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker's setters for text colour and text size exist only from API 29, so on
            // older devices textColorCenter and contentTextSize have no effect here, unlike the
            // library, whose own wheels always apply both.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(changeListener);
            wheel.setVisibility(View.GONE);
            wheelParent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }

        if (builder.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootView);
            mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /** Fills the wheels; a null or empty list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setWheelItems(0, options1Items);
        setWheelItems(1, options2Items);
        setWheelItems(2, options3Items);
    }

    private void setWheelItems(int index, List<T> items) {
        NumberPicker wheel = mWheels[index];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The old labels go first, or a shorter list would not fit them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(mBuilder.cyclic[index]);
        wheel.setVisibility(View.VISIBLE);
    }

    /** Turns the first two wheels to these positions without telling the change listener. */
    public void setSelectOptions(int option1, int option2) {
        mWheels[0].setValue(option1);
        mWheels[1].setValue(option2);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mRootView.getParent() == null && mBuilder.context instanceof Activity) {
            ViewGroup content = ((Activity) mBuilder.context).findViewById(android.R.id.content);
            content.addView(mRootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The container of the custom layout and the wheels; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }
}
