/*
 * Passes question-bank requests to the server and reports each outcome to one ResultCallBackC.
 * Every method creates a new ApiLoader, calls the ApiLoader method of the same name with its own
 * arguments, and subscribes a DefaultObserver built from the caller's Context and true. On success
 * the observer stamps the caller's tag onto the BasicResponseC and then calls onSuccess. On
 * failure it passes the Throwable and the same tag to onFail. The class holds no fields, so it
 * keeps no state between calls and needs no set order of calls.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class QuestionModel {
    /**
     * Same request as the overload below, but count is fixed at -1. The other four request
     * arguments go to ApiLoader.findQuestions unchanged, and the reply data is a
     * QuestionPaperInfo.
     */
    public void findQuestions(Context context, final String tag, int moduleId, String userModuleId, int random, String userModuleIds, final ResultCallBackC resultCallBack) {
        new ApiLoader().findQuestions(moduleId, userModuleId, random, userModuleIds, -1)
                .subscribe(new DefaultObserver<BasicResponseC<QuestionPaperInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<QuestionPaperInfo> t) {
                        // The tag is set before forwarding so that one ResultCallBackC shared by
                        // several requests can tell which request a reply belongs to. For example,
                        // a screen that loads a paper and then submits answers can switch on two
                        // different tags.
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure brings no response object that could carry the tag, so the tag
                        // travels as a separate argument instead.
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * Full form of the question fetch: count is forwarded as the last argument to
     * ApiLoader.findQuestions. The seven-argument overload above always sends -1 in that position.
     */
    public void findQuestions(Context context, final String tag, int moduleId, String userModuleId, int random, String userModuleIds,int count, final ResultCallBackC resultCallBack) {
        new ApiLoader().findQuestions(moduleId, userModuleId, random, userModuleIds, count)
                .subscribe(new DefaultObserver<BasicResponseC<QuestionPaperInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<QuestionPaperInfo> t) {
                        t.setTag(tag);
                        // The callback receives the same response object the observer got, not a
                        // copy, with only its tag changed here.
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * Fetches the report for one order number. The reply data is a PagerReport, the same type that
     * submitAnswer and submitCompactsAnswer deliver.
     */
    public void findPaperReport(Context context, final String tag, String orderNo, final ResultCallBackC resultCallBack) {
        new ApiLoader().findPaperReport(orderNo)
                .subscribe(new DefaultObserver<BasicResponseC<PagerReport>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<PagerReport> t) {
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
     * The answers arrive as a JSON string the caller has already built and are passed through
     * untouched; nothing here serialises or checks them. The reply is typed as PagerReport.
     */
    public void submitAnswer(Context context, final String tag, String answerJson, final ResultCallBackC resultCallBack) {
        new ApiLoader().submitAnswer( answerJson)
                .subscribe(new DefaultObserver<BasicResponseC<PagerReport>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<PagerReport> t) {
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
     * Same shape as submitAnswer, but routed to ApiLoader.submitCompactsAnswer. Both take an
     * answer JSON string and both reply with PagerReport, so calling the wrong one still compiles.
     */
    public void submitCompactsAnswer(Context context, final String tag, String answerJson, final ResultCallBackC resultCallBack) {
        new ApiLoader().submitCompactsAnswer( answerJson)
                .subscribe(new DefaultObserver<BasicResponseC<PagerReport>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<PagerReport> t) {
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
     * questionId is an int while errorTypeId is a String; both go to ApiLoader together with the
     * remark, in the order questionId, remark, errorTypeId. The reply data is a String.
     */
    public void submitErrorReport(Context context, final String tag, int questionId, String remark, String errorTypeId, final ResultCallBackC resultCallBack) {
        new ApiLoader().submitErrorReport(questionId, remark, errorTypeId)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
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
     * collectQuestion and cancelCollectQuestion take the same questionId and both reply with
     * BasicResponseC<String>. They differ only in the ApiLoader method they call.
     */
    public void collectQuestion(Context context, final String tag, int questionId, final ResultCallBackC resultCallBack) {
        new ApiLoader().collectQuestion(questionId)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    public void cancelCollectQuestion(Context context, final String tag, int questionId, final ResultCallBackC resultCallBack) {
        new ApiLoader().cancelCollectQuestion(questionId)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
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
     * Loads a single question by id. Unlike findQuestions, the reply data is one QuestionInfo, not
     * a QuestionPaperInfo.
     */
    public void findOneQuestion(Context context, final String tag, int questionId, final ResultCallBackC resultCallBack) {
        new ApiLoader().findOneQuestion(questionId)
                .subscribe(new DefaultObserver<BasicResponseC<QuestionInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<QuestionInfo> t) {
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
     * Sends note text for one question id. The reply data is a String.
     */
    public void submitNote(Context context, final String tag, int questionId, String content, final ResultCallBackC resultCallBack) {
        new ApiLoader().submitNote(questionId, content)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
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
     * findQuestionModules, findMyNote, findMyCollect, findMyMistaken and findModulesTree take no
     * request arguments. All five type their reply as a List of QuestionModulesTreeInfo, so the
     * callback alone cannot tell them apart; only the tag does.
     */
    public void findQuestionModules(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findQuestionModules()
                .subscribe(new DefaultObserver<BasicResponseC<List<QuestionModulesTreeInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<QuestionModulesTreeInfo>> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    public void findMyNote(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findMyNote()
                .subscribe(new DefaultObserver<BasicResponseC<List<QuestionModulesTreeInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<QuestionModulesTreeInfo>> t) {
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
     * Same signature and reply type as findMyNote. Only the ApiLoader call differs.
     */
    public void findMyCollect(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findMyCollect()
                .subscribe(new DefaultObserver<BasicResponseC<List<QuestionModulesTreeInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<QuestionModulesTreeInfo>> t) {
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
     * Like the note and collect lists, the reply type is a List of QuestionModulesTreeInfo rather
     * than an entity of its own.
     */
    public void findMyMistaken(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findMyMistaken()
                .subscribe(new DefaultObserver<BasicResponseC<List<QuestionModulesTreeInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<QuestionModulesTreeInfo>> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    public void findModulesTree(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findModulesTree()
                .subscribe(new DefaultObserver<BasicResponseC<List<QuestionModulesTreeInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<QuestionModulesTreeInfo>> t) {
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
     * Sends no request arguments, while findCompleteExerciseV1 below adds an int status. Both
     * reply with a List of CompleteExerciseInfo.
     */
    public void findCompleteExercise(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findCompleteExercise()
                .subscribe(new DefaultObserver<BasicResponseC<List<CompleteExerciseInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<CompleteExerciseInfo>> t) {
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
     * Note the parameter order here: status comes between context and tag. In most methods of this
     * class, tag follows context directly.
     */
    public void findCompleteExerciseV1(Context context,int status, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findCompleteExerciseV1(status)
                .subscribe(new DefaultObserver<BasicResponseC<List<CompleteExerciseInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<CompleteExerciseInfo>> t) {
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
     * Paged query: status, currentPage and pageSize go straight to ApiLoader in that order. The
     * reply is a plain List of AnswerRecordInfo, with no BaseLayPage wrapper like the one the
     * withdrawal record query uses.
     */
    public void findAnswerRecord(Context context, final String tag, int status, int currentPage, int pageSize, final ResultCallBackC resultCallBack) {
        new ApiLoader().findAnswerRecord(status, currentPage, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<List<AnswerRecordInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AnswerRecordInfo>> t) {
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
     * Replies with a single ExerciseStatInfo rather than a list.
     */
    public void findExerciseStat(Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findExerciseStat()
                .subscribe(new DefaultObserver<BasicResponseC<ExerciseStatInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<ExerciseStatInfo> t) {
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
     * The ids string comes first, before context. deletedIds is forwarded as one String, exactly
     * as the caller formatted it. The reply data is a String.
     */
    public void findDeleteMyErrors(String deletedIds, Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findDeleteMyErrors(deletedIds)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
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
     * Like findDeleteMyErrors, the id comes first and is a String. The reply data is a String.
     */
    public void findDeleteNote(String noteId, Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().findDeleteNote(noteId)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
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
     * Looks up by subjectId and replies with one StudyCircleInfo.
     */
    public void findStudyCircleDetail(Context context, final String tag, int subjectId, final ResultCallBackC resultCallBack) {
        new ApiLoader().findStudyCircleDetail(subjectId)
                .subscribe(new DefaultObserver<BasicResponseC<StudyCircleInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<StudyCircleInfo> t) {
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
     * subjectId comes first in the parameter list, ahead of context. The reply data type is
     * AichatResult.
     */
    public void checkExpired(int subjectId, Context context, final String tag, final ResultCallBackC resultCallBack) {
        new ApiLoader().checkExpired(subjectId)
                .subscribe(new DefaultObserver<BasicResponseC<AichatResult>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<AichatResult> t) {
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
     * current, subjectId and isAsc are forwarded in that order, and the reply is a List of
     * AnswerRecordInfo. monthRecord and specialRecord share one signature and one reply type, so
     * swapping one call for the other compiles without complaint.
     */
    public void monthRecord(Context context, final String tag, final int current, int subjectId, int isAsc, final ResultCallBackC resultCallBack) {
        new ApiLoader().monthRecord(current,subjectId,isAsc)
                .subscribe(new DefaultObserver<BasicResponseC<List<AnswerRecordInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AnswerRecordInfo>> t) {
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
     * Same arguments and reply type as monthRecord. isAsc is an int passed through unchanged, not
     * a boolean.
     */
    public void specialRecord(Context context, final String tag, final int current,int subjectId,int isAsc, final ResultCallBackC resultCallBack) {
        new ApiLoader().specialRecord(current, subjectId,isAsc)
                .subscribe(new DefaultObserver<BasicResponseC<List<AnswerRecordInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AnswerRecordInfo>> t) {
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
