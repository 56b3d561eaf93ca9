/*
 * Shows the advisory ads in a banner carousel. initData builds the adapter over the fragment's own
 * list, and showAdvertisements refills that same list in place, so the adapter sees new data only
 * after notifyDataSetChanged. Loading starts in lazyLoad through the presenter, whose result comes
 * back through showAdvertisements. Tapping an ad opens its link as a web page, with the stored
 * user data attached.
 */
package com.zalvilix.petro.fragadvisory;

import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.AdvisorySecBannerAdapter;
import com.zalvilix.petro.repmodels.AdvisoryDataResponseModel;
import com.zalvilix.petro.utils.PageUtils;
import com.zalvilix.petro.utils.SharedPrefUtil;
import com.zalvilix.petrohpl.R;
import com.quick.jsbridge.bean.QuickBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯 (MainActivity tab 1): the advisory banner ads from queryNews; a tap opens the ad's link as
 * a web page.
 */
public class AdvisoryFragment extends MyBaseLazyFragment implements AdvisoryView {

    /**
     * The adapter shares this list, so it must be changed in place and never reassigned, or the
     * banner would keep showing the old one.
     */
    private final List<AdvisoryDataResponseModel.ResultBean.AdvertisementListBean> ads = new ArrayList<>();
    private Banner banner;
    private AdvisorySecBannerAdapter bannerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return new AdvisoryPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advisory;
    }

    @Override
    protected void initData() {
        banner = (Banner) findViewById(R.id.banner);
        bannerAdapter = new AdvisorySecBannerAdapter(ads, context);
        bannerAdapter.setListener(new AdvisorySecBannerAdapter.AdvertisementClickListener() {
            @Override
            public void onAdvertisementClick(int position, String address) {
                QuickBean quickBean = new QuickBean();
                quickBean.pageUrl = address;
                // The stored "userBean" JSON goes to the page, falling back to an empty JSON
                // object "{}" when nothing is stored.
                quickBean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}");
                PageUtils.goH5(getContext(), quickBean);
            }
        });
        // The fragment is registered as the banner's lifecycle observer, so the banner follows the
        // fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(bannerAdapter)
                .setIndicator(new RectangleIndicator(context));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        ((AdvisoryPresenter) presenter).loadNews();
    }

    @Override
    public void showAdvertisements(List<? extends AdvisoryDataResponseModel.ResultBean.AdvertisementListBean> list) {
        // Clearing first means an empty list from a failed or empty load removes the earlier ads
        // instead of keeping them.
        ads.clear();
        ads.addAll(list);
        bannerAdapter.notifyDataSetChanged();
    }
}
