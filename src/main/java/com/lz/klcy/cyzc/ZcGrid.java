/*
 * One tappable letter cell in a row of cells. It inflates its own layout (a text view over five
 * stacked background views), adds itself to a caller-supplied LinearLayout, and reports taps to
 * the bound CyzcGameActivity along with its index. bindLevelGrids must run before taps or the
 * result animations reach the activity. showLabelStatus switches the backgrounds so that at most
 * one is visible. The right and error animations flip the cell about its Y axis in two 300 ms
 * halves, swap the text and background while the cell is edge-on, then call the activity back.
 */
package com.lz.klcy.cyzc;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

public class ZcGrid implements View.OnClickListener {

    public static final int Normal = 0;
    public static final int Checking = 1;
    public static final int FillError = 2;
    public static final int FillOk = 3;

    private View mViewGrid;
    private RelativeLayout mRelativeGrid;
    private TextView mTextView;
    /**
     * Applied to the view only inside setGridParentAndParams, so it must be set before that call.
     * setText later changes the view but not this field.
     */
    private String mStringText = "";


    private View mViewBg1;
    private View mViewBg2;
    private View mViewBg3;
    private View mViewBg4;
    private View mViewBg5;

    /**
     * Assigned in setGridParentAndParams. Used there to choose margins and later sent to the
     * activity on each tap.
     */
    private int mIntPosition;
    private CyzcGameActivity mCyzcActivity;


    /**
     * With a null context every view field stays null. The other methods then return early, so the
     * grid shows nothing and reacts to nothing.
     */
    public ZcGrid(Context context) {
        if (context == null) {
            return;
        }
        mViewGrid = View.inflate(context, R.layout.view_zc_grid, null);
        mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
        mTextView.getPaint().setFakeBoldText(true);
        mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
        mRelativeGrid.setOnClickListener(this);

        mViewBg1 = (View) mViewGrid.findViewById(R.id.view_grid_bg1);
        mViewBg2 = (View) mViewGrid.findViewById(R.id.view_grid_bg2);
        mViewBg3 = (View) mViewGrid.findViewById(R.id.view_grid_bg3);
        mViewBg4 = (View) mViewGrid.findViewById(R.id.view_grid_bg4);
        mViewBg5 = (View) mViewGrid.findViewById(R.id.view_grid_bg5);

    }

    public void bindLevelGrids(CyzcGameActivity activity) {
        mCyzcActivity = activity;
    }

    public void setmStringText(String text) {
        this.mStringText = text;
    }

