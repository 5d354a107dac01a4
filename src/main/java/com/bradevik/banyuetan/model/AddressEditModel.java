/*
 * Serves address editing in two ways. findAddressAreas parses a JSON region list bundled with the
 * app on an AsyncTask worker and hands it back on the main thread. saveAddress posts an
 * AddressDataInfo through ApiLoader. Both answer through ResultCallBackC, and both results carry
 * the caller's tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;
import android.os.AsyncTask;

import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.AddressInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressEditModel {

    /**
     * Runs asynchronously and returns at once. The parsed list reaches resultCallBack.onSuccess
     * later, on the main thread, from onPostExecute.
     */
    public void findAddressAreas(final String tag,final ResultCallBackC resultCallBack){
        AsyncTask<String, Integer, BasicResponseC> asyncTask;
        asyncTask = new AsyncTask<String, Integer, BasicResponseC>() {
            protected BasicResponseC doInBackground(String... params) {
                String filePath = params[0];
                ClassLoader loader = super.getClass().getClassLoader();
                InputStream inputStream = loader.getResourceAsStream(filePath);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    String line = null;
                    // Lines are joined with no separator. This does no harm to JSON, where line
                    // breaks outside strings are only whitespace.
                    while ((line = bufReader.readLine()) != null){
                        stringBuffer.append(line);
                    }
                    Type type = new TypeToken<List<AddressInfo>>(){}.getType();
                    List<AddressInfo> list = new Gson().fromJson(stringBuffer.toString(),type);
                    // The raw cast to ArrayList relies on Gson building an ArrayList for a List
                    // target type. The fixed 200 code and the tag make this local result look like
                    // a server response to the callback.
                    BasicResponseC<ArrayList<AddressInfo>> response
                            = new BasicResponseC<ArrayList<AddressInfo>>(200,"成功",tag,(ArrayList) list,true,"123");
                    return response;
                } catch (IOException e) {
                    // a read failure yields a null result
                }
                return null;
            }

            @Override
            protected void onPostExecute(BasicResponseC response) {
                // This runs even when doInBackground returned null, so the callback must accept a
                // null response here. This method never calls onFail.
                resultCallBack.onSuccess(response);
                super.onPostExecute(response);
            }
        };
        asyncTask.execute("assets/region.txt");
    }

    public void saveAddress(final Context context, final String tag, AddressDataInfo addressDataInfo,
                            final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.saveAddress(addressDataInfo).subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                // The tag is stamped before the callback runs, so the callback can tell this
                // answer apart from others that share the same ResultCallBackC.
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }
}
