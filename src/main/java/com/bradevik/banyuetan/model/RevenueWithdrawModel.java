/*
 * Reads and changes the withdrawal account, asks for withdrawals and lists past ones, each through
 * a new ApiLoader. A DefaultObserver built with the caller's Context and true stamps the caller's
 * tag onto a successful BasicResponseC and hands it to onSuccess. On failure it sends the error
 * with the tag to onFail. The class stores nothing between calls.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class RevenueWithdrawModel {
    /**
     * Takes no request arguments and replies with the account as a RevenueWithdrawInfo.
     */
    public void findRevenueWithdrawAccount(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findRevenueWithdrawAccount()
                .subscribe(new DefaultObserver<BasicResponseC<RevenueWithdrawInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<RevenueWithdrawInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }

    /**
     * Sends a RevenueWithdrawInfo and gets a RevenueWithdrawInfo back. Unlike the other methods
     * here, the name starts with a capital letter, and ApiLoader's method is spelled the same way.
     */
    public void UpdateRevenueWithdrawAccount(Context context, final String tag, RevenueWithdrawInfo info, final ResultCallBackC resultCallBack) {
        new ApiLoader().UpdateRevenueWithdrawAccount( info)
                .subscribe(new DefaultObserver<BasicResponseC<RevenueWithdrawInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<RevenueWithdrawInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }

    /**
     * Takes the same RevenueWithdrawInfo type as the account update, but replies with a
     * RevenueWithdrawResultInfo.
     */
    public void requestRevenueWithdraw(Context context, final String tag, RevenueWithdrawInfo info, final ResultCallBackC resultCallBack) {
        new ApiLoader().requestRevenueWithdraw(info)
                .subscribe(new DefaultObserver<BasicResponseC<RevenueWithdrawResultInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<RevenueWithdrawResultInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }

    /**
     * 提现记录
     */
    public void findRevenueWithdrawRecord(Context context, final String tag, int currentPage, int pageSize, final ResultCallBackC resultCallBack) {
        // currentPage and pageSize are forwarded in that order. The list of
        // RevenueWithdrawResultInfo arrives inside a BaseLayPage whose second type argument is
        // Object, so handlers must cast through both levels.
        new ApiLoader().findRevenueWithdrawRecord(currentPage, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<BaseLayPage<List<RevenueWithdrawResultInfo>, Object>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<BaseLayPage<List<RevenueWithdrawResultInfo>, Object>> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }

}
