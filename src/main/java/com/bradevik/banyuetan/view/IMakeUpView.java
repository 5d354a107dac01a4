/*
 * Callbacks for submitting a diary, receiving uploaded image URLs, and confirming a shared image.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.StudyCircleInfo;

public interface IMakeUpView extends IBaseView {
    void submitDiarySuccess(StudyCircleInfo studyCircleInfo);

    void uploadFileStudySuccess(String[] imgUrls);

    void submitShareImageSuccess();
}
