/*
 * Base class for calling a remote JSON API over HTTP with OkHttp, where subclasses override the
 * protected hook methods to receive results. Every request gets signed headers from initHeader, is
 * sent asynchronously, and its outcome is turned into a Message for mHandler: what=1 carries the
 * raw body of an HTTP 200 reply, and what=2 carries a code and message in a Bundle. The handler
 * parses the reply envelope (code, msg, data) into the shared bynBaseModel. It then sends the
 * result to success, authorization-failure or failure hooks, and always ends with onComplete.
 */
package com.rennolix.tjp.biyingniao.utils.base.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.BynBaseParaModel;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BynBaseApiUtils {
    private OkHttpClient okHttpClient;
    private Gson gson;
    private BynSpImp bynSpImp;
    protected Context context;

    /**
     * Holds the envelope last parsed by fromJsonGetData and is overwritten by each reply;
     * postDataTaskByJson declares a local variable with the same name, so it does not touch this
     * field.
     */
    protected JSONObject jsonObject;

    /**
     * A single instance that fromJsonGetData mutates and returns, so each parsed reply overwrites
     * the values of the previous one; keep or copy the fields inside a callback if they are needed
     * later.
     */
    protected BynBaseModel bynBaseModel=new BynBaseModel();

    /**
     * The context is kept because every request reads the server string resource and computes a
     * fresh signature from it; each instance builds its own OkHttpClient and Gson.
     */
    public BynBaseApiUtils(Context context){
        this.context=context;
        okHttpClient=new OkHttpClient();
        gson=new Gson();
        bynSpImp=BynSpImp.getInstance(context);

    }

    /**
     * BynUtils.getSign is called on every request, so the t and sign headers are recomputed per
     * call rather than cached. header() replaces any earlier value with the same name. For
     * requests with a body, OkHttp sets Content-Type from the body's media type, so this JSON
     * value mainly reaches GET requests.
     */
    protected Request.Builder initHeader(Context context) {
        Request.Builder builder=new Request.Builder();
        BynBaseParaModel bynBaseParaModel= BynUtils.getSign(context);
        builder.header("sign", bynBaseParaModel.getSign());
        builder.header("t", String.valueOf(bynBaseParaModel.getT()));
        builder.header("app-key",bynBaseParaModel.getAppKey());
        builder.header("v",bynBaseParaModel.getV());
        builder.header("authorization",bynBaseParaModel.getAuthorization());
        builder.header("md",bynBaseParaModel.getMd());
        builder.header("sch",bynBaseParaModel.getSch());
        builder.header("Content-Type", "application/json; charset=utf-8");
        return builder;
    }

    protected String getUrlServer() {
        return TextUtils.isEmpty(context.getString(R.string.byn_server)) ? "https://open.biyingniao.com" : context.getString(R.string.byn_server);
    }

    /**
     * The three key getters let a subclass whose API uses different envelope field names reuse
     * fromJsonGetData and the handler unchanged.
     */
    protected String getDataKey() {
        return "data";
    }

    protected String getMsgKey() {
        return "msg";
    }

    protected String getCodeKey() {
        return "code";
    }

    /**
     * Throws on a null or empty string, and JSONObject throws if any of the three keys is missing.
     * data is stored as text: an object or array becomes its JSON string, and JSON null becomes
     * "null". getInt also accepts numeric strings. For example,
     * {"code":"1011","msg":"x","data":{}} yields code 1011, msg "x" and data "{}".
     */
    protected BynBaseModel fromJsonGetData(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) throw new Exception("jsonString is null");
        jsonObject=new JSONObject(jsonString);
        bynBaseModel.data=jsonObject.get(getDataKey()).toString();
        bynBaseModel.msg=jsonObject.getString(getMsgKey());
        bynBaseModel.code=jsonObject.getInt(getCodeKey());
        return bynBaseModel;

    }

    /**
     * Receives the raw body of every HTTP 200 reply before parsing, whatever the envelope code is
     * and even if parsing later fails.
     */
    protected void onSuccessCallback(String s){}

    /**
     * Called only when the envelope code is 0, with the parsed model.
     */
    protected void onSuccessCallback(String s, BynBaseModel bynBaseModel){}

    /**
     * code may be an HTTP status, a server envelope code, or the hash code of an exception or call
     * object, so it is not always a server-defined value.
     */
    protected void onFailureCallback(int code,String msg){}

    /**
     * Runs after every message the handler processes, both for what=1 (from the finally block) and
     * for what=2.
     */
    protected void onComplete(){}

    /**
     * Called instead of onFailureCallback when the envelope code is 1011, 1012 or 1013.
     */
    protected void onAuthorizationFailureCallback(){}

    /**
     * Media type used when the JSON variants create their request body.
     */
    protected MediaType mediaTypeJson=MediaType.parse("application/json; charset=utf-8");

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so all
     * hooks run on that thread; building an instance on a thread without a Looper throws. OkHttp
     * callbacks run on its worker threads, which is why results are posted here as messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // what=1 means an HTTP 200 with a body in obj; what=2 means a failure whose code and
            // msg are in the data Bundle.
            switch (msg.what) {
                case 1:
                    //正常回调处理
                    String jsonResponseString = (String) msg.obj;
                    System.out.println(jsonResponseString);
                    onSuccessCallback(jsonResponseString);

                    try {
                        // Any exception while parsing, such as malformed JSON or a missing key,
                        // goes to onFailureCallback with the exception's hash code and message.
                        // The finally block makes sure onComplete still runs.
                        bynBaseModel=fromJsonGetData(jsonResponseString);
                        if (bynBaseModel.code==0) {
                            onSuccessCallback(jsonResponseString,bynBaseModel);
                        }else if (bynBaseModel.code==1011||bynBaseModel.code==1012||bynBaseModel.code==1013){
                            onAuthorizationFailureCallback();
                        }else {
                            onFailureCallback(bynBaseModel.code,bynBaseModel.msg);
                        }
                    } catch (Exception e) {
                        onFailureCallback(e.hashCode(),e.getMessage());
                    }finally {
                        onComplete();
                    }

                    break;
                case 2:
                    int error = msg.getData().getInt("code");
                    String errormsg = msg.getData().getString("msg");
                    onFailureCallback(error, errormsg);
                    onComplete();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Sends the fields as a form-encoded POST body; the server URL is prefixed to url.
     */
    public void postDataTask(@NonNull String url, @NonNull FormBody.Builder postParams) {
        FormBody body;
        body=postParams.build();
        String requestUrl = getUrlServer() + url;

        Request request = initHeader(context)
                .url(requestUrl)
                .post(body)
                .build();
        // enqueue returns at once; the callbacks below run later on an OkHttp thread and only hand
        // results to mHandler.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                Bundle bundle=new Bundle();
                //错误
                bundle.putString("msg", e.getMessage());
                // A transport failure has no HTTP status, so the call's hash code is passed as the
                // code.
                bundle.putInt("code", call.hashCode());
                Message message=new Message();
                message.setData(bundle);
                message.what=2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle=new Bundle();
                Message message;
                try {
                    // isSuccessful accepts 200 to 299, but only exactly 200 forwards the body. A
                    // 204 reply, for example, becomes a what=2 failure with code 204 and the
                    // reason phrase.
                    if (response.isSuccessful()&&response.body()!=null) {
                        // string() reads the whole body and can throw IOException, which the catch
                        // below turns into a failure carrying the HTTP status.
                        String jsonResponseString = response.body().string();
                        if (response.code()==200){
                            message=new Message();
                            message.obj=jsonResponseString;
                            message.what=1;
                        }else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message=new Message();
                            message.setData(bundle);
                            message.what=2;
                        }
                    }else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message=new Message();
                        message.setData(bundle);
                        message.what=2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception the failure reports the response's status and reason phrase,
                    // not the exception's message.
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message=new Message();
                    message.setData(bundle);
                    message.what=2;
                    mHandler.sendMessage(message);
                } finally {
                    //一定要关闭
                    if (response != null) response.close();
                }
            }
        });

    }

    /**
     * Post 请求发送 Json 请求
     */
    protected void postDataTaskByJson(@NonNull String url, @NonNull Map<String, Object> postParams) {
        // Builds a JSON object from the map with JSONObject.put. Android's org.json drops a key
        // whose value is null and throws for a null key or a non-finite number. The thrown case is
        // reported as a what=2 failure and the method returns without sending anything.
        String requestUrl = getUrlServer() + url;
        JSONObject jsonObject=new JSONObject();
        try {
            for (Map.Entry<String, Object> entry:postParams.entrySet()){
                jsonObject.put(entry.getKey(),entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Bundle bundle=new Bundle();
            //错误
            bundle.putString("msg", e.getMessage());
            bundle.putInt("code", e.hashCode());
            Message message=new Message();
            message.setData(bundle);
            message.what=2;
            mHandler.sendMessage(message);
            return;
        }

        // The inherited RequestBody.create is used, so the body is the raw JSON text with the JSON
        // media type, not a form encoding.
        RequestBody requestBody=FormBody.create(mediaTypeJson,jsonObject.toString());

        Request request = initHeader(context)
                .url(requestUrl)
                .post(requestBody)
                .build();
        // Reply handling matches postDataTask: only HTTP 200 with a body reaches what=1, and every
        // other outcome is a what=2 failure.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle=new Bundle();
                //错误
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message=new Message();
                message.setData(bundle);
                message.what=2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle=new Bundle();
                Message message;
                try {
                    // Here too only an exact 200 forwards the body; other 2xx codes are reported
                    // as failures.
                    if (response.isSuccessful()&&response.body()!=null) {
                        String jsonResponseString = response.body().string();
                        if (response.code()==200){
                            message=new Message();
                            message.obj=jsonResponseString;
                            message.what=1;
                        }else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message=new Message();
                            message.setData(bundle);
                            message.what=2;
                        }
                    }else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message=new Message();
                        message.setData(bundle);
                        message.what=2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message=new Message();
                    message.setData(bundle);
                    message.what=2;
                    mHandler.sendMessage(message);
                } finally {
                    //一定要关闭
                    if (response != null) response.close();
                }
            }
        });
    }


    /**
     * Post 请求发送 Json 请求
     */
    protected void postDataTaskByJson(@NonNull String url, @NonNull FormBody.Builder postParams) {
        // Copies each form field into a JSON object. FormBody values are strings, so every JSON
        // value is a string. A repeated name keeps its last value, e.g. fields a=1 and a=2 give
        // {"a":"2"}.
        String requestUrl = getUrlServer() + url;
        JSONObject jsonObject=new JSONObject();
        for (int i = 0; i < postParams.build().size(); i++) {
            try {
                jsonObject.put(postParams.build().name(i),postParams.build().value(i));
            } catch (JSONException e) {
                e.printStackTrace();
                Bundle bundle=new Bundle();
                //错误
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", e.hashCode());
                Message message=new Message();
                message.setData(bundle);
                message.what=2;
                mHandler.sendMessage(message);
            }
        }
        // The JSON text is sent with the JSON media type, the same as in the map variant.
        RequestBody requestBody=FormBody.create(mediaTypeJson,jsonObject.toString());

        Request request = initHeader(context)
                .url(requestUrl)
                .post(requestBody)
                .build();
        // Same reply handling as the other request methods, so subclasses see identical hooks
        // whichever sender they use.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle=new Bundle();
                //错误
                bundle.putString("msg", e.getMessage());
                bundle.putInt("code", call.hashCode());
                Message message=new Message();
                message.setData(bundle);
                message.what=2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle=new Bundle();
                Message message;
                try {
                    // As above, the body is read only for a successful response, and only code 200
                    // becomes a what=1 message.
                    if (response.isSuccessful()&&response.body()!=null) {
                        String jsonResponseString = response.body().string();
                        if (response.code()==200){
                            message=new Message();
                            message.obj=jsonResponseString;
                            message.what=1;
                        }else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message=new Message();
                            message.setData(bundle);
                            message.what=2;
                        }
                    }else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message=new Message();
                        message.setData(bundle);
                        message.what=2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message=new Message();
                    message.setData(bundle);
                    message.what=2;
                    mHandler.sendMessage(message);
                } finally {
                    //一定要关闭
                    if (response != null) response.close();
                }
            }
        });
    }

    /**
     * Get请求发送GET请求
     */
    protected void getDataTask(@NonNull String url, FormBody.Builder getParams) {

        // HttpUrl.parse returns null for a malformed address, and requireNonNull then throws in
        // the caller's thread before any request or hook runs.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(getUrlServer() + url))
                .newBuilder();
        // A null builder sends the URL with no query string. Otherwise each field is added as a
        // query parameter, and addQueryParameter percent-encodes the decoded form value; for
        // example, name a with value "x y" becomes ?a=x%20y.
        if (getParams!=null) {
            for (int index = 0; index < getParams.build().size(); index++) {
                urlBuilder.addQueryParameter(getParams.build().name(index), getParams.build().value(index));
            }
        }

        // The headers are the same as for POST, including the JSON Content-Type, although a GET
        // has no body.
        Request request = initHeader(context)
                .url(urlBuilder.build())
                .get()
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Bundle bundle=new Bundle();
                //错误
                bundle.putString("msg", e.getMessage());
                // As in the POST variants, a network failure reports the call's hash code because
                // no HTTP status exists.
                bundle.putInt("code", call.hashCode());
                Message message=new Message();
                message.setData(bundle);
                message.what=2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Bundle bundle=new Bundle();
                Message message;
                try {
                    // Replies are split the same way as for POST: an exact 200 with a body goes to
                    // what=1, and everything else, including the exception path below, goes to
                    // what=2 with the HTTP status.
                    if (response.isSuccessful()&&response.body()!=null) {
                        String jsonResponseString = response.body().string();
                        if (response.code()==200){
                            message=new Message();
                            message.obj=jsonResponseString;
                            message.what=1;
                        }else {
                            bundle.putString("msg", response.message());
                            bundle.putInt("code", response.code());
                            message=new Message();
                            message.setData(bundle);
                            message.what=2;
                        }
                    }else {
                        bundle.putString("msg", response.message());
                        bundle.putInt("code", response.code());
                        message=new Message();
                        message.setData(bundle);
                        message.what=2;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString("msg", response.message());
                    bundle.putInt("code", response.code());
                    message=new Message();
                    message.setData(bundle);
                    message.what=2;
                    mHandler.sendMessage(message);
                } finally {
                    //一定要关闭
                    if (response != null) response.close();
                }
            }
        });

    }

}
