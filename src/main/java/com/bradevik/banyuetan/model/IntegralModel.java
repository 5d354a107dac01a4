/*
 * Wraps the points-mall requests. Each public method starts one request through a new ApiLoader,
 * subscribes a DefaultObserver built with true, and hands the outcome to the ResultCallBackC it
 * was given. On success the response is stamped with a tag and passed to onSuccess. On failure the
 * Throwable and the same tag go to onFail, so one callback object can tell which of several
 * requests finished. Most methods take the tag and Context from the caller. findExchangeList,
 * goodsDetail, getGoodsExchangeDetail and goodsLogisticsInfo use a fixed tag equal to their own
 * name, and three of those read the context field instead of a parameter.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DeliverDetail;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.PointsExchangeVoInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class IntegralModel {
	
	/**
	 * Context read by findExchangeList, getGoodsExchangeDetail and goodsLogisticsInfo. It is set
	 * only by the one-argument constructor and stays null with the no-argument one.
	 */
	private Context context;
	
	
	public IntegralModel(Context context){
		this.context=context;
	}


	/**
	 * Leaves context null, so the three methods that read the field pass null to DefaultObserver.
	 * The other methods take a Context argument and are not affected.
	 */
	public IntegralModel() {

	}

	/**
	 * 获取积分商城列表
	 *
	 * @param context   上下文
	 * @param tag       标识符
	 * @param pageIndex 页码
	 */
	public void getExchangeIntegralList(Context context, final String tag, int pageIndex, final ResultCallBackC resultCallBack) {
		// The request starts at subscribe and this method returns at once; the result arrives
		// later through resultCallBack. pageIndex is forwarded unchanged, with no range check
		// here.
		new ApiLoader().getExchangeIntegralList(pageIndex).subscribe(
			new DefaultObserver<BasicResponseC<List<IntegralCommodityInfo>>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<List<IntegralCommodityInfo>> response) {
					// The tag is set before the callback so the receiver can branch on it; without
					// it, responses from different calls sharing one callback could not be told
					// apart.
					response.setTag(tag);
					resultCallBack.onSuccess(response);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, tag);
				}
			});
	}

	/**
	 * 积分兑换
	 *
	 * @param context              上下文
	 * @param tag                  标识符
	 * @param pointsExchangeVoInfo 积分兑换实体类
	 */
	public void getIntegralExchange(Context context, final String tag, PointsExchangeVoInfo pointsExchangeVoInfo, final ResultCallBackC resultCallBack) {
		// pointsExchangeVoInfo is passed to ApiLoader as it is, with no null check in this method.
		new ApiLoader().getIntegralExchange(pointsExchangeVoInfo).subscribe(
			new DefaultObserver<BasicResponseC<IntegralExchangeInfo>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<IntegralExchangeInfo> response) {
					response.setTag(tag);
					resultCallBack.onSuccess(response);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, tag);
				}
			});
	}

	/**
	 * 获取积分流水记录
	 *
	 * @param context              上下文
	 * @param tag                  标识符
	 * @param beginTime            开始时间
	 * @param deadlineTime         结束时间
	 */
	public void findPointsHistory(Context context, final String tag, String beginTime, String deadlineTime, final ResultCallBackC resultCallBack) {
		// beginTime and deadlineTime are forwarded as plain strings; nothing here parses them or
		// checks that the begin time comes before the deadline.
		new ApiLoader().findPointsHistory(beginTime, deadlineTime).subscribe(
			new DefaultObserver<BasicResponseC<List<PointsHistoryInfo>>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<List<PointsHistoryInfo>> response) {
					response.setTag(tag);
					resultCallBack.onSuccess(response);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, tag);
				}
			});
	}

	/**
	 * 获取兑换记录
	 *
	 * @param orderCode      订单号
	 * @param logisticsCode  物流单号
	 * @param resultCallBack
	 */
	public void findExchangeList(String orderCode, String logisticsCode, final ResultCallBackC resultCallBack) {
		// Uses the context field and the fixed tag "findExchangeList" for both outcomes, so the
		// caller must compare against that literal rather than a tag of its own.
		new ApiLoader().findExchangeList(orderCode, logisticsCode).subscribe(
			new DefaultObserver<BasicResponseC<BaseLayPage<List<PointsExchangeVoInfo>,Object>>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<BaseLayPage<List<PointsExchangeVoInfo>,Object>> response) {
					response.setTag("findExchangeList");
					resultCallBack.onSuccess(response);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, "findExchangeList");
				}
			});
	}

	/**
	 * 我的积分余额
	 *
	 * @param context
	 * @param tag
	 * @param resultCallBack
	 */
	public void findMyIntegral(Context context, final String tag, final ResultCallBackC resultCallBack) {
		// The result is the balance as a boxed Integer inside BasicResponseC, tagged like the
		// other calls.
		new ApiLoader().findMyIntegral().subscribe(
			new DefaultObserver<BasicResponseC<Integer>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<Integer> response) {
					response.setTag(tag);
					resultCallBack.onSuccess(response);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, tag);
				}
			});
	}
	
	
	public void getAdvertAndPoints(final Context context, final String tag ,final ResultCallBackC resultCallBack) {
		new ApiLoader().getAdvertAndPoints().subscribe(
				new DefaultObserver<BasicResponseC<PointsMyAndAd>>(context, true) {
					@Override
					public void onSuccess(BasicResponseC<PointsMyAndAd> responseInfo) {
						responseInfo.setTag(tag);
						resultCallBack.onSuccess(responseInfo);
					}

					@Override
					public void onFail(Throwable e) {
						resultCallBack.onFail(e, tag);
					}
				});
	}


	public void getGoods(final Context context, final String tag, int goodsTypeId, int pageIndex, final ResultCallBackC resultCallBack) {

		new ApiLoader().getGoods(goodsTypeId,pageIndex).subscribe(new DefaultObserver<BasicResponseC<GoosResult>>(context, true) {
			@Override
			public void onSuccess(BasicResponseC<GoosResult> responseInfo) {
				responseInfo.setTag(tag);
				resultCallBack.onSuccess(responseInfo);
			}

			@Override
			public void onFail(Throwable e) {
				resultCallBack.onFail(e, tag);
			}
		});
	}
	
	
	public void isExistsByCode(final Context context, final String tag, String code, final ResultCallBackC resultCallBack) {
		// Calls ApiLoader.isexistsByCode, whose spelling differs from this method's name; code is
		// passed unchanged.
		new ApiLoader().isexistsByCode(code).subscribe(new DefaultObserver<BasicResponseC<InvitecodeInfo>>(context, true) {
			@Override
			public void onSuccess(BasicResponseC<InvitecodeInfo> responseInfo) {
				responseInfo.setTag(tag);
				resultCallBack.onSuccess(responseInfo);
			}

			@Override
			public void onFail(Throwable e) {
				resultCallBack.onFail(e, tag);
			}
		});
	}
	
	
	 /**
     * 查询商品详情
     *
     * @param context        上下文
     * @param goodsId        商品id
     * @param resultCallBack
     */
    public void goodsDetail(Context context, String goodsId, final ResultCallBackC resultCallBack) {
        // Takes a Context argument but no tag; the fixed tag "goodsDetail" marks both success and
        // failure.
        new ApiLoader().goodsDetail(goodsId).subscribe(
                new DefaultObserver<BasicResponseC<IntegralCommodityInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<IntegralCommodityInfo> response) {
                        response.setTag("goodsDetail");
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, "goodsDetail");
                    }
                });
    }
    
    
    public void getGoodsExchangeDetail(String id, final ResultCallBackC resultCallBack) {
        // Returns the same IntegralCommodityInfo type as goodsDetail but from
        // ApiLoader.getGoodsExchangeDetail, tagged "getGoodsExchangeDetail" so the two can share
        // one callback. It reads the context field.
        new ApiLoader().getGoodsExchangeDetail(id).subscribe(
                new DefaultObserver<BasicResponseC<IntegralCommodityInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<IntegralCommodityInfo> response) {
                        response.setTag("getGoodsExchangeDetail");
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, "getGoodsExchangeDetail");
                    }
                });
    }

    public void goodsLogisticsInfo(String orderId, final ResultCallBackC resultCallBack) {
        // Reads the context field like findExchangeList; orderId is passed unchanged and the
        // DeliverDetail result is tagged "goodsLogisticsInfo".
        new ApiLoader().goodsLogisticsInfo(orderId).subscribe(
                new DefaultObserver<BasicResponseC<DeliverDetail>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<DeliverDetail> response) {
                        response.setTag("goodsLogisticsInfo");
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, "goodsLogisticsInfo");
                    }
                });
    }
}
