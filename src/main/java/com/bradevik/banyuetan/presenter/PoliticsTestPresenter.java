/*
 * Feeds the politics practice screen from three models: PoliticsModel for the practice list and
 * sign-in, LauncherModel for ads, and QuestionModel for question banks and paper reports. Every
 * request carries a tag, and onSuccess compares the tags constant-first to pick the view method
 * and the result cast. Requests are sent and replies delivered only while wef.get() returns a
 * view. Failures are handled differently by path: a non-200 reply calls loadingFail only for
 * "findPolitics", while a transport failure calls it for every request, and both paths show a
 * toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.model.LauncherModel;
import com.bradevik.banyuetan.model.PoliticsModel;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPoliticsTestView;

import java.util.List;

/**
 * @description 政法练兵 表现层
 */
public class PoliticsTestPresenter extends BasePresenter<IPoliticsTestView> implements ResultCallBackC {
    /**
     * Each model serves its own group of requests, and all of them report back to this presenter.
     */
    private PoliticsModel model = new PoliticsModel();
    private LauncherModel launcherModel = new LauncherModel();
    private QuestionModel questionModel = new QuestionModel();
    private Context context;

    public PoliticsTestPresenter(Context context) {
        this.context = context;
    }

    //政法练兵
    public void findPolitics(String token, int politicsType, int bankType) {
        if (wef.get() != null) {
            // politicsType and bankType are passed through unchanged; the model decides what they
            // mean.
            model.findPolitics(context, "findPolitics", token, politicsType, bankType, this);
        }
    }

    //政法练兵签到
    public void findPoliticsSigned() {
        if (wef.get() != null) {
            model.findPoliticsSigned(context, "findPoliticsSigned", this);
        }
    }

    //广告
    public void findAd(int type) {
        if (wef.get() != null) {
            launcherModel.findAd(context, "findAd", type, this);
        }
    }

    //广告列表
    public void findAdList(long adSpaceId) {
        // adSpaceId is a long, while findAd takes an int type.
        if (wef.get() != null) {
            launcherModel.findAdList(context, "findAdList", adSpaceId, this);
        }
    }

    //题库试卷
    public void findBanks(int count, int bankId) {
        if (wef.get() != null) {
            // bankId is sent both as the int argument and, through bankId+"", as a string (7
            // becomes "7"), with an empty string in between; the reply comes back under the
            // "findBanks" tag.
            questionModel.findQuestions(context, "findBanks", bankId, "", count, bankId+"", this);
        }
    }

    //试卷解析
    public void findPaperReport(String token) {
        if (wef.get() != null) {
            questionModel.findPaperReport(context, "findPaperReport", token, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if ("findAd".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAd((AdSpaceInfo) basicResponse.getResult());
                }
            } else if ("findAdList".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdList((List) basicResponse.getResult());
                }
            } else if ("findPolitics".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPolitics((List) basicResponse.getResult());
                }
            } else if ("findBanks".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findBanks((QuestionPaperInfo) basicResponse.getResult());
                }
            } else if ("findPaperReport".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPaperReportSuccess((PagerReport) basicResponse.getResult());
                }
            } else if ("findPoliticsSigned".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPoliticsSigned((ClockInfo) basicResponse.getResult());
                }
            }
        } else {
            // On a server error only the practice-list request tells the view to stop loading;
            // ads, banks, reports and sign-in only show a toast.
            if ("findPolitics".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().loadingFail();
                }
            }
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String flag) {
        if (wef.get() != null) {
            // Runs for every failed request, whatever the flag.
            wef.get().loadingFail();
        }
        UIHelper.showToast(throwable.getMessage());
    }
}
