/*
 * Sends HTTP requests to a server whose base address comes from string resources, and turns each
 * reply into callbacks that subclasses override. Each request method builds an OkHttp request from
 * initHeader and enqueues it. The OkHttp callback runs on a background thread and packs either the
 * raw body (what 1) or a status code and message (what 2) into a Message for mHandler. mHandler
 * runs on the thread that constructed the object, parses the body's result, msg and data envelope
 * into the shared yzBaseModel, then calls the success or failure hooks followed by onComplete.
 */
package com.rennolix.tjp.yunzhong.utils.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses call one of the protected request methods and override only the hooks they need; the
 * hooks here do nothing. Replies to overlapping requests reach the one handler in completion
 * order, and they share the yzBaseModel and jsonObject fields.
 */
public class YzBaseApiUtils {
    /**
     * One client per instance, created in the constructor and used for every request this object
     * sends.
     */
    private OkHttpClient okHttpClient;
    private Gson gson;
    protected Context context;
    /**
     * Reused for each response: fromJsonGetData overwrites its fields in place, so after a
     * callback it holds the most recently parsed envelope, not a fresh copy.
     */
    protected YzBaseModel yzBaseModel = new YzBaseModel();
    protected YzSpImp yzSpImp;
    /**
     * Holds the last parsed response envelope; each call to fromJsonGetData replaces it.
     */
    protected JSONObject jsonObject;
    protected MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");

    /**
     * Must run on a thread with a Looper. mHandler is built during field initialisation with the
     * no-argument Handler constructor, which binds to the current thread's Looper and throws if
     * there is none.
     */
    public YzBaseApiUtils(Context context) {
        this.context = context;
        this.okHttpClient = new OkHttpClient();
        this.gson = new Gson();
        this.yzSpImp = YzSpImp.getInstance(context);
    }

    /**
     * Called on the handler thread only when the envelope parsed and its result equals 1;
     * yzBaseModel here is the shared field instance.
     */
    protected void onSuccessCallback(String jsonString, YzBaseModel yzBaseModel) {
    }

    /**
     * Called first for each 200 response body, before parsing, so it also fires for replies whose
     * envelope later reports failure or fails to parse.
     */
    protected void onSuccessCallback(String jsonString) {
    }

    /**
     * code is the envelope result, the HTTP status, or a hash code of a call or exception,
     * depending on the path; msg comes from the server, the HTTP reason phrase or an exception
     * message.
     */
    protected void onFailureCallback(int code, String msg) { }

    protected void onAuthorizationFailureCallback() {}

    /**
     * Called by the handler after the hooks for a what 1 or what 2 message have run.
     */
    protected void onComplete() {
    }

    /**
     * Each request method starts from this builder, so an override that adds headers applies to
     * GET, form and JSON requests alike.
     */
    protected Request.Builder initHeader(Context context) {
        Request.Builder builder = new Request.Builder();
        builder.header("Content-Type", "application/json; charset=utf-8");
        return builder;
    }

    /**
     * Reads data with get, so a nested object or array becomes its JSON text and a string stays as
     * is. A missing data, msg or result key, or a result that cannot be read as an int, throws
     * JSONException. Example: {"result":1,"msg":"ok","data":{"id":5}} sets data to {"id":5}, msg
     * to ok and result to 1.
     */
    protected YzBaseModel fromJsonGetData(String jsonString) throws Exception{
            // A null or empty body is turned into an exception here, so the handler reports it
            // through onFailureCallback like any parse error.
            if (TextUtils.isEmpty(jsonString)) {
                throw new Exception("jsonString is null");
            }
            jsonObject = new JSONObject(jsonString);
            yzBaseModel.data = jsonObject.get("data").toString();
            yzBaseModel.msg = jsonObject.getString("msg");
            yzBaseModel.result = jsonObject.getInt("result");
            return yzBaseModel;
    }


