/*
 * Turns each party-work article into a marquee row that shows only its title. The library's
 * MarqueeFactory calls generateMarqueeItemView once per data item.
 */
package com.zalvilix.petro.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gongwen.marqueen.MarqueeFactory;
import com.zalvilix.petro.repmodels.PartyWorkResponseModel;
import com.zalvilix.petrohpl.R;

/**
 * 跑马灯条目--党建文章标题
 */
public class MarqueeViewAdapter extends MarqueeFactory<ConstraintLayout, PartyWorkResponseModel.ResultBean.ArticleListBean> {

    /**
     * Built once in the constructor and shared by every row the factory inflates.
     */
    private LayoutInflater inflater;

    public MarqueeViewAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ConstraintLayout generateMarqueeItemView(PartyWorkResponseModel.ResultBean.ArticleListBean data) {
        // Inflated without a parent, so the row stays unattached until the marquee adds it.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.item_main_notice, null);
        TextView tvContent = constraintLayout.findViewById(R.id.tvContent);
        tvContent.setText(data.getTitle());
        return constraintLayout;
    }
}
