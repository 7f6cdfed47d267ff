/*
 * Builds one selectable VIP product card as an inflated view, sized to a given width and height
 * and filled from a VipWaresBean.ItemsBean. The constructor picks one of two layouts from
 * cardType: a coin card whose name and price are filled later through setDuihuanData, or a regular
 * card showing tag, name, sale price and struck-through original price. The caller then attaches
 * the view with setContainer and toggles its highlight with selecetCard. A click on the inner
 * frame reports the whole card back through IOnCardChecked.
 */
package com.lz.klcy.vip;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.VipWaresBean;

import java.net.URLDecoder;

/**
 * VIP下面的动态小card
 */
public class VipCard
{
    /**
     * Inflated root view; stays null when the constructor's checks fail, which makes setContainer
     * a no-op.
     */
    private View mView;
    private FrameLayout mFrameCard;
    /**
     * Kept so setContainer can give the outer fl_card frame the same size as the inner frame.
     */
    private int mIntWidth, mIntHeight;
    private VipWaresBean.ItemsBean mCardData;

    /**
     * Only COIN_TYPE selects the coin layout; FREE_TYPE, null or any other value gets the regular
     * layout.
     */
    public static final String FREE_TYPE="free_type";
    public static final String COIN_TYPE="coin_type";
    /**
     * Set only for coin cards, which is why setDuihuanData checks the card type and this field
     * before writing.
     */
    private TextView mTextWareName;
    private TextView mTextDuihuanCoin;
    private String cardType;
    public String getCardType()
    {
        return cardType;
    }
    public VipWaresBean.ItemsBean getmCardData()
    {
        return mCardData;
    }

    public FrameLayout getmFrameCard()
    {
        return mFrameCard;
    }

