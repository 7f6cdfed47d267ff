/*
 * Binds one card per entry in a bean list. Each card shows a four-character word with one pinyin
 * syllable per character, and three stars set from the entry's touch count. It also shows up to
 * three HTML-labelled explanation lines, a source line, and the jyc and fyc word lists in two flow
 * layouts. Sizing runs after layout through a posted Runnable, which derives heights, margins and
 * text sizes from the container's measured width at a fixed 648:200 ratio. Views are reset before
 * being filled because holders are recycled. The flow layouts reuse their existing children and
 * inflate new ones only when a list outgrows them.
 */
package com.lz.klcy.adapter.cykfragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.lz.klcy.view.FlowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class MrcyAdapter extends CommonAdapter<CYBean> {

    /**
     * CommonAdapter keeps the context and the list as mContext and mDatas, which convert uses for
     * dp conversion, inflation and the last-position check.
     */
    public MrcyAdapter(Context context, int layoutId, List<CYBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CYBean cyBean, int position) {
        // A null entry returns at once and leaves the recycled card showing whatever it was last
        // bound to.
        if(cyBean==null){
            return;
        }

        final LinearLayout llCyContainer=(LinearLayout)holder.getView(R.id.ll_card_cy_container);
        final LinearLayout cardContainer=(LinearLayout)holder.getView(R.id.card_container);

        // Only the outer card margins depend on position: the first card gets a 4dp top margin,
        // the last a 6dp bottom margin, and all others none. With a single entry, position 0 is
        // also the last one, but the first branch wins, so that card gets the top margin and no
        // bottom margin.
        FrameLayout.LayoutParams cardPp=(FrameLayout.LayoutParams)cardContainer.getLayoutParams();
        if(position==0){
            cardPp.topMargin= ScreenUtils.dp2px(mContext,4);
            cardPp.bottomMargin=0;
        }else{
            if(position==mDatas.size()-1){
                cardPp.topMargin=0;
                cardPp.bottomMargin=ScreenUtils.dp2px(mContext,6);
            }else{
                cardPp.topMargin=0;
                cardPp.bottomMargin=0;
            }
        }
        cardContainer.setLayoutParams(cardPp);

        final ImageView iv_share=(ImageView)holder.getView(R.id.iv_share);
        final LinearLayout ll_start=(LinearLayout)holder.getView(R.id.ll_stars);
        final RelativeLayout rl_cy=(RelativeLayout)holder.getView(R.id.rl_cy);
        final TextView tv_cy_1=(TextView)holder.getView(R.id.tv_card_cy_char1);
        final TextView tv_cy_2=(TextView)holder.getView(R.id.tv_card_cy_char2);
        final TextView tv_cy_3=(TextView)holder.getView(R.id.tv_card_cy_char3);
        final TextView tv_cy_4=(TextView)holder.getView(R.id.tv_card_cy_char4);

        final TextView tv_py_1=(TextView)holder.getView(R.id.tv_card_py1);
        final TextView tv_py_2=(TextView)holder.getView(R.id.tv_card_py2);
        final TextView tv_py_3=(TextView)holder.getView(R.id.tv_card_py3);
        final TextView tv_py_4=(TextView)holder.getView(R.id.tv_card_py4);


        // Sizing is deferred with post so it runs after the container has been laid out; at bind
        // time getWidth can still return 0. Every bind posts a new Runnable that recomputes all
        // sizes from the width at that moment.
        llCyContainer.post(new Runnable() {
            @Override
            public void run() {
                int ccWidth=llCyContainer.getWidth();
                // Integer math, so the result rounds down: a width of 1080px gives 1080*200/648 =
                // 333px.
                int ccHeight=ccWidth*200/648; //布局期望宽高比

                LayoutParamsUtil.setFrameLayoutParams(llCyContainer,ccWidth,ccHeight,null);//根据期望宽高比调整成语容器宽高

                //修改成语字的容器高度和外边距
                int ryHeight=(int)(ccHeight*0.34f);
                int ryTopMarginHeight=(int)(ccHeight*0.28f);
                int ryLeftMargin=(int)(ccWidth*0.216049f);
                int ryRightMargin=ryLeftMargin;
                int ryBottomMargin=0;
                // With width 1080 and height 333, the word row gets height 113, a top margin of 93
                // and side margins of 233. Each value is truncated by the int cast, and the bottom
                // margin is fixed at 0.
                LayoutParamsUtil.setLinearLayoutParams(rl_cy,LinearLayout.LayoutParams.MATCH_PARENT,ryHeight,
                        new int[]{ryLeftMargin,ryTopMarginHeight,ryRightMargin,ryBottomMargin});

                //修改成语字体的大小
                float charTextHeight=ccHeight*0.20f;
                // Sizes are set in pixels, not sp, so the characters scale with the card rather
                // than with the user's font setting. For height 333 each character is 66.6px.
                tv_cy_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,charTextHeight);
                tv_cy_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,charTextHeight);
                tv_cy_3.setTextSize(TypedValue.COMPLEX_UNIT_PX,charTextHeight);
                tv_cy_4.setTextSize(TypedValue.COMPLEX_UNIT_PX,charTextHeight);


                //设置拼音容器的高度和外边距
                RelativeLayout rlpy=(RelativeLayout)holder.getView(R.id.rl_py);
                // The pinyin row uses the same side inset as the word row. For height 333 it gets
                // a 29px top margin and a 59px height.
                LinearLayout.LayoutParams rlpyPp= (LinearLayout.LayoutParams) rlpy.getLayoutParams();
                rlpyPp.topMargin=(int)(0.09f*ccHeight);
                rlpyPp.leftMargin=(int)(ccWidth*0.216049f);
                rlpyPp.rightMargin=(int)(ccWidth*0.216049f);
                rlpyPp.height=(int)(ccHeight*0.18f);
                rlpy.setLayoutParams(rlpyPp);

                //设置拼音字体大小
                float pyTextHeight=ccHeight*0.12f;
                // Pinyin text is 0.12 of the card height, 39.96px for height 333.
                tv_py_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,pyTextHeight);
                tv_py_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,pyTextHeight);
                tv_py_3.setTextSize(TypedValue.COMPLEX_UNIT_PX,pyTextHeight);
                tv_py_4.setTextSize(TypedValue.COMPLEX_UNIT_PX,pyTextHeight);

                //修改分享按钮偏移量
                FrameLayout.LayoutParams pp_iv_share=(FrameLayout.LayoutParams)iv_share.getLayoutParams();
                // For height 333 the share icon's top margin is 9px.
                pp_iv_share.topMargin=(int)(ccHeight*0.03F);
                iv_share.setLayoutParams(pp_iv_share);

                //修改星星大小
                FrameLayout.LayoutParams pp_ll_start=(FrameLayout.LayoutParams)ll_start.getLayoutParams();
                // For height 333 the star row's height is truncated to 51px.
                pp_ll_start.height=(int)(ccHeight*0.153846F);
                ll_start.setLayoutParams(pp_ll_start);
            }
        });


        //分享
        final int cyId=cyBean.getCyid();
        // The id is captured at bind time. An id of 0 or less makes the click do nothing;
        // otherwise ClickUtil is asked to run the "ShowCySharePannel" method with the id as text.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cyId>0){
                    ClickBean clickBean=new ClickBean();
                    clickBean.setId(cyId+"");
                    clickBean.setMethod("ShowCySharePannel");
                    ClickUtil.click(mContext,clickBean);
                }
            }
        });

        //点亮星星
        final ImageView iv_start1=(ImageView)holder.getView(R.id.iv_star1);
        final ImageView iv_start2=(ImageView)holder.getView(R.id.iv_star2);
        final ImageView iv_start3=(ImageView)holder.getView(R.id.iv_star3);
        // CyUtil turns the touch count into a level. Levels 0 to 6 move the stars left to right
        // one step at a time, from star_g_mrcy through star_b_mrcy to star_sl_mrcy. For example,
        // level 3 gives sl, b, g and level 6 gives three sl. Any other level matches no case and
        // leaves the images as they were.
        int level= CyUtil.getCyLevel(cyBean.getTouchCount());
        switch (level){
            case 0:
                iv_start1.setImageResource(R.mipmap.star_g_mrcy);
                iv_start2.setImageResource(R.mipmap.star_g_mrcy);
                iv_start3.setImageResource(R.mipmap.star_g_mrcy);
                break;
            case 1:
                iv_start1.setImageResource(R.mipmap.star_b_mrcy);
                iv_start2.setImageResource(R.mipmap.star_g_mrcy);
                iv_start3.setImageResource(R.mipmap.star_g_mrcy);
                break;
            case 2:
                iv_start1.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start2.setImageResource(R.mipmap.star_g_mrcy);
                iv_start3.setImageResource(R.mipmap.star_g_mrcy);
                break;
            case 3:
                iv_start1.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start2.setImageResource(R.mipmap.star_b_mrcy);
                iv_start3.setImageResource(R.mipmap.star_g_mrcy);
                break;
            case 4:
                iv_start1.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start2.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start3.setImageResource(R.mipmap.star_g_mrcy);
                break;
            case 5:
                iv_start1.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start2.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start3.setImageResource(R.mipmap.star_b_mrcy);
                break;
            case 6:
                iv_start1.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start2.setImageResource(R.mipmap.star_sl_mrcy);
                iv_start3.setImageResource(R.mipmap.star_sl_mrcy);
                break;
            default:

        }

        //成语
        String word=cyBean.getWord();
        // The four views are cleared first so a shorter word cannot keep characters from a
        // recycled card. The decoded word is placed one char per view and only the first four
        // chars are shown. A two-char word fills the first two views and leaves the rest blank.
        tv_cy_1.setText("");
        tv_cy_2.setText("");
        tv_cy_3.setText("");
        tv_cy_4.setText("");
        if(!TextUtils.isEmpty(word)){
            String wordDecode=URLDecoder.decode(word);
            if(wordDecode.length()>0){
                tv_cy_1.setText(wordDecode.charAt(0)+"");
            }
            if(wordDecode.length()>1){
                tv_cy_2.setText(wordDecode.charAt(1)+"");
            }
            if(wordDecode.length()>2){
                tv_cy_3.setText(wordDecode.charAt(2)+"");
            }
            if(wordDecode.length()>3){
                tv_cy_4.setText(wordDecode.charAt(3)+"");
            }
        }

        //拼音
        String pinyin=cyBean.getPinyin();
        // The decoded pinyin is split on single spaces, one syllable per view, up to four: "a b c
        // d e" shows a, b, c and d. Two spaces in a row produce an empty syllable that shifts the
        // later ones one view to the right.
        tv_py_1.setText("");
        tv_py_2.setText("");
        tv_py_3.setText("");
        tv_py_4.setText("");
        if(!TextUtils.isEmpty(pinyin)){
            String pinyinDecode=URLDecoder.decode(pinyin);
            String[] pyArray=pinyinDecode.split(" ");
            if(pyArray!=null && pyArray.length>0){
                tv_py_1.setText(pyArray[0]);
            }
            if(pyArray!=null && pyArray.length>1){
                tv_py_2.setText(pyArray[1]);
            }
            if(pyArray!=null && pyArray.length>2){
                tv_py_3.setText(pyArray[2]);
            }
            if(pyArray!=null && pyArray.length>3){
                tv_py_4.setText(pyArray[3]);
            }
        }
        final LinearLayout llShiyContainer=(LinearLayout)holder.getView(R.id.ll_card_shiyi_container);
        final TextView tvJbsy=(TextView)holder.getView(R.id.tv_card_jbsy);
        final TextView tvXxsy=(TextView)holder.getView(R.id.tv_card_xxsy);
        final TextView tvYufa=(TextView)holder.getView(R.id.tv_card_yufa);
        final LinearLayout llSource=(LinearLayout)holder.getView(R.id.ll_card_source);
        final TextView tvSource=(TextView)holder.getView(R.id.tv_card_source);
        final LinearLayout llJyc=(LinearLayout)holder.getView(R.id.ll_card_jyc);
        final FlowLayout flJyc=(FlowLayout)holder.getView(R.id.fl_card_jyc);
        // The row limit is applied to both flow layouts on every bind.
        flJyc.setmIntMaxRows(1);
        final LinearLayout llFyc=(LinearLayout)holder.getView(R.id.ll_card_fyc);
        final FlowLayout flFyc=(FlowLayout)holder.getView(R.id.fl_card_fyc);
        flFyc.setmIntMaxRows(1);

        String jbsy=cyBean.getJbsy();
        String xxsy=cyBean.getXxsy();
        String yufa=cyBean.getYufa();

        // The whole explanation block is hidden only when all three texts are null or empty. Each
        // line is then shown or hidden on its own.
        if(llShiyContainer!=null && tvJbsy!=null && tvXxsy!=null && tvYufa!=null){
            if(TextUtils.isEmpty(jbsy) && TextUtils.isEmpty(xxsy) && TextUtils.isEmpty(yufa)){
                llShiyContainer.setVisibility(View.GONE);
            }else{
                llShiyContainer.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(jbsy)){
                tvJbsy.setVisibility(View.VISIBLE);
                // The label sits inside a font tag with a fixed colour, followed by two &nbsp
                // entities. The decoded text comes after the tag, so it is parsed as HTML as well.
                // The other two lines repeat this pattern with their own labels.
                tvJbsy.setText(Html.fromHtml("<font color=#3d4458>"+"[基本]"+"&nbsp&nbsp"+"</font>"+ URLDecoder.decode(jbsy)));
            }else{
                tvJbsy.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(xxsy)){
                tvXxsy.setVisibility(View.VISIBLE);
                tvXxsy.setText(Html.fromHtml("<font color=#3d4458>"+"[详细]"+"&nbsp&nbsp"+"</font>"+ URLDecoder.decode(xxsy)));
            }else{
                tvXxsy.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(yufa)){
                tvYufa.setVisibility(View.VISIBLE);
                tvYufa.setText(Html.fromHtml("<font color=#3d4458>"+"[语法]"+"&nbsp&nbsp"+"</font>"+ URLDecoder.decode(yufa)));
            }else{
                tvYufa.setVisibility(View.GONE);
            }
        }

        //来源
        String source=cyBean.getSource();
        // The source line is hidden for a null or empty source; otherwise it shows the decoded
        // text.
        if(llSource!=null && tvSource!=null){
            if(!TextUtils.isEmpty(source)){
                llSource.setVisibility(View.VISIBLE);
                tvSource.setText(URLDecoder.decode(source));
            }else{
                llSource.setVisibility(View.GONE);
            }
        }


        //近义词
        final List<String> jyc=cyBean.getJyc();

        // Children of the flow layout survive across binds. All of them are hidden first; then
        // entry i reuses child i if it exists, or a new view_jyc_fyc view is inflated and
        // appended. For example, with two children left from an earlier card and three entries,
        // children 0 and 1 are refilled and one child is added. With one entry, child 1 just stays
        // hidden.
        if(llJyc!=null && flJyc!=null && mContext!=null){
            int childCount=flJyc.getChildCount();

            for (int i=0;i<childCount;i++){
                View child=flJyc.getChildAt(i);
                if(child!=null){
                    child.setVisibility(View.GONE);
                }
            }

            if(jyc!=null && jyc.size()>0){
                llJyc.setVisibility(View.VISIBLE);

                for (int i=0;i<jyc.size();i++){
                    String jycBean=jyc.get(i);
                    if(!TextUtils.isEmpty(jycBean)){
                        // Empty entries are skipped, which leaves a reused child at that index
                        // hidden.
                        if(i<childCount){
                            View child=flJyc.getChildAt(i);
                            if(child!=null){
                                TextView tvJyc=(TextView)child.findViewById(R.id.tv_item);
                                tvJyc.setText(URLDecoder.decode(jycBean));

                                View view_fgx=child.findViewById(R.id.view_fgx);
                                if(i==0){//首个子view前面分隔符不显示
                                    view_fgx.setVisibility(View.GONE);
                                }else{
                                    view_fgx.setVisibility(View.VISIBLE);
                                }

                                child.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // The view is inflated with no parent, added to the flow layout, and
                            // only then has its text container's width set to WRAP_CONTENT. Added
                            // children raise childCount on the next bind, so they are reused
                            // rather than inflated again.
                            View itemView=View.inflate(mContext, R.layout.view_jyc_fyc,null);
                            final LinearLayout llTextContainer=(LinearLayout)itemView.findViewById(R.id.ll_text_container);
                            TextView tvJyc=(TextView)itemView.findViewById(R.id.tv_item);
                            tvJyc.setText(URLDecoder.decode(jycBean));

                            View view_fgx=itemView.findViewById(R.id.view_fgx);
                            if(i==0){
                                view_fgx.setVisibility(View.GONE);
                            }else{
                                view_fgx.setVisibility(View.VISIBLE);
                            }
                            flJyc.addView(itemView);

                            //修改每个childview的宽度
                            ViewGroup.LayoutParams params = llTextContainer.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            llTextContainer.setLayoutParams(params);
                        }
                    }
                }
            }else{
                // A null or empty list hides the whole section, while the hidden children stay in
                // place for later reuse.
                llJyc.setVisibility(View.GONE);
            }

        }



        //反义词
        List<String> fyc=cyBean.getFyc();

        // Same reuse scheme as the list above, applied to the fyc list and its own flow layout.
        if(llFyc!=null && flFyc!=null && mContext!=null){
            int childCount=flFyc.getChildCount();

            for (int i=0;i<childCount;i++){
                View child=flFyc.getChildAt(i);
                if(child!=null){
                    child.setVisibility(View.GONE);
                }
            }

            if(fyc!=null && fyc.size()>0){
                llFyc.setVisibility(View.VISIBLE);

                for (int i=0;i<fyc.size();i++){
                    String jycBean=fyc.get(i);
                    if(!TextUtils.isEmpty(jycBean)){
                        // Only indices below the child count taken before the loop are reused;
                        // later entries get newly inflated views.
                        if(i<childCount){
                            View child=flFyc.getChildAt(i);
                            if(child!=null){
                                TextView tvFyc=(TextView)child.findViewById(R.id.tv_item);
                                tvFyc.setText(URLDecoder.decode(jycBean));

                                View view_fgx=child.findViewById(R.id.view_fgx);
                                if(i==0){
                                    view_fgx.setVisibility(View.GONE);
                                }else{
                                    view_fgx.setVisibility(View.VISIBLE);
                                }
                                child.setVisibility(View.VISIBLE);
                            }
                        }else{
                            View itemView=View.inflate(mContext, R.layout.view_jyc_fyc,null);
                            final LinearLayout llTextContainer=(LinearLayout)itemView.findViewById(R.id.ll_text_container);
                            TextView tvFyc=(TextView)itemView.findViewById(R.id.tv_item);
                            tvFyc.setText(URLDecoder.decode(jycBean));

                            View view_fgx=itemView.findViewById(R.id.view_fgx);
                            if(i==0){
                                view_fgx.setVisibility(View.GONE);
                            }else{
                                view_fgx.setVisibility(View.VISIBLE);
                            }
                            flFyc.addView(itemView);

                            //修改每个childview的宽度
                            ViewGroup.LayoutParams params = llTextContainer.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            llTextContainer.setLayoutParams(params);
                        }
                    }
                }
            }else{
                // A null or empty list hides the section and keeps any existing children hidden
                // inside it.
                llFyc.setVisibility(View.GONE);
            }

        }

    }

}
