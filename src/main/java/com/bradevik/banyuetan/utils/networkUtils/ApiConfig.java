/*
 * Builds every server URL from one base: the banyuetan.server system property, or a loopback
 * default, always with a trailing slash. A runtime override in selectedServer takes precedence
 * over that base; swich sets it by cycling through loopback variants of the configured server. The
 * API and resource bases append fixed path segments to whichever server is active. selectedServer
 * is a plain static, so the choice lasts for the life of the process.
 */
package com.bradevik.banyuetan.utils.networkUtils;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器地址。全部来自一个设置：系统属性 banyuetan.server（默认 http://127.0.0.1:8080/）。
 * 接口地址 = 服务器 + "api/"，资源地址 = 服务器 + "res/"。
 */
public class ApiConfig {

    /**
     * 服务器地址的系统属性名
     */
    private static final String SERVER_PROPERTY = "banyuetan.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * swich 选中的地址；null 表示用设置里的地址
     */
    private static String selectedServer;

    private ApiConfig() {
    }

    private static String getConfiguredServer() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Normalising the trailing slash lets the api/ and res/ segments be appended directly.
        return server.endsWith("/") ? server : server + "/";
    }

    private static String getServer() {
        return selectedServer != null ? selectedServer : getConfiguredServer();
    }

    /**
     * 接口地址，以 / 结尾
     */
    public static String getApiBaseUrl() {
        return getServer() + "api/";
    }

    /**
     * 资源（页面、图片、视频）地址，以 / 结尾
     */
    public static String getResourceBaseUrl() {
        return getServer() + "res/";
    }

    /**
     * 二维码图片地址
     */
    public static String getBarCodeUrl() {
        return getResourceBaseUrl() + "source/image/barcode.png";
    }

    /**
     * 可切换的地址：设置里的地址，以及同一端口、同一路径的 127.0.0.1 和 localhost
     */
    private static List<String> getLocalServers() {
        String configured = getConfiguredServer();
        List<String> servers = new ArrayList<>();
        servers.add(configured);
        Uri uri = Uri.parse(configured);
        // The port is kept only when explicit; getPort returns -1 otherwise, which gives no port
        // segment.
        String port = uri.getPort() > 0 ? ":" + uri.getPort() : "";
        String path = uri.getEncodedPath() == null ? "/" : uri.getEncodedPath();
        for (String host : new String[]{"127.0.0.1", "localhost"}) {
            String server = uri.getScheme() + "://" + host + port + path;
            if (!servers.contains(server)) {
                servers.add(server);
            }
        }
        return servers;
    }

    /**
     * 切换到下一个本地服务器地址，并提示用户
     */
    public static void swich(Context context) {
        List<String> servers = getLocalServers();
        // indexOf returns -1 when the current server is not in the list, and (-1 + 1) % size then
        // selects index 0, the configured server. Otherwise the index wraps from the last entry
        // back to the first.
        int index = servers.indexOf(getServer());
        selectedServer = servers.get((index + 1) % servers.size());
        // Later API calls pick up the new server because RetrofitUtil rebuilds itself when the
        // base URL changes.
        Toast.makeText(context, "已切换服务器地址：" + selectedServer, Toast.LENGTH_SHORT).show();
    }
}