    /**
     * Returns before adding anything if the parent or any view is null, or if width <= 0. Example
     * with margin 10 and maxNums 4: cell 0 gets left 10, right 10; cells 1 and 2 get left 0, right
     * 10; cell 3 gets 0 on both sides. That leaves one margin at the left edge and between
     * neighbours, and none at the right end.
     */
    public void setGridParentAndParams(LinearLayout parent, int width
            , int height, int margin, int position, int maxNums) {
        if (parent == null) {
            return;
        }
        if (mRelativeGrid == null) {
            return;
        }
        if (width <= 0) {
            return;
        }
        if (mViewGrid == null) {
            return;
        }
        if (mTextView == null) {
            return;
        }
        this.mIntPosition = position;
        parent.addView(mViewGrid);
        // Read only after addView. The layout is inflated with no parent, so if rl_grid is its
        // root, it gets LinearLayout params only once it has been added.
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
        params.height = height;
        params.width = width;
        if (position == 0) {
            params.leftMargin = margin;
        } else {
            params.leftMargin = 0;
        }

        if (position == maxNums - 1) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = margin;
        }
        mRelativeGrid.setLayoutParams(params);
        // The text size in pixels is half the cell width; for example, a 120 px cell gets 60 px
        // text.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.5f);
        mTextView.setText(mStringText);
    }


    public void setText(String text) {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(text);
    }

    /**
     * Shows only the background view matching the status (1-5); any other value hides all of them.
     */
    public void showLabelStatus(int status) {
        // If any of the five backgrounds is null, nothing changes at all, not even the hiding.
        if (mViewBg1 == null) {
            return;
        }
        if (mViewBg2 == null) {
            return;
        }

        if (mViewBg3 == null) {
            return;
        }

        if (mViewBg4 == null) {
            return;
        }

        if (mViewBg5 == null) {
            return;
        }

        // Hiding all five first makes the result independent of the previous status.
        mViewBg1.setVisibility(View.GONE);
        mViewBg2.setVisibility(View.GONE);
        mViewBg3.setVisibility(View.GONE);
        mViewBg4.setVisibility(View.GONE);
        mViewBg5.setVisibility(View.GONE);

        switch (status) {
            case 1:
                mViewBg1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mViewBg2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mViewBg3.setVisibility(View.VISIBLE);
                break;
            case 4:
                mViewBg4.setVisibility(View.VISIBLE);
                break;
            case 5:
                mViewBg5.setVisibility(View.VISIBLE);
                break;
        }

    }

    public void setTextColor(String colorStr) {
        try {
            if (TextUtils.isEmpty(colorStr)) {
                return;
            }

            if (mTextView == null) {
                return;
            }
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB". An unknown string
            // throws IllegalArgumentException, which is caught here and leaves the color
            // unchanged.
            mTextView.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grid:
                onGridClick();
                break;
        }
    }

    private void onGridClick() {
        // Taps before bindLevelGrids are ignored.
        if(mCyzcActivity==null){
            return;
        }
        mCyzcActivity.onGridClick(mIntPosition);
    }

    public void shakeGride() {
        if (mTextView == null) {
            return;
        }

        // Only the text shakes, for 100 ms; the backgrounds stay still.
        YoYo.with(Techniques.Shake)
                .duration(100)
                .playOn(mTextView);

    }

    /**
     * Returns without sound, animation or callback if the activity is not bound or a required view
     * is null.
     */
    public void onclickRightAnimation(final String rightChar) {
        if (mViewBg1 == null) {
            return;
        }


        if (mViewBg4 == null) {
            return;
        }

        if (mCyzcActivity == null) {
            return;
        }

        if (mRelativeGrid == null) {
            return;
        }

        SoundPoolUtil.getInstance().playSelGrid(mCyzcActivity);

        // The first half turns the cell from 0° to 90° (edge-on). The second half starts at -90°,
        // so the cell seems to keep turning the same way until it faces front again.
        ObjectAnimator topHidden = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0.0f, 90f);
        final ObjectAnimator topShow = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0.0f);
        // A tension of 2 makes the return swing past 0° before it settles.
        topShow.setInterpolator(new OvershootInterpolator(2f));

        topHidden.addListener(new Animator.AnimatorListener() {



            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // These changes run while the cell is at 90° and its face cannot be seen, so the
                // swap is hidden.
                setTextColor("#ffffff");
                showLabelStatus(4);
                // An empty rightChar keeps the current text.
                if (!TextUtils.isEmpty(rightChar)) {
                    setText(rightChar);
                }
                // Starting the second half here chains it after the first. Android also calls
                // onAnimationEnd after a cancel, so cancelling the first half still starts this
                // one.
                topShow.setDuration(300).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });




        topShow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again because this runs about 600 ms later, and bindLevelGrids may have
                // replaced the field by then.
                if(mCyzcActivity!=null){
                    mCyzcActivity.onPasslevelAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        topHidden.setDuration(300).start();

    }

    /**
     * The same two-stage flip as onclickRightAnimation, except that it shows background 3 and ends
     * with onFailedlevelAnimationEnd.
     */
    public void onErrorAnimation(final String rightChar) {
        if (mViewBg1 == null) {
            return;
        }


        if (mViewBg4 == null) {
            return;
        }

        if (mCyzcActivity == null) {
            return;
        }

        if (mRelativeGrid == null) {
            return;
        }

        // Plays the same sound as a correct answer.
        SoundPoolUtil.getInstance().playSelGrid(mCyzcActivity);

        ObjectAnimator topHidden = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", 0.0f, 90f);
        final ObjectAnimator topShow = ObjectAnimator.ofFloat(mRelativeGrid, "rotationY", -90f, 0.0f);
        topShow.setInterpolator(new OvershootInterpolator(2f));

        topHidden.addListener(new Animator.AnimatorListener() {



            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTextColor("#ffffff");
                showLabelStatus(3);
                if (!TextUtils.isEmpty(rightChar)) {
                    setText(rightChar);
                }
                topShow.setDuration(300).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });




        topShow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mCyzcActivity!=null){
                    // Reports to the activity only after the flip back has fully finished.
                    mCyzcActivity.onFailedlevelAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        topHidden.setDuration(300).start();

    }



    /**
     * A 100 ms zoom-in on the text only. Unlike the flip animations, it sends no callback to the
     * activity.
     */
    public void fillOkAnim() {
        if (mTextView == null) {
            return;
        }

        YoYo.with(Techniques.ZoomIn)
                .duration(100)
                .playOn(mTextView);
    }
}
