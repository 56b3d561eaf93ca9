package com.zalvilix.petro.base;

import com.zalvilix.petro.api.ApiClient;
import com.zalvilix.petro.api.ApiService;
import com.zalvilix.petro.bean.PageBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * description 基类的Presenter
 *
 */
public class BasePresenter<V extends BaseView> {

    /**
     * This is created on the first subscribe call and is null until then, which dispose allows
     * for.
     */
    public CompositeDisposable disposable;

    public V view;
    protected ApiService apiService;
    protected PageBean pageInfo;

    public BasePresenter(V view) {
        // Each presenter owns a fresh PageBean, so paging state is kept per screen.
        apiService = ApiClient.getInstance().getApiService();
        pageInfo = new PageBean();
        this.view = view;
    }

    /**
     * The same view under the name the presenters read it by.
     */
    public V getBaseView() {
        return view;
    }

    /**
     * 页码刷新
     *
     * @param refresh true是否刷新
     */
    protected void updatePage(boolean refresh) {
        if (refresh) {
            pageInfo.pageReset();
        } else {
            pageInfo.pageAdd();
        }
    }

    /**
     * 解决刷新失败后，页码不需要+1
     */
    protected void reducePage() {
        pageInfo.pageReduce();
    }

    /**
     * The names list presenters call updatePage and reducePage by.
     */
    protected void showLoading(boolean refresh) { updatePage(refresh); }

    protected void hideLoading() { reducePage(); }

    protected void dismissLoading() { reducePage(); }

    /**
     * 解绑activity 或 fragment
     */
    public void detachView() {
        // Observers keep their own BaseView reference, so nulling this field alone does not reach
        // them. The dispose call below handles that.
        view = null;
        dispose();
    }

    /**
     * 调用接口
     *
     * @param observable 网络请求
     * @param observer   监听
     */
    public void subscribe(Observable<?> observable, BaseObserver observer) {
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(
                observable.subscribeOn(Schedulers.io()) //请求在子线程中执行
                        .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更新UI
                        .subscribeWith(observer)); //执行
    }

    /**
     * 取消订阅
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
