/*
 * Lazily created singleton wrapping one OkHttpClient with 60-second connect, read and write
 * timeouts. serve builds a POST from the request's URL and form body and enqueues it. It parses
 * the body with App's Gson into getResponseType(), or falls back to a failed placeholder, and
 * hands the result to deliver, which posts it to App.mHandler. Calls carry a tag so that cancel
 * can drop them by identity, and a cancelled call never reaches its listener.
 */
package com.dranorex.finwork.net;

import com.dranorex.finwork.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有请求：POST 表单字段 content，应答按请求的 getResponseType() 解析，监听在主线程回调。
 */
public class NetworkTool {

    private static NetworkTool sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized NetworkTool getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkTool();
        }
        return sInstance;
    }

    /** 共用连接池、自有调度器的新客户端，页面销毁时可单独取消 */
    public OkHttpClient newClient() {
        // The new client keeps the shared pool and timeouts. Its separate Dispatcher means cancel
        // never sees its calls, because cancel scans only mClient's dispatcher.
        return mClient.newBuilder().dispatcher(new Dispatcher()).build();
    }

    /** 60秒超时的请求，tag 为调用页面的 mModel，页面销毁时 cancel(tag) */
    public void generalServe60s(BaseRequest req, Object tag, ServerListener listener) {
        serve(mClient, req, tag, listener);
    }

    public void serve(OkHttpClient client, final BaseRequest req, Object tag, final ServerListener listener) {
        Request request;
        try {
            // Building can throw, for example from the URL or toOkHttpRequestParams. In that case
            // no call is queued and the listener still gets a failed response.
            request = new Request.Builder().url(req.getUrl()).tag(tag).post(req.toOkHttpRequestParams()).build();
        } catch (Exception e) {
            deliver(failed(req), listener);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also lands in onFailure, and skipping it keeps the listeners of
                // destroyed pages from running.
                if (!call.isCanceled()) {
                    deliver(failed(req), listener);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse res;
                try {
                    // The HTTP status is not checked, so any body is parsed as the request's
                    // response type. A parse error or a null result leads to the failed
                    // placeholder below.
                    res = App.getInstance().gson.fromJson(response.body().string(), req.getResponseType());
                } catch (Exception e) {
                    res = null;
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                if (!call.isCanceled()) {
                    deliver(res != null ? res : failed(req), listener);
                }
            }
        });
    }

    public void cancel(Object tag) {
        // Tags match by reference (==), so the caller must pass the same object it gave to serve.
        // Both queued and running calls of mClient are checked.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
    }

    private static BaseResponse failed(BaseRequest req) {
        BaseResponse res;
        try {
            // newInstance keeps the caller's subclass type so listeners can cast the response. If
            // that type cannot be instantiated, a plain BaseResponse is used instead.
            res = req.getResponseType().newInstance();
        } catch (Exception e) {
            res = new BaseResponse();
        }
        // "-1" differs from the success code, so isSuccess() is false for every placeholder.
        res.returnCode = "-1";
        res.errMsg = "网络连接失败";
        return res;
    }

    private static void deliver(final BaseResponse res, final ServerListener listener) {
        App.getInstance().mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the handler's thread, so passing a null listener is
                // allowed.
                if (listener != null) listener.onCompleted(res);
            }
        });
    }
}
