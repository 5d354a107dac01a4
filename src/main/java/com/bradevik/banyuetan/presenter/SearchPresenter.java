/*
 * Serves a search screen: it searches news by key with paging, loads the channel list, and reads
 * or clears cached search history. News and channel requests receive the Context, while the two
 * history calls pass only a tag and, for reading, a userId. All four flow into onSuccess, which
 * matches the tag and casts the result: a List for three of them and a Boolean for the clear. Only
 * searchNews reports failure to the view; other failures just show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.NewsChannelModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.SearchModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ISearchView;

import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> implements ResultCallBackC {
    private Context context;

    public SearchPresenter(Context context){
        this.context = context;
    }

    private SearchModel searchModel = new SearchModel();
    private NewsChannelModel model = new NewsChannelModel();
    //搜索新闻
    public void searchNews(String key ,int pageNum ,int pageSize){
        // pageNum and pageSize pass straight through, and this request is the one whose failure
        // the view hears about via searchNewsFail.
        if (wef.get()!=null)searchModel.searchNews(context,"searchNews",key , pageNum ,pageSize, this);
    }

    //获取频道列表
    public void findNewsTerms(){
        if (wef.get() != null)model.findNewsTerms(context,"findNewsTerms",this);
    }

    //查询缓存的搜索记录
    public void findCacheSearchHistory(long userId){
        if (wef.get()!=null)searchModel.findCacheSearchHistory("findCacheSearchHistory",userId,this);
    }
    //清空搜索记录
    public void deleteAllCacheSearchHistory(){
        if (wef.get()!=null)searchModel.deleteAllCacheSearchHistory("deleteAllCacheSearchHistory",this);
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            if (basicResponseC.getTag().equals("searchNews")){
                if (wef.get()!=null)wef.get().searchNewsSuccess((List) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("findCacheSearchHistory")){
                if (wef.get()!=null)wef.get().findCacheSearchHistorySuccess((List) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("deleteAllCacheSearchHistory")){
                // The Boolean result is handed to the view as the model reported it.
                if (wef.get()!=null)wef.get().deleteAllCacheSearchHistorySuccess((Boolean) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("findNewsTerms")){
                if (wef.get() != null)wef.get().findNewsTermsSuccess((List) basicResponseC.getResult());
            }
        }else {
            // For a non-200 search, the view is told and a toast is shown as well; other tags get
            // only the toast.
            if (basicResponseC.getTag().equals("searchNews")){
                if (wef.get()!=null)wef.get().searchNewsFail();
            }
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // msg carries the tag of the failed request; a null msg would throw here.
        if (msg.equals("searchNews")){
            if (wef.get()!=null)wef.get().searchNewsFail();
        }
        UIHelper.showToast(e.getMessage());
    }
}
