/*
 * Builds one marquee row per article: MarqueeFactory asks generateMarqueeItemView for a view for
 * each data item, and that view shows only the article's title.
 */
package com.zalvilix.petro.madapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gongwen.marqueen.MarqueeFactory;
import com.zalvilix.petro.repmodels.ArticleResponseModel;
import com.zalvilix.petrohpl.R;

/**
 * 跑马灯条目--文章标题
 */
public class ArticleNoticeAdapter extends MarqueeFactory<ConstraintLayout, ArticleResponseModel.ResultBean.ListBean> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public ArticleNoticeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ConstraintLayout generateMarqueeItemView(ArticleResponseModel.ResultBean.ListBean data) {
        // No parent is given, so the view comes back unattached and its root layout attributes are
        // not applied at inflation.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.item_main_notice, null);
        TextView tvContent = constraintLayout.findViewById(R.id.tvContent);
        tvContent.setText(data.getTitle());
        return constraintLayout;
    }
}
