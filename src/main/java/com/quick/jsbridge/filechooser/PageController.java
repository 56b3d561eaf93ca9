/*
 * Drives one QuickWebView on behalf of a JsBridgeView host. The constructor builds a JsInvoker
 * over the shared params map and a ResultLauncher. It also creates a HistoryManager that both the
 * BridgeWebViewClient and the BridgeWebChromeClient report to, and registers itself as download
 * listener. loadInitialPage must follow construction: it loads bean.pageUrl, registers the named
 * handlers the page can call, and pushes bean's JSON data to the page. goBack walks the
 * HistoryManager's URL list, and handleActivityResult routes results by request code to the
 * JsInvoker before handing every result to the HistoryManager.
 */
package com.quick.jsbridge.filechooser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;

import com.google.gson.GsonBuilder;
import com.quick.core.baseapp.baseactivity.FrmBaseFragment;
import com.quick.core.model.H5BusinessDetailResponseModel;
import com.quick.core.util.app.ResultLauncher;
import com.quick.core.util.web.WebUrlHelper;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.script.BridgeWebViewClient;
import com.quick.jsbridge.script.Coordinate;
import com.quick.jsbridge.script.JsCallback;
import com.quick.jsbridge.script.JsHandler;
import com.quick.jsbridge.script.MapNavigator;
import com.quick.jsbridge.view.JsBridgeView;
import com.quick.jsbridge.view.QuickFragment;
import com.quick.jsbridge.view.webview.BridgeWebChromeClient;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.res.R;

/**
 * 页面控制器类，负责处理网页视图的初始化、加载、Activity结果处理以及JavaScript桥接
 * 该类作为JsBridgeView与QuickWebView之间的中介，管理网页相关的操作和事件
 */
public class PageController implements DownloadListener {
    // 请求码，对应以resultData字符串返回的页面结果
    public static int REQUEST_CODE_SCAN = 0x1010;
    // 请求码，对应由ResultLauncher异步返回的结果
    public static int REQUEST_CODE_CHOOSE = 0x1012;
    // 空白页URL，用于清除页面时跳转到该地址
    public static String BLANK_URL = "about:blank";
    
    // 宿主视图，用于执行页面操作
    private JsBridgeView host;
    // 历史记录管理器，用于管理页面导航历史
    private HistoryManager historyManager;
    // 结果启动器，用于管理Activity结果回调
    private ResultLauncher resultLauncher;
    // Web视图实例，用于显示网页内容
    public QuickWebView webView;
    // 页面数据Bean，包含页面URL和各种初始化数据
    public QuickBean bean;
    // JavaScript调用器，用于与网页JavaScript进行交互
    public JsInvoker jsInvoker;
    // 参数存储映射，用于存储key-value格式的参数
    private HashMap<String, String> params = new HashMap<>();

    /**
     * 页面控制器构造函数
     *
     * @param host    宿主视图，不能为空
     * @param bean    页面数据Bean，包含页面配置信息
     * @param webView Web视图实例，不能为空
     */
    public PageController(JsBridgeView host, QuickBean bean, QuickWebView webView) {
        // host and webView are assigned before setupWebView runs, because setupWebView builds the
        // HistoryManager from host and installs the clients on webView.
        this.host = host;
        this.bean = bean;
        this.webView = webView;
        // 初始化JavaScript调用器
        this.jsInvoker = new JsInvoker(webView, params);
        // 初始化结果启动器
        this.resultLauncher = new ResultLauncher();
        // 初始化WebView配置
        setupWebView();
        // 初始化各种钩子函数
        initHooks();
    }

    /**
     * 设置WebView的各种配置，包括客户端、Chrome客户端等
     * 设置历史管理器、WebView客户端、Chrome客户端和下载监听器
     */
    private void setupWebView() {
        // 创建历史记录管理器，用于管理页面导航历史
        historyManager = new HistoryManager(host);
        // 为WebView设置自定义的WebViewClient，处理页面加载事件
        webView.setWebViewClient(new BridgeWebViewClient(webView, historyManager));
        // 为WebView设置自定义的WebChromeClient，处理页面标题、进度等
        webView.setWebChromeClient(new BridgeWebChromeClient(historyManager));
        // 设置下载监听器，处理文件下载请求
        webView.setDownloadListener(this);
    }