    /**
     * Receives what 1 (raw body in obj) and what 2 (code and msg in the data Bundle) from the
     * OkHttp callbacks and runs the hooks on the Looper thread that created this object.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String Data = (String) msg.obj;
                    System.out.println(Data);
                    onSuccessCallback(Data);
                    try {
                        // Assigning the result back leaves yzBaseModel pointing at the same
                        // object, since fromJsonGetData returns the field itself.
                        yzBaseModel = fromJsonGetData(Data);
                        // The server signals success with result 1; any other value is passed as
                        // the failure code together with the server's msg.
                        if (yzBaseModel.result == 1)
                            onSuccessCallback(Data, yzBaseModel);
                        else
                            onFailureCallback(yzBaseModel.result, yzBaseModel.msg);
                    } catch (Exception e) {
                        // Parse errors report the exception's hash code as code and its message as
                        // msg. An exception thrown inside the try by onSuccessCallback(String,
                        // YzBaseModel) or onFailureCallback is caught here too and reported as a
                        // failure.
                        onFailureCallback(e.hashCode(), e.getMessage());
                    } finally {
                        onComplete();
                    }
                    break;
                case 2:
                    // These messages carry no body; code is the HTTP status, or a hash code for
                    // network errors and JSON-building errors.
                    int code = msg.getData().getInt("code");
                    String m = msg.getData().getString("msg");
                    onFailureCallback(code, m);
                    onComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the fields as an application/x-www-form-urlencoded POST to getUrl() followed by route.
     */
    protected void postDataTask(@NonNull String route, @NonNull FormBody.Builder formBody) {
        FormBody body = formBody.build();
        String url = getUrl() + route;
        Request request = initHeader(context)
                .url(url)
                .post(body)
                .build();
        // enqueue runs the callback on an OkHttp worker thread, so results are handed to mHandler
        // instead of calling the hooks directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                // Network-level failures such as timeouts or unreachable hosts have no HTTP
                // status, so the call's hash code is used as code.
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message = new Message();
                message.setData(bundle);
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle = new Bundle();
                Message message;
                try {
                    // isSuccessful covers any 2xx status, but only 200 is passed on as a body; for
                    // example a 204 goes to the failure path with its status and reason phrase.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads and buffers the whole body; an IOException while reading
                        // lands in the catch below and is reported with the response's status and
                        // message.
                        String jsonStr = response.body().string();
                        if (response.code() == 200) {
                            message = new Message();
                            message.obj = jsonStr;
                            message.what = 1;
                        } else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message = new Message();
                            message.setData(bundle);
                            message.what = 2;
                        }
                    } else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message = new Message();
                        message.setData(bundle);
                        message.what = 2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message = new Message();
                    message.setData(bundle);
                    message.what = 2;
                    mHandler.sendMessage(message);
                } finally {
                    // Closing releases the connection back to the client; the body has already
                    // been read into jsonStr where it was needed.
                    if (response != null)
                        response.close();
                }
            }
        });
    }
    //用于提交JSON 数据
    protected void postDataTaskByJson(@NonNull String route, @NonNull Map<String, Object> formBody) {
        // Map values go into the JSON object with their own types, so an Integer stays a number
        // and a String stays a string.
        String url = getUrl() + route;
        JSONObject body = new JSONObject();
        try {
            // A JSONException here, for example from a NaN Double, is reported through the handler
            // as a what 2 message and no request is sent.
            for (Map.Entry<String, Object> entry : formBody.entrySet()
            ) {
                body.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("msg", e.getMessage());
            bundle.putInt("code", e.hashCode());
            Message message = new Message();
            message.setData(bundle);
            message.what = 2;
            mHandler.sendMessage(message);
            return;
        }
        // The JSON text is sent with the UTF-8 JSON media type; FormBody.create here is the
        // inherited RequestBody factory, not a form encoding.
        RequestBody requestBody = FormBody.create(mediaTypeJson, body.toString());
        Request request = initHeader(context)
                .url(url)
                .post(requestBody)
                .build();
        // Response handling matches postDataTask.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message = new Message();
                message.setData(bundle);
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle = new Bundle();
                Message message;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonStr = response.body().string();
                        if (response.code() == 200) {
                            message = new Message();
                            message.obj = jsonStr;
                            message.what = 1;
                        } else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message = new Message();
                            message.setData(bundle);
                            message.what = 2;
                        }
                    } else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message = new Message();
                        message.setData(bundle);
                        message.what = 2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message = new Message();
                    message.setData(bundle);
                    message.what = 2;
                    mHandler.sendMessage(message);
                } finally {
                    if (response != null)
                        response.close();
                }
            }
        });
    }

    //用于提交JSON 数据
    protected void postDataTaskByJson(@NonNull String route, @NonNull FormBody.Builder params) {
        String url = getUrl() + route;
        // Form values are strings, so the JSON has only string values: fields count=3 and name=a
        // give {"count":"3","name":"a"}. A repeated name keeps its last value, since put replaces
        // the earlier one.
        JSONObject body = new JSONObject();
        // params.build() is called again for each size check, name and value, each time producing
        // a new FormBody from the same fields; name(i) and value(i) return decoded strings.
        for (int i = 0; i < params.build().size(); i++) {
            try {
                body.put(params.build().name(i), params.build().value(i));
            } catch (JSONException e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", e.hashCode());
                Message message = new Message();
                message.setData(bundle);
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }
        RequestBody requestBody = FormBody.create(mediaTypeJson, body.toString());
        Request request = initHeader(context)
                .url(url)
                .post(requestBody)
                .build();
        // Response handling matches postDataTask.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message = new Message();
                message.setData(bundle);
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle = new Bundle();
                Message message;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonStr = response.body().string();
                        if (response.code() == 200) {
                            message = new Message();
                            message.obj = jsonStr;
                            message.what = 1;
                        } else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message = new Message();
                            message.setData(bundle);
                            message.what = 2;
                        }
                    } else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message = new Message();
                        message.setData(bundle);
                        message.what = 2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message = new Message();
                    message.setData(bundle);
                    message.what = 2;
                    mHandler.sendMessage(message);
                } finally {
                    if (response != null)
                        response.close();
                }
            }
        });
    }

    //用于Get url 传参
    protected void getDataTask(@NonNull String route, FormBody.Builder params) {
        // requireNonNull throws right away, on the calling thread, when the base URL plus route is
        // not a valid http or https URL. No callback fires in that case.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(getUrl() + route)).newBuilder();
        // params may be null, which sends the URL without added query parameters.
        if (params != null) {
            for (int i = 0; i < params.build().size(); i++) {
                // addQueryParameter percent-encodes each name and value and keeps repeats, so a=1
                // and a=2 become ?a=1&a=2 rather than the last value winning as in the
                // form-to-JSON variant.
                urlBuilder.addQueryParameter(params.build().name(i), params.build().value(i));
            }
        }

        Request request = initHeader(context)
                .url(urlBuilder.build())
                .get()
                .build();

        // Response handling matches postDataTask.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message = new Message();
                message.setData(bundle);
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle = new Bundle();
                Message message;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonStr = response.body().string();
                        if (response.code() == 200) {
                            message = new Message();
                            message.obj = jsonStr;
                            message.what = 1;
                        } else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message = new Message();
                            message.setData(bundle);
                            message.what = 2;
                        }
                    } else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message = new Message();
                        message.setData(bundle);
                        message.what = 2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message = new Message();
                    message.setData(bundle);
                    message.what = 2;
                    mHandler.sendMessage(message);
                } finally {
                    if (response != null)
                        response.close();
                }
            }
        });
    }

    /**
     * yz_url is a format string that takes yz_domain and yz_i, in that order. route is appended
     * directly after the result, with no separator added.
     */
    public String getUrl() {
        // The three resources are read on each call, so the address is rebuilt for every request
        // on the calling thread.
        return String.format(context.getResources().getString(R.string.yz_url),
                context.getResources().getString(R.string.yz_domain),
                context.getResources().getString(R.string.yz_i));
    }
}
