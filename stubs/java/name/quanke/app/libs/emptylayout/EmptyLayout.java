// Stand-in for the EmptyLayout library view (name.quanke.app.libs.emptylayout), written for this
// project from its callers: a RelativeLayout that holds an error page, inflated from the layout it
// is given, and shows it on showEmpty() and hides it on hide().
package name.quanke.app.libs.emptylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class EmptyLayout extends RelativeLayout {
    private ViewGroup mEmptyView;

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the error page (its root must be a ViewGroup); it stays hidden until showEmpty(). */
    public void setEmptyViewRes(int layoutRes) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView.setClickable(true);
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView);
    }

    public ViewGroup getEmptyView() {
        return mEmptyView;
    }

    public void showEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.bringToFront();
        }
    }

    public void hide() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
