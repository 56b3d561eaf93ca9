/*
 * Turns RxJava stream events into two callbacks. onNext hands each item to onSuccess. onError
 * turns any failure into one user-facing message for onFailure, whose default forwards it to
 * onError(String) for subclasses to override. A BaseException passes its own message straight
 * through. Other throwables are mapped by type to a BaseException that carries a message and a
 * code.
 */
package com.zalvilix.petro.base;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.zalvilix.petro.app.MyApplication;
import com.zalvilix.petro.repmodels.BaseActModel;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.NetworkUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * description 基类的Observer
 *
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView observerView;
    private boolean errorShown;

    /**
     * A null view is accepted.
     */
    public BaseObserver(BaseView view) {
        this.observerView = view;
    }

    @Override
    protected void onStart() {
        BaseView v = observerView;
    }

    @Override
    public void onNext(T t) {
        if(t instanceof BaseActModel) {
            ((BaseActModel)t).getCode();
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        BaseView v = observerView;

        LogUtils.d("请求失败", "" + throwable.getMessage());
        BaseException errorInfo;
        // A BaseException reports its own message, and the method returns before the mapping
        // below.
        if (throwable instanceof BaseException) {
            errorInfo = (BaseException) throwable;
            if (observerView != null) {
                onFailure(((BaseException) throwable).getErrorMsg());
            } else {
                onFailure(((BaseException) throwable).getErrorMsg());
            }
            return;
        } else if (throwable instanceof HttpException) {
            errorInfo = new BaseException("服务器异常", throwable, 1002);
        } else if (throwable instanceof ConnectException) {
            errorInfo = new BaseException("请检查网络", throwable, 1003);
        } else if (throwable instanceof UnknownHostException) {
            errorInfo = new BaseException("域名解析异常", throwable, 1006);
        } else if (throwable instanceof InterruptedIOException) {
            // SocketTimeoutException is an InterruptedIOException, so socket timeouts land here
            // with the timeout message.
            errorInfo = new BaseException("连接超时", throwable, 1004);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorInfo = new BaseException("解析数据失败", throwable, 1001);
        } else {
            errorInfo = new BaseException("服务器异常", throwable, 1005);
        }
        //失败回调
        if("请检查网络".equals(errorInfo.getErrorMsg()) && !TextUtils.isEmpty(throwable.getMessage())) {
            if (NetworkUtils.isConnected(MyApplication.getAppContext())) {
                //有网络
                onFailure("服务器异常");
            } else {
                onFailure("网络未连接，请检查网络设置后刷新");
            }
        } else {
            onFailure(errorInfo.getErrorMsg());
        }
    }

    @Override
    public void onComplete() {
        BaseView v = observerView;
    }

    /**
     * 返回成功的回调
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 返回失败的回调; it hands the message on to onError(String), which callers override instead
     *
     * @param msg
     */
    public void onFailure(String msg) {
        onError(msg);
    }

    /**
     * Does nothing by default, so an observer that overrides neither onFailure nor onError drops
     * the message.
     */
    public void onError(String msg) {
    }
}