    /**
     * 发送绑定车辆加载新数据的JavaScript调用
     */
    public void sendBindCarLoadNewData() {
        // 调用JavaScript方法，加载新的车辆绑定数据
        webView.callJsHandler("bindCarLoadNewData", "{}", new JsCallback() {
            // The page's answer is only logged; nothing else in this class reads it.
            @Override
            public void onResult(String result) {
                Log.e("TAG", "bindCarLoadNewData返回：" + result);
            }
        });
    }

    /**
     * 加载初始页面，包括URL加载和JavaScript调用注册
     * 注册一系列JavaScript调用，处理网页与应用之间的通信
     */
    public void loadInitialPage() {
        // 检查页面数据Bean是否为空
        if (bean == null) {
            // 显示错误信息并关闭Activity
            host.getPageControl().toast(host.getPageControl().getContext().getString(R.string.status_data_error));
            // With no bean, the page is never loaded and no handlers are registered; the host's
            // activity is closed right after the toast.
            host.getPageControl().getActivity().finish();
        } else {
            // 加载前交由WebUrlHelper处理页面URL
            WebUrlHelper.beforeLoad(webView.getContext(), bean.pageUrl);
            // 加载初始页面URL
            webView.loadUrl(bean.pageUrl);
            // 注册网络状态JavaScript调用
            webView.registerJsHandler("networkState", new JsHandler() {
                // This handler, like networkStateTwo, getAppData and bindCarLoadNewData below,
                // only logs what the page sent and never calls the callback.
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "networkState返回：" + params);
                }
            });
            // 注册导航事件JavaScript调用
            webView.registerJsHandler("callNavEvent", new JsHandler() {
                // Parses the page's JSON into H5BusinessDetailResponseModel with Gson and builds a
                // Coordinate with longitude first, then latitude, the same order
                // CoordinateConverter uses. The activity is reached through
                // historyManager.getHost(), which setupWebView built from this same host.
                @Override
                public void handle(String params, JsCallback callback) {
                    // 解析JSON参数
                    H5BusinessDetailResponseModel model = new GsonBuilder().disableHtmlEscaping()
                            .create().fromJson(params, H5BusinessDetailResponseModel.class);
                    // 创建坐标对象用于地图导航
                    Coordinate coordinate = new Coordinate(model.getLongitude(), model.getLatitude());
                    // 显示地图选择器
                    MapNavigator.showMapChooser(historyManager.getHost().getPageControl().getActivity(), coordinate);
                }
            });
            // 注册第二次网络状态JavaScript调用
            webView.registerJsHandler("networkStateTwo", new JsHandler() {
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "networkStateTwo返回：" + params);
                }
            });

            // 注册获取应用数据JavaScript调用
            webView.registerJsHandler("getAppData", new JsHandler() {
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "getAppData返回：" + params);
                }
            });

            // 注册绑定车辆加载新数据JavaScript调用
            webView.registerJsHandler("bindCarLoadNewData", new JsHandler() {
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "bindCarLoadNewData返回：" + params);
                }
            });
            // 注册资产管理JavaScript调用
            webView.registerJsHandler("assetManagement", new JsHandler() {
                @Override
                public void handle(String params, JsCallback callback) {
                    // 参数为"1"时传入true，否则传入false
                    ((QuickFragment) host.getPageControl().getFragment()).getListener().onVisibilityChanged("1".equals(params));
                }
            });
            // 注册callBayoneInfo JavaScript调用
            webView.registerJsHandler("callBayoneInfo", new JsHandler() {
                // Runs the same parse-and-navigate steps as callNavEvent after logging, so both
                // names open the same map chooser for a given payload.
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "callBayoneInfo返回：" + params);
                    // 解析JSON参数
                    H5BusinessDetailResponseModel model = new GsonBuilder().disableHtmlEscaping()
                            .create().fromJson(params, H5BusinessDetailResponseModel.class);
                    // 创建坐标对象用于地图导航
                    Coordinate coordinate = new Coordinate(model.getLongitude(), model.getLatitude());
                    // 显示地图选择器
                    MapNavigator.showMapChooser(historyManager.getHost().getPageControl().getActivity(), coordinate);
                }
            });
            // 注册绑定车辆取消JavaScript调用
            webView.registerJsHandler("showbindCarCancel", new JsHandler() {
                // Only the exact strings "1", "2" and "3" act; any other value, including null, is
                // logged and ignored, since equals is called on the literal.
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "showbindCarCancel：" + params);
                    // 类型"1"表示需要关闭Activity
                    if ("1".equals(params)) {
                        host.getPageControl().getActivity().finish();
                        return;
                    }

                    // 类型"2"或"3"表示需要刷新Fragment
                    if ("2".equals(params) || "3".equals(params)) {
                        // The fragment is cast to QuickFragment; its listener can be null, in
                        // which case "2" or "3" does nothing.
                        FrmBaseFragment.Listener listener = ((QuickFragment) host.getPageControl().getFragment()).getListener();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                }
            });
            // 注册数据传递JavaScript调用
            webView.registerJsHandler("dataTo", new JsHandler() {
                // When the page calls dataTo, the data goes back as three new calls to page
                // handlers (networkState, dataTo, networkStateTwo), not through the callback
                // argument, which stays unused.
                @Override
                public void handle(String params, JsCallback callback) {
                    Log.e("TAG", "dataTo返回：" + params);
                    // bean is non-null here because these handlers are registered only in this
                    // else branch. TextUtils.isEmpty treats null and "" alike, so jsonInfo wins
                    // whenever it has any text and baseJsonInfo is the fallback.
                    if (!TextUtils.isEmpty(bean.jsonInfo)) {
                        webView.callJsHandler("networkState", bean.jsonInfo, new JsCallback() {
                            @Override
                            public void onResult(String s) {
                                Log.e("TAG", "js返回2：" + s);
                            }
                        });
                        webView.callJsHandler("dataTo", bean.jsonInfo, new JsCallback() {
                            @Override
                            public void onResult(String s) {
                                Log.e("TAG", "js返回2：" + s);
                            }
                        });
                        webView.callJsHandler("networkStateTwo", bean.jsonInfo, new JsCallback() {
                            @Override
                            public void onResult(String s) {
                                Log.e("TAG", "networkStateTwo返回：" + s);
                            }
                        });
                    } else {
                        // If both jsonInfo and baseJsonInfo are empty or null, the page's request
                        // gets no reply.
                        if (!TextUtils.isEmpty(bean.baseJsonInfo)) {
                            webView.callJsHandler("networkState", bean.baseJsonInfo, new JsCallback() {
                                @Override
                                public void onResult(String s) {
                                    Log.e("TAG", "js返回2：" + s);
                                }
                            });
                            webView.callJsHandler("dataTo", bean.baseJsonInfo, new JsCallback() {
                                @Override
                                public void onResult(String s) {
                                    Log.e("TAG", "js返回2：" + s);
                                }
                            });
                            webView.callJsHandler("networkStateTwo", bean.baseJsonInfo, new JsCallback() {
                                @Override
                                public void onResult(String s) {
                                    Log.e("TAG", "networkStateTwo返回：" + s);
                                }
                            });
                        }
                    }
                }
            });
            // 根据初始数据类型发送相应的数据给网页
            if (TextUtils.isEmpty(bean.jsonInfo)) {
                // This is the initial push, made right after loadUrl. Unlike the dataTo handler,
                // this branch does not check baseJsonInfo, so it is sent to networkState, dataTo
                // and networkStateTwo even when empty or null. BridgeWebViewClient.onPageFinished
                // later injects the bridge script and then dispatches any startup messages the web
                // view holds.
                Log.e("TAG", "发送" + bean.baseJsonInfo);
                // 发送基础JSON信息给网页
                webView.callJsHandler("networkState", bean.baseJsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "networkState返回：" + s);
                    }
                });
                webView.callJsHandler("dataTo", bean.baseJsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "dataTo返回：" + s);
                    }
                });
                webView.callJsHandler("networkStateTwo", bean.baseJsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "networkStateTwo返回：" + s);
                    }
                });
            } else {
                // With jsonInfo present, four handlers receive it, dataTo first and getAppData
                // last. getAppData is called only in this branch, never with baseJsonInfo.
                Log.e("TAG", "发送" + bean.jsonInfo);
                // 发送JSON信息给网页
                webView.callJsHandler("dataTo", bean.jsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "dataTo返回：" + s);
                    }
                });
                webView.callJsHandler("networkState", bean.jsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "networkState返回2：" + s);
                    }
                });
                webView.callJsHandler("networkStateTwo", bean.jsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "networkStateTwo返回2：" + s);
                    }
                });
                webView.callJsHandler("getAppData", bean.jsonInfo, new JsCallback() {
                    @Override
                    public void onResult(String s) {
                        Log.e("TAG", "getAppData返回：" + s);
                    }
                });
            }
        }
    }


    private void initHooks() {
    }

    /**
     * onlyFinished chooses between reloading and leaving. With an empty history, true reruns
     * loadInitialPage (registering the handlers and pushing the data again), while false closes
     * the activity. With entries, true reloads the last URL and leaves the list alone; false
     * closes the activity when there is a single entry and otherwise steps back one entry.
     */
    public void goBack(boolean onlyFinished) {
        List<String> historyUrls = historyManager.getHistoryUrls();
        if (historyUrls.isEmpty()) {
            if (onlyFinished) {
                loadInitialPage();
            } else {
                host.getPageControl().getActivity().finish();
            }
        } else {
            if (onlyFinished) {
                String url = historyUrls.get(historyUrls.size() - 1);
                webView.loadUrl(url);
            } else {
                if (historyUrls.size() == 1) {
                    host.getPageControl().getActivity().finish();
                } else {
                    // Reads the second-to-last URL before removing the last one; swapping these
                    // two lines would load one entry too far back. Example: [A, B, C] loads B and
                    // leaves [A, B] in the list returned by getHistoryUrls.
                    String url = historyUrls.get(historyUrls.size() - 2);
                    historyUrls.remove(historyUrls.size() - 1);
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Writes into the same map instance that was handed to JsInvoker in the constructor; a
     * repeated key replaces its earlier value.
     */
    public void putParam(String s, String v) {
        params.put(s, v);
    }

    /**
     * The page-resume event is sent only if the page registered OnPageResume, and it is sent
     * before webView.onResume is called.
     */
    public void onResume() {
        if (jsInvoker.isEventRegistered("OnPageResume")) {
            jsInvoker.firePageResume();
        }
        webView.onResume();
    }

    /**
     * Mirrors onResume: the OnPagePause event is fired before webView.onPause is called.
     */
    public void onPause() {
        if (jsInvoker.isEventRegistered("OnPagePause")) {
            jsInvoker.firePagePause();
        }
        webView.onPause();
    }

    /**
     * The webView field is public and may be set to null from outside, in which case this does
     * nothing. The HistoryManager's URL list is not touched either way.
     */
    public void clearPage() {
        if (webView != null) {
            webView.loadUrl(BLANK_URL);
            webView.clearHistory();
        }
    }

    /**
     * Only RESULT_OK (-1) builds a result for the page; any other code, such as a cancel, skips
     * the routing. Whatever the code, the call is then passed on to the HistoryManager's result
     * handler.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            Map<String, Object> result = new HashMap<>();
            result.put("resultCode", resultCode);
            // Request codes are compared in this order against the current values of the static
            // fields. Those fields are public and not final, so reassigning REQUEST_CODE_SCAN or
            // REQUEST_CODE_CHOOSE changes the routing.
            if (requestCode == REQUEST_CODE_SCAN) {
                // A null Intent gives ""; an Intent lacking the resultData extra gives null
                // instead.
                result.put("resultData", data != null ? data.getStringExtra("resultData") : "");
                jsInvoker.sendResultData(result);
            } else if (requestCode == com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE) {
                // ZXing's parseActivityResult extracts the scanned text; missing contents become
                // "" before sendScanResult.
                String content = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
                result.put("resultData", content != null ? content : "");
                jsInvoker.sendScanResult(result);
            } else if (requestCode == 233 || requestCode == 666) {
                // For request codes 233 and 666, resultData holds the SELECTED_PHOTOS list, so its
                // type is an ArrayList here but "" when the Intent or the extra is missing.
                ArrayList<String> sels = data != null ? data.getStringArrayListExtra("SELECTED_PHOTOS") : null;
                result.put("resultData", sels != null ? sels : "");
                jsInvoker.sendSelectResult(result);
            } else if (requestCode == REQUEST_CODE_CHOOSE) {
                // resultLauncher is private and assigned only in the constructor, so this check
                // passes for every instance. The map is filled inside the callback, so
                // sendSelectResult runs only when requestResult calls onResult with a file path.
                if (resultLauncher != null) {
                    resultLauncher.requestResult(new ResultLauncher.ResultCallback() {
                        @Override
                        public void onResult(String filePath) {
                            result.put("resultData", filePath);
                            jsInvoker.sendSelectResult(result);
                        }
                    });
                }
            }
        }
        // 交给历史管理器的结果处理器继续处理
        historyManager.getResultHandler().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads are not done in-app: the URL is handed to whatever activity handles ACTION_VIEW
     * for it, and userAgent, contentDisposition, mimetype and contentLength are ignored. If no
     * activity matches, the ActivityNotFoundException is only logged.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            host.getPageControl().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("TAG", "onDownloadStart：" + e.getMessage());
        }

    }
}
