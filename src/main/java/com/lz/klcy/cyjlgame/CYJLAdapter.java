/*
 * Binds each four-character row of the list to four LinearCyjl slots, and handles filling,
 * checking feedback and reset for the row being answered. convert builds each row's slots once and
 * resets them on every bind. For the last adapter position only, it stores that row's slots in the
 * mLinearWillFilledGrid fields and highlights the first empty one. fillGrid, checkSelected,
 * clearCurrent, fillError, resumeLevel and fillRight all act on those stored slots, so they do
 * nothing until the last row has been bound. Delayed effects go through a main-looper Handler: the
 * error reset runs after 500 ms, and the correct-answer animation runs one slot every 100 ms.
 */
package com.lz.klcy.cyjlgame;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.cyjlgame.bean.JLCYBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class CYJLAdapter extends CommonAdapter<JLCYBean> {


    /**
     * Supplies slot sizes, the top-spacer height and game state. If it is null, the sizes stay at
     * -1 and convert binds nothing.
     */
    private CyjlGameActivity mCyjlGameActivity;

    /**
     * Stays -1 until the constructor reads it from the activity. convert skips the row while
     * either this or the interval is zero or less.
     */
    private int mIntGridSize=-1;
    private int mIntGridInterval=-1;


    public LinearCyjl getmLinearWillFilledGrid1() {
        return mLinearWillFilledGrid1;
    }

    public LinearCyjl getmLinearWillFilledGrid2() {
        return mLinearWillFilledGrid2;
    }

    public LinearCyjl getmLinearWillFilledGrid3() {
        return mLinearWillFilledGrid3;
    }

    public LinearCyjl getmLinearWillFilledGrid4() {
        return mLinearWillFilledGrid4;
    }

    /**
     * Slots of the row at the last adapter position, as of the most recent bind of that position.
     * Every later filling method needs all four to be non-null.
     */
    private LinearCyjl mLinearWillFilledGrid1;
    private LinearCyjl mLinearWillFilledGrid2;
    private LinearCyjl mLinearWillFilledGrid3;
    private LinearCyjl mLinearWillFilledGrid4;
    /**
     * Bound to the main looper, so delayed callbacks touch views on the UI thread whichever thread
     * posts them.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    public CYJLAdapter(CyjlGameActivity context, int layoutId, List<JLCYBean> datas) {
        super(context, layoutId,datas);
        mCyjlGameActivity = context;
        if(mCyjlGameActivity==null){
            return;
        }
        this.mIntGridSize=mCyjlGameActivity.getmIntGridSize();
        this.mIntGridInterval=mCyjlGameActivity.getmIntGridInterval();
    }


    @Override
    protected void convert(ViewHolder holder, JLCYBean o, int i) {
        if(o==null){
            return;
        }


        LinearCyjl llGrid1=holder.getView(R.id.ll_grid1);
        LinearCyjl llGrid2=holder.getView(R.id.ll_grid2);
        LinearCyjl llGrid3=holder.getView(R.id.ll_grid3);
        LinearCyjl llGrid4=holder.getView(R.id.ll_grid4);
        View viewCYTop=holder.getView(R.id.view_cy_top);
        // The item layout must contain all five views; otherwise the row is left as it was.
        if(viewCYTop==null||llGrid1==null||llGrid2==null||llGrid3==null||llGrid4==null){
            return;
        }
        if(mIntGridSize<=0||mIntGridInterval<=0){
            return;
        }
        if(o==null||mCyjlGameActivity==null){
            return;
        }


        //每行添加四个文字块,如果已经添加了，则不再添加（ItemView会被复用，需要判断）
        if(llGrid1.getChildCount()<=0){
            // The index 0 to 3 gives the slot's position in the word. The child-count guard exists
            // because a recycled item view already holds its tiles, and adding them again would
            // duplicate them.
            llGrid1.addGridView(mCyjlGameActivity,mIntGridSize,mIntGridInterval,0);
        }
        if(llGrid2.getChildCount()<=0){
            llGrid2.addGridView(mCyjlGameActivity,mIntGridSize,mIntGridInterval,1);
        }
        if(llGrid3.getChildCount()<=0){
            llGrid3.addGridView(mCyjlGameActivity,mIntGridSize,mIntGridInterval,2);
        }
        if(llGrid4.getChildCount()<=0){
            llGrid4.addGridView(mCyjlGameActivity,mIntGridSize,mIntGridInterval,3);
        }

        //恢复顶部view的高度
        int intCYTopHeight=mCyjlGameActivity.getmIntCyTopHeight();
        // setItemsHeight scales this height in place, multiplying the current value. A recycled
        // view would otherwise keep, and keep compounding, a scaled height.
        LinearLayout.LayoutParams layoutParamsCyTop=(LinearLayout.LayoutParams)viewCYTop.getLayoutParams();
        layoutParamsCyTop.height=intCYTopHeight;
        viewCYTop.setLayoutParams(layoutParamsCyTop);


        // Every slot starts each bind enabled; the enable checks further down read the flag after
        // setData has run.
        llGrid1.setmBooeanEnable(true);
        llGrid2.setmBooeanEnable(true);
        llGrid3.setmBooeanEnable(true);
        llGrid4.setmBooeanEnable(true);

        //在Adapter中清空是为了刷新数据的时候，上面输入框里面没有数据
        //并且每次无论目标字是否改变，都先清空数据
        llGrid1.clearData();
        llGrid2.clearData();
        llGrid3.clearData();
        llGrid4.clearData();

        //每次无论目标字是否改变，都先恢复Grid原始尺寸
        llGrid1.resumeSize();
        llGrid2.resumeSize();
        llGrid3.resumeSize();
        llGrid4.resumeSize();

        // True for every position except the last. With 5 items, positions 0 to 3 get true and
        // position 4 gets false. If mDatas is null the flag stays false, so the row is handled as
        // the current one.
        boolean booleanShowConfirmGroup=false;
        if(mDatas!=null&&i!=mDatas.size()-1){
            booleanShowConfirmGroup=true;
        }
        llGrid1.setData(o,0,booleanShowConfirmGroup);
        llGrid2.setData(o,1,booleanShowConfirmGroup);
        llGrid3.setData(o,2,booleanShowConfirmGroup);
        llGrid4.setData(o,3,booleanShowConfirmGroup);

        //每次无论目标字是否改变，都先清空所有字的状态
        if(mLinearWillFilledGrid1!=null){
            mLinearWillFilledGrid1.setGridBgStatus(5);
        }
        if(mLinearWillFilledGrid2!=null){
            mLinearWillFilledGrid2.setGridBgStatus(5);
        }
        if(mLinearWillFilledGrid3!=null){
            mLinearWillFilledGrid3.setGridBgStatus(5);
        }
        if(mLinearWillFilledGrid4!=null){
            mLinearWillFilledGrid4.setGridBgStatus(5);
        }

        //只有最后一个item的控件组才会进入这个
        //如果目标字改变了，那么选择导航依然针对的是当前最新的控件组
        if(!booleanShowConfirmGroup){//为false代表需要存储
            // Rebinding the last position, even with unchanged data, replaces the stored slots
            // with this holder's views.
            mLinearWillFilledGrid1=llGrid1;
            mLinearWillFilledGrid2=llGrid2;
            mLinearWillFilledGrid3=llGrid3;
            mLinearWillFilledGrid4=llGrid4;

            // Enabled slots get status 0 and disabled ones status 1. Here the
            // mLinearWillFilledGrid fields and the llGrid locals refer to the same views.
            if(!llGrid1.ismBooeanEnable()){//不能添加
                llGrid1.setGridBgStatus(1);
            }else{
                llGrid1.setGridBgStatus(0);
            }
            if(!mLinearWillFilledGrid2.ismBooeanEnable()){//不能添加
                llGrid2.setGridBgStatus(1);
            }else{
                llGrid2.setGridBgStatus(0);
            }
            if(!mLinearWillFilledGrid3.ismBooeanEnable()){//不能添加
                llGrid3.setGridBgStatus(1);
            }else{
                llGrid3.setGridBgStatus(0);
            }
            if(!mLinearWillFilledGrid4.ismBooeanEnable()){//不能添加
                llGrid4.setGridBgStatus(1);
            }else{
                llGrid4.setGridBgStatus(0);
            }

            // The first empty slot, in order 1 to 4, gets status 4 and is handed to the activity
            // as the selected slot. When all four are filled, nothing is selected.
            LinearCyjl llWillSelected=checkSelected();
            if(llWillSelected!=null){
                llWillSelected.setGridBgStatus(4);
                mCyjlGameActivity.setmSelectedCyChar(llWillSelected);
            }

        }




    }



    /**
     * 对屏幕中显示的最后几个item按比例缩放高度
     * @param recyclerView
     */
    public void setItemsHeight(RecyclerView recyclerView){
        if(recyclerView==null||mCyjlGameActivity==null){
            return;
        }
        int intViewCount = recyclerView.getChildCount();
        if(intViewCount<=0){
            return;
        }
        int intShowTotalCyCount=mCyjlGameActivity.getmIntShowTotalCyCount();
        if (intShowTotalCyCount <= 0) {//一点动画都不需要显示了
            return;
        }
        if (intViewCount < intShowTotalCyCount) {//万一屏幕里面字数比设定的全屏字数还小
            intShowTotalCyCount = intViewCount;
        }
        // 获取当前最后一项的索引
        int intLastItemIndex = intViewCount - 1;
        for (int i = intLastItemIndex; i >= intViewCount - intShowTotalCyCount; i--) {
            if (i < 0) {
                continue;
            }
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            final LinearCyjl llGrid1 = (LinearCyjl) itemView.findViewById(R.id.ll_grid1);
            final LinearCyjl llGrid2 = (LinearCyjl) itemView.findViewById(R.id.ll_grid2);
            final LinearCyjl llGrid3 = (LinearCyjl) itemView.findViewById(R.id.ll_grid3);
            final LinearCyjl llGrid4 = (LinearCyjl) itemView.findViewById(R.id.ll_grid4);
            View viewCYTop=(View)itemView.findViewById(R.id.view_cy_top);
            if (llGrid1 == null || llGrid2 == null || llGrid3 == null || llGrid4 == null || viewCYTop == null) {
                continue;
            }


            int intCYHeight = mCyjlGameActivity.getmIntItemHeight();
            float floatItemScale = mCyjlGameActivity.getmFloatItemScale();
            int intCYTopHeight=mCyjlGameActivity.getmIntCyTopHeight();//固定的

            // This return ends the whole loop, not only the current item.
            if (floatItemScale <= 0) {
                return;
            }
            if (intCYHeight <= 0) {
                return;
            }

            //---------------------------------修改顶部view的高度-------------------------------------
            LinearLayout.LayoutParams layoutParamsCyTop=
                    (LinearLayout.LayoutParams)viewCYTop.getLayoutParams();

            // The last child is set from the fixed top height times the scale. Every other child
            // multiplies its current height, so repeated calls compound: 100 px at scale 0.9
            // becomes 90 px, then 81 px.
            if(i==intLastItemIndex){//最后一个按固定高度缩放，其余按当前高度缩放
                layoutParamsCyTop.height=(int)(intCYTopHeight*floatItemScale);
            }else{
                layoutParamsCyTop.height=(int)(layoutParamsCyTop.height*floatItemScale);
            }
            viewCYTop.setLayoutParams(layoutParamsCyTop);


            //---------------------------------修改grid的高度-------------------------------------
            llGrid1.setItemHeightOnceAgain(i, intViewCount);
            llGrid2.setItemHeightOnceAgain(i, intViewCount);
            llGrid3.setItemHeightOnceAgain(i, intViewCount);
            llGrid4.setItemHeightOnceAgain(i, intViewCount);
        }
    }


    /**
     * 填字，提供联动
     * @param cyjlBottomGrid
     */
    public String fillGrid(CyjlBottomGrid cyjlBottomGrid){
        if(cyjlBottomGrid==null){
            return "";
        }
        if(mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return "";
        }
        String stringCyText=cyjlBottomGrid.getmStringText();
        if(TextUtils.isEmpty(stringCyText)){
            return "";
        }

        String stringFilledText1=mLinearWillFilledGrid1.getmStringFilledText();
        String stringFilledText2=mLinearWillFilledGrid2.getmStringFilledText();
        String stringFilledText3=mLinearWillFilledGrid3.getmStringFilledText();
        String stringFilledText4=mLinearWillFilledGrid4.getmStringFilledText();
        if(!TextUtils.isEmpty(stringFilledText1)&&!TextUtils.isEmpty(stringFilledText2)
                &&!TextUtils.isEmpty(stringFilledText3)&&!TextUtils.isEmpty(stringFilledText4)){
            return "";
        }

        if(TextUtils.isEmpty(stringFilledText1)){
            mLinearWillFilledGrid1.setmIntStatus(1);
            mLinearWillFilledGrid1.setText(stringCyText);
            mLinearWillFilledGrid1.setGridBgStatus(0);
            mLinearWillFilledGrid1.setCyjlBottomGrid(cyjlBottomGrid);
            // Sets the activity's filling flag until the hide animation ends, which makes further
            // tile taps return early in onGridClick.
            cyjlBottomGrid.bottomGridDisappear();
            return stringCyText+stringFilledText2+stringFilledText3+stringFilledText4;

        }else if(TextUtils.isEmpty(stringFilledText2)){
            mLinearWillFilledGrid2.setmIntStatus(1);
            mLinearWillFilledGrid2.setText(stringCyText);
            mLinearWillFilledGrid2.setGridBgStatus(0);
            mLinearWillFilledGrid2.setCyjlBottomGrid(cyjlBottomGrid);
            cyjlBottomGrid.bottomGridDisappear();
            return stringFilledText1+stringCyText+stringFilledText3+stringFilledText4;

        }else if(TextUtils.isEmpty(stringFilledText3)){
            mLinearWillFilledGrid3.setmIntStatus(1);
            mLinearWillFilledGrid3.setText(stringCyText);
            mLinearWillFilledGrid3.setGridBgStatus(0);
            mLinearWillFilledGrid3.setCyjlBottomGrid(cyjlBottomGrid);
            cyjlBottomGrid.bottomGridDisappear();
            return stringFilledText1+stringFilledText2+stringCyText+stringFilledText4;

        }else if(TextUtils.isEmpty(stringFilledText4)){
            mLinearWillFilledGrid4.setmIntStatus(1);
            mLinearWillFilledGrid4.setText(stringCyText);
            mLinearWillFilledGrid4.setGridBgStatus(0);
            mLinearWillFilledGrid4.setCyjlBottomGrid(cyjlBottomGrid);
            cyjlBottomGrid.bottomGridDisappear();
            return stringFilledText1+stringFilledText2+stringFilledText3+stringCyText;
        }

        //手动返回一个填满的字符串
        return stringFilledText1+stringFilledText2+stringFilledText3+stringFilledText4;
    }


    /**
     * 获得被选中需要闪动的Grouper
     * @return
     */
    public LinearCyjl checkSelected(){
        if(mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return null;
        }
        String stringFilledText1=mLinearWillFilledGrid1.getmStringFilledText();
        String stringFilledText2=mLinearWillFilledGrid2.getmStringFilledText();
        String stringFilledText3=mLinearWillFilledGrid3.getmStringFilledText();
        String stringFilledText4=mLinearWillFilledGrid4.getmStringFilledText();
        if(!TextUtils.isEmpty(stringFilledText1)&&!TextUtils.isEmpty(stringFilledText2)
                &&!TextUtils.isEmpty(stringFilledText3)&&!TextUtils.isEmpty(stringFilledText4)){
            return null;
        }
        if(TextUtils.isEmpty(stringFilledText1)){
            return mLinearWillFilledGrid1;
        }
        if(TextUtils.isEmpty(stringFilledText2)){
            return mLinearWillFilledGrid2;
        }
        if(TextUtils.isEmpty(stringFilledText3)){
            return mLinearWillFilledGrid3;
        }
        if(TextUtils.isEmpty(stringFilledText4)){
            return mLinearWillFilledGrid4;
        }
        return null;
    }

    /**
     * 清除当前的填字状态
     */
    public void clearCurrent(){
        if(mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return ;
        }
        mLinearWillFilledGrid1.clearData();
        mLinearWillFilledGrid2.clearData();
        mLinearWillFilledGrid3.clearData();
        mLinearWillFilledGrid4.clearData();
    }


    /**
     * 当填字之后，如果结果不正确，则当前填字变色，然后抖动。半秒之后，将所有填字重置。
     */
    public void fillError(){
        if(mHandler==null||mCyjlGameActivity==null
                ||mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return ;
        }
        SoundPoolUtil.getInstance().playFillError(mCyjlGameActivity);
        mLinearWillFilledGrid1.shakeGride();
        mLinearWillFilledGrid2.shakeGride();
        mLinearWillFilledGrid3.shakeGride();
        mLinearWillFilledGrid4.shakeGride();
        if(mLinearWillFilledGrid1.ismBooeanEnable()){
            mLinearWillFilledGrid1.setTextColor("#ff5900");
            mLinearWillFilledGrid1.setGridBgStatus(2);
        }
        if(mLinearWillFilledGrid2.ismBooeanEnable()){
            mLinearWillFilledGrid2.setTextColor("#ff5900");
            mLinearWillFilledGrid2.setGridBgStatus(2);
        }
        if(mLinearWillFilledGrid3.ismBooeanEnable()){
            mLinearWillFilledGrid3.setTextColor("#ff5900");
            mLinearWillFilledGrid3.setGridBgStatus(2);
        }
        if(mLinearWillFilledGrid4.ismBooeanEnable()){
            mLinearWillFilledGrid4.setTextColor("#ff5900");
            mLinearWillFilledGrid4.setGridBgStatus(2);
        }


        // resumeLevel reads the fields when it runs. If the last row is rebound during the delay,
        // the reset applies to the new slots.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeLevel();
            }
        }, 500);
    }

    /**
     * Joins the four slot texts and compares them with the target word, decoded with the
     * one-argument URLDecoder.decode (platform default charset). On a match it returns without
     * resetting, so a correct answer is not wiped. Otherwise enabled slots are emptied with status
     * 0 and disabled slots get status 1. bottomGridResume is called on every slot either way, and
     * the activity then picks the selected slot again.
     */
    public void resumeLevel(){
        if(mCyjlGameActivity==null){
            return ;
        }
        if(mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return ;
        }
        String stringFilledText1=mLinearWillFilledGrid1.getmStringFilledText();
        String stringFilledText2=mLinearWillFilledGrid2.getmStringFilledText();
        String stringFilledText3=mLinearWillFilledGrid3.getmStringFilledText();
        String stringFilledText4=mLinearWillFilledGrid4.getmStringFilledText();
        String stringFilledText=stringFilledText1+stringFilledText2+stringFilledText3+stringFilledText4;
        JLCYBean jlcyBean=mCyjlGameActivity.getmJLCYBeanTarget();
        if(jlcyBean!=null&&!TextUtils.isEmpty(jlcyBean.getWord())){
            String stringTarget= URLDecoder.decode(jlcyBean.getWord());
            if(stringTarget.equals(stringFilledText)){//填字已经正确，不再重置
                return ;
            }
        }

        if(mLinearWillFilledGrid1.ismBooeanEnable()){
            mLinearWillFilledGrid1.setText("");
            mLinearWillFilledGrid1.setGridBgStatus(0);
        }else{
            mLinearWillFilledGrid1.setGridBgStatus(1);
        }
        mLinearWillFilledGrid1.bottomGridResume();

        if(mLinearWillFilledGrid2.ismBooeanEnable()){
            mLinearWillFilledGrid2.setText("");
            mLinearWillFilledGrid2.setGridBgStatus(0);
        }else{
            mLinearWillFilledGrid2.setGridBgStatus(1);
        }
        mLinearWillFilledGrid2.bottomGridResume();

        if(mLinearWillFilledGrid3.ismBooeanEnable()){
            mLinearWillFilledGrid3.setText("");
            mLinearWillFilledGrid3.setGridBgStatus(0);
        }else{
            mLinearWillFilledGrid3.setGridBgStatus(1);
        }
        mLinearWillFilledGrid3.bottomGridResume();

        if(mLinearWillFilledGrid4.ismBooeanEnable()){
            mLinearWillFilledGrid4.setText("");
            mLinearWillFilledGrid4.setGridBgStatus(0);
        }else{
            mLinearWillFilledGrid4.setGridBgStatus(1);
        }
        mLinearWillFilledGrid4.bottomGridResume();

        mCyjlGameActivity.checkSelected();
    }


    /**
     * 当填字之后，如果结果正确，则四个字依次播放填对动画并变换颜色
     */
    public void fillRight(){
        if(mHandler==null||mCyjlGameActivity==null
                ||mLinearWillFilledGrid1==null||mLinearWillFilledGrid2==null
                ||mLinearWillFilledGrid3==null||mLinearWillFilledGrid4==null){
            return ;
        }
        SoundPoolUtil.getInstance().playFillOk(mCyjlGameActivity);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLinearWillFilledGrid1!=null){
                    mLinearWillFilledGrid1.fillOkAnim();
                    mLinearWillFilledGrid1.setTextColor("#ffffff");
                    mLinearWillFilledGrid1.setGridBgStatus(3);
                }
            }
        }, 100);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLinearWillFilledGrid2!=null){
                    mLinearWillFilledGrid2.fillOkAnim();
                    mLinearWillFilledGrid2.setTextColor("#ffffff");
                    mLinearWillFilledGrid2.setGridBgStatus(3);
                }
            }
        }, 200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLinearWillFilledGrid3!=null){
                    mLinearWillFilledGrid3.fillOkAnim();
                    mLinearWillFilledGrid3.setTextColor("#ffffff");
                    mLinearWillFilledGrid3.setGridBgStatus(3);
                }
            }
        }, 300);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLinearWillFilledGrid4!=null){
                    mLinearWillFilledGrid4.fillOkAnim();
                    mLinearWillFilledGrid4.setTextColor("#ffffff");
                    mLinearWillFilledGrid4.setGridBgStatus(3);
                }
            }
        }, 400);
    }
}
