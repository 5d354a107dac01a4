/*
 * Callbacks for a news channel screen covering channels, search terms, tags, popups, free-course
 * presence and the device token. loadingException, findNewsTermsFail and findTagInfoFail are the
 * argument-free failure paths.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.UpDeviceToken;

import java.util.List;

public interface INewsChannelView extends IBaseView {
    void loadingException();

    void findNewsChannels(NewsChannelList newsChannelList);

    void findNewsTermsSuccess(List<String> searchHistory);

    void findNewsTermsFail();

    void findTagInfo(List<MyTagInfo> list);

    void findTagInfoFail();

    void findPopupInfo(PopupInfo popupInfo);

    /**
     * The boolean reports whether a free course is present.
     */
    void getMyCourseFree(boolean isHaveCourseFree);

    void upDeviceToken(UpDeviceToken upDeviceToken);
}