    /**
     * Does nothing unless context and itemsBean are non-null and both sizes are positive; on
     * failure all fields stay null or zero and the getters return null.
     */
    public VipCard(Context context, VipWaresBean.ItemsBean itemsBean, int width, int height,String cardType, final IOnCardChecked onCardChecked)
    {
        if (null != context
                && null != itemsBean
                && width > 0
                && height > 0)
        {
            this.cardType=cardType;
            if(COIN_TYPE.equals(cardType))
            {
                mView = View.inflate(context, R.layout.view_vip_card_coin, null);
                mTextWareName = (TextView) mView.findViewById(R.id.tv_vip_name);
                mTextDuihuanCoin = (TextView) mView.findViewById(R.id.tv_vip_n_price);
                mFrameCard = (FrameLayout) mView.findViewById(R.id.fl_container);
                // The cast holds only while fl_container sits inside a FrameLayout in the inflated
                // layout.
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mFrameCard.getLayoutParams();
                frameParams.width = width;
                frameParams.height = height;
                mFrameCard.setLayoutParams(frameParams);
                // Passes this card rather than the view, so the listener can read getmCardData and
                // getCardType to tell which card was picked.
                mFrameCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != onCardChecked)
                        {
                            onCardChecked.onChecked(VipCard.this);
                        }
                    }
                });
                // The coin layout's name and price views are not filled from itemsBean here;
                // setDuihuanData writes them.
                this.mCardData = itemsBean;
                mIntWidth = width;
                mIntHeight = height;

            }else {
                mView = View.inflate(context, R.layout.view_vip_card, null);
                mFrameCard = (FrameLayout) mView.findViewById(R.id.fl_container);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mFrameCard.getLayoutParams();
                frameParams.width = width;
                frameParams.height = height;
                mFrameCard.setLayoutParams(frameParams);
                mFrameCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != onCardChecked)
                        {
                            onCardChecked.onChecked(VipCard.this);
                        }
                    }
                });
                //1.设置右下角tag
                TextView tvTag = (TextView) mView.findViewById(R.id.tv_tag);
                // Tag, name and prices arrive URL-encoded and are decoded before display; empty
                // values leave the layout's default text.
                String tag = itemsBean.getTag();
                if (!TextUtils.isEmpty(tag))
                {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(URLDecoder.decode(tag));

                } else
                {
                    tvTag.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams tagFrameParams = (FrameLayout.LayoutParams) tvTag.getLayoutParams();
                // The tag's left margin scales with card width using integer division, e.g. width
                // 348 gives 348 * 19 / 174 = 38 px, and width 100 gives 1900 / 174 = 10.
                tagFrameParams.leftMargin = width * 19 / 174;
                tvTag.setLayoutParams(tagFrameParams);
                //2.商品名字
                TextView tvName = (TextView) mView.findViewById(R.id.tv_vip_name);
                String waresname = itemsBean.getWaresname();
                if (!TextUtils.isEmpty(waresname))
                {
                    tvName.setText(URLDecoder.decode(waresname));
                }
                //3.特价
                TextView tvNPrice = (TextView) mView.findViewById(R.id.tv_vip_n_price);
                //4.原价
                TextView tvOPrice = (TextView) mView.findViewById(R.id.tv_vip_o_price);
                //中间横线
                tvOPrice.getPaint().setFlags(tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                // The original price view already has its paint's strike-through flag OR-ed onto
                // its existing flags, so it renders crossed out.
                String nprice = itemsBean.getNprice();
                String oprice = itemsBean.getOprice();
                if (!TextUtils.isEmpty(nprice))
                {
                    tvNPrice.setText(URLDecoder.decode(nprice));
                }
                if (!TextUtils.isEmpty(oprice))
                {
                    // The original price gets a "¥" prefix; the sale price is shown without one.
                    tvOPrice.setText("¥" + URLDecoder.decode(oprice));
                }

                //比较折扣前后价格，如果一致隐藏原价
                if (!TextUtils.isEmpty(nprice) && nprice.equals(oprice))
                {
                    // The comparison uses the raw encoded strings, so "30" and "30" hide the
                    // original price but "30" and "30.00" keep both visible.
                    tvOPrice.setVisibility(View.GONE);
                }
                this.mCardData = itemsBean;
                mIntWidth = width;
                mIntHeight = height;
            }
        }
    }


    /**
     * Detaches mView from any earlier parent first, because a view that already has a parent
     * cannot be added to another ViewGroup.
     */
    public void setContainer(ViewGroup viewGroup)
    {
        if (null != viewGroup && null != mView)
        {
            ViewParent parent = mView.getParent();
            if (null != parent && parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(mView);
            }
            viewGroup.addView(mView);
            // Sizes the outer fl_card frame to the stored card size; the inner fl_container was
            // sized in the constructor.
            FrameLayout frameContainer = (FrameLayout) mView.findViewById(R.id.fl_card);
            ViewGroup.LayoutParams layoutParams = frameContainer.getLayoutParams();
            layoutParams.width = mIntWidth;
            layoutParams.height = mIntHeight;
            frameContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Swaps the inner frame's background between the selected and unselected images; does nothing
     * if the card was never built.
     */
    public void selecetCard(boolean selected)
    {
        if (null == mFrameCard)
        {
            return;
        }
        if (selected)
        {
            mFrameCard.setBackgroundResource(R.mipmap.vip_czbgon);
        } else
        {
            mFrameCard.setBackgroundResource(R.mipmap.vip_czbg);
        }

    }

    /**
     * Applies only to coin cards; the name is URL-decoded while payPrice is shown as given, and
     * empty arguments leave the current text.
     */
    public void setDuihuanData(String name,String payPrice)
    {
        if(COIN_TYPE.equals(cardType)&&mTextWareName!=null)
        {
            if(!TextUtils.isEmpty(name))
            {
                mTextWareName.setText(URLDecoder.decode(name));
            }
            if(!TextUtils.isEmpty(payPrice))
            {
                mTextDuihuanCoin.setText(payPrice);
            }
        }
    }

    /**
     * Callback fired from the card's click listener with the clicked card.
     */
    public interface IOnCardChecked
    {
        void onChecked(VipCard vipCard);
    }

}
