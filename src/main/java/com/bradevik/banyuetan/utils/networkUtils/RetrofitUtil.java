/*
 * Holds one Retrofit and OkHttp client for the API base URL and rebuilds them whenever ApiConfig
 * reports a different base. Every request passes through HeaderInterceptor, which reads
 * per-request timeouts from pseudo-headers, strips them and attaches the logged-in user's token
 * before the call proceeds. Services come from create and return RxJava2 Observables.
 */
package com.bradevik.banyuetan.utils.networkUtils;

import android.text.TextUtils;

import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 唯一的 Retrofit：Gson 解析（String 结果按原文），RxJava2 返回 Observable。
 * 每个请求带上登录用户的 token（请求头 token）；
 * ApiService 里的 CONNECT_TIMEOUT / READ_TIMEOUT / WRITE_TIMEOUT 请求头（毫秒）改变该请求的超时，然后被去掉。
 */
public class RetrofitUtil {

    /**
     * In seconds; applied to connect, read and write as the client defaults.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    private static final String HEADER_TOKEN = "token";
    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";
    private static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    /**
     * volatile so that the double-checked lock publishes a fully built instance.
     */
    private static volatile RetrofitUtil instance;

    private final Retrofit retrofit;
    private final String baseUrl;

    private RetrofitUtil(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 服务器地址切换（ApiConfig.swich）后重新创建
     */
    public static RetrofitUtil getInstance() {
        String apiBaseUrl = ApiConfig.getApiBaseUrl();
        // Comparing base URLs makes a server switch take effect on the next call, and the second
        // check inside the lock stops two threads from both rebuilding. Services created earlier
        // keep using the old Retrofit.
        if (instance == null || !instance.baseUrl.equals(apiBaseUrl)) {
            synchronized (RetrofitUtil.class) {
                if (instance == null || !instance.baseUrl.equals(apiBaseUrl)) {
                    instance = new RetrofitUtil(apiBaseUrl);
                }
            }
        }
        return instance;
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Each value is in milliseconds and falls back to the chain's current setting, which
            // starts at the 30 s client default.
            int connectTimeout = getTimeout(request, CONNECT_TIMEOUT, chain.connectTimeoutMillis());
            int readTimeout = getTimeout(request, READ_TIMEOUT, chain.readTimeoutMillis());
            int writeTimeout = getTimeout(request, WRITE_TIMEOUT, chain.writeTimeoutMillis());
            // The timeout pseudo-headers are removed so they never reach the server.
            Request.Builder builder = request.newBuilder()
                    .removeHeader(CONNECT_TIMEOUT)
                    .removeHeader(READ_TIMEOUT)
                    .removeHeader(WRITE_TIMEOUT);
            UserInfo userInfo = UserManager.Instance().getUserInfo();
            // No token header is added when nobody is logged in or the token is empty.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                builder.header(HEADER_TOKEN, userInfo.getToken());
            }
            // The with calls apply the timeouts to this request only: a READ_TIMEOUT of 60000
            // gives a 60 s read here while other requests keep 30 s.
            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(builder.build());
        }

        private static int getTimeout(Request request, String name, int defaultValue) {
            String value = request.header(name);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // A non-numeric header value makes parseInt throw NumberFormatException out of the
            // interceptor.
            return Integer.parseInt(value.trim());
        }
    }
}
