/*
 * Loads five question-related lists for one view (question modules, notes, the module tree,
 * collected items and mistaken items), each through QuestionModel with its own tag and this
 * presenter as callback. onSuccess uses the echoed tag to choose which view method receives the
 * result, cast to a raw List. A non-200 code shows the server message instead, and a transport
 * failure shows the exception message. Calls are skipped when wef.get() returns no view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IGeneralTreeView;

import java.util.List;

public class GeneralTreePresenter extends BasePresenter<IGeneralTreeView> implements ResultCallBackC {

    private QuestionModel questionModel;
    private Context context;
    public GeneralTreePresenter(Context context){
        questionModel = new QuestionModel();
        this.context = context;
    }

    public void findQuestionModules(){
        if(wef.get()!=null){
            // The tag string passed here must match a case label in onSuccess exactly, or a
            // successful reply falls into the default branch and is dropped.
            questionModel.findQuestionModules(context,"findQuestionModules",this);
        }
    }
    public void findMyNote(){
        if(wef.get()!=null){
            questionModel.findMyNote(context,"findMyNote",this);
        }
    }

    public void findModulesTree(){
        if(wef.get()!=null){
            questionModel.findModulesTree(context,"findModulesTree",this);
        }
    }

    public void findMyCollect(){
        if(wef.get()!=null){
            questionModel.findMyCollect(context,"findMyCollect",this);
        }
    }
    public void findMyMistaken(){
        if(wef.get()!=null){
            questionModel.findMyMistaken(context,"findMyMistaken",this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if(object.getCode() == 200){
            // Switching on a String throws NullPointerException if getTag() returns null, so every
            // reply needs a tag. The view is checked again in each case because wef.get() can
            // return null at reply time just as at request time.
            switch (object.getTag()){
                case "findQuestionModules":
                    if(wef.get()!=null){
                        // The cast is unchecked: the element type is whatever the model put in the
                        // result.
                        wef.get().findQuestionModulesSuccess((List)object.getResult());
                    }
                    break;
                case "findMyNote":
                    if(wef.get()!=null){
                        wef.get().findMyNoteSuccess((List)object.getResult());
                    }
                    break;
                case "findModulesTree":
                    if(wef.get()!=null){
                        wef.get().findModulesTree((List)object.getResult());
                    }
                    break;

                case "findMyCollect":
                if(wef.get()!=null){
                    wef.get().findMyCollectSuccess((List)object.getResult());
                }
                break;

                case "findMyMistaken":
                if(wef.get()!=null){
                    wef.get().findMyMistakenSuccess((List)object.getResult());
                }
                break;
                default:
                    break;
            }
        }else{
            UIHelper.showToast(object.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }
}
