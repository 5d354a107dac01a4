/*
 * Builds OrderFormInfo objects for a course, a cart of goods, a paper book or an e-book. The
 * buyer's id and name come from the current user in UserManager, and the platform code comes from
 * setPlatform. Every item is added with quantity 1 and tagged with the caller's source id and
 * source type. The calc methods then total a goods list: the original price, the real price, or a
 * discount made up of each activity's discountquota once the activity's matching items exceed its
 * usequota. Only createCartOrderForm copies activities onto items, so only cart orders can earn
 * discounts in calcPrice and calcFavorable.
 */
package com.bradevik.banyuetan.utils;

import com.bradevik.banyuetan.entity.Act;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderUtils {

    /**
     * 创建课程购买订单信息
     */
    public static OrderFormInfo createCourseOrderForm(CourseInfo course, int actualSourceId, int sourceType) {
        // The user info is dereferenced without a check, so a current user must be set before any
        // create method is called.
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        OrderFormInfo orderForm = new OrderFormInfo();
        //是否需要邮寄
        orderForm.setDeliver(course.getIsdeliver());
        //邮寄费用
        orderForm.setDeliverfee(course.getFreight());
        //下单人id
        orderForm.setPeopleid(userInfo.getUserId());
        //下单人姓名
        orderForm.setPeoplename(userInfo.getName());
        //下单平台
        setPlatform(orderForm);
        //订单来源
        orderForm.setSourceType(sourceType);
        //订单中商品信息
        List<OrderFormInfo.GoodsBean> goodsBeanList = new ArrayList<>();
        // The course order always holds exactly one item. Unlike the book forms, it copies the
        // invite-code rebate fields. It does not copy activities, so this item gets no discount in
        // the calc methods.
        OrderFormInfo.GoodsBean goodsBean = new OrderFormInfo.GoodsBean();
        //商品id
        goodsBean.setGoodsid(course.getId());
        //商品类型
        goodsBean.setGoodstype(course.getGoodstype());
        //商品图片
        goodsBean.setImgurl(course.getImgurl());
        //商品名称
        goodsBean.setName(course.getName());
        //购买商品数量
        goodsBean.setNum(1);
        //商品价格
        goodsBean.setPrice(course.getPrice());
        //商品所属类型的源id
        goodsBean.setSourceid(actualSourceId);
        //大标题
        goodsBean.setTitle(course.getTitle());
        //商品是否虚拟商品
        goodsBean.setVirtually(course.getVirtually());
        //商品是否可以使用积分兑换
        goodsBean.setIspointsredemption(course.getIspointsredemption());
        //商品是否参与邀请码返利
        goodsBean.setInvitecodeflag(course.getInvitecodeflag());
        //商品邀请码返利金额
        goodsBean.setInvitecoderebate(course.getInvitecoderebate());
        //实际邀请码返利金额
        goodsBean.setInvitecoderebateprice(course.getInvitecoderebateprice());
        goodsBeanList.add(goodsBean);
        orderForm.setGoods(goodsBeanList);
        return orderForm;
    }

    /**
     * 创建商品购买订单信息
     */
    public static OrderFormInfo createCartOrderForm(List<GoodsInfo> goodsList, int actualSourceId, int sourceType) {
        OrderFormInfo orderForm = new OrderFormInfo();
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        // Delivery is taken from the last item with a non-zero isdeliver. The fee is the highest
        // single freight, not the sum: freights 5, 12 and 8 give 12. An empty list leaves both at
        // 0 and produces an order with no goods.
        int deliver = 0;
        double deliverfree = 0;
        for (GoodsInfo courseInfo : goodsList) {
            if (courseInfo.getIsdeliver() != 0) {
                deliver = courseInfo.getIsdeliver();
            }
            if (courseInfo.getFreight() > deliverfree) {
                deliverfree = courseInfo.getFreight();
            }
        }
        //是否需要邮寄
        orderForm.setDeliver(deliver);
        //邮寄费用（找商品邮费最贵的商品作邮费）
        orderForm.setDeliverfee(deliverfree);
        //下单人id
        orderForm.setPeopleid(userInfo.getUserId());
        //下单人姓名
        orderForm.setPeoplename(userInfo.getName());
        //下单平台
        setPlatform(orderForm);
        //订单来源
        orderForm.setSourceType(sourceType);

        List<OrderFormInfo.GoodsBean> goodsBeanList = new ArrayList<>();
        // One bean is built per GoodsInfo, each with num 1 and the same actualSourceId. Duplicate
        // entries in the list therefore become separate beans rather than a larger quantity.
        for (GoodsInfo courseInfo : goodsList) {
            OrderFormInfo.GoodsBean goodsBean = new OrderFormInfo.GoodsBean();
            //商品id
            goodsBean.setGoodsid(courseInfo.getId());
            //商品类型
            goodsBean.setGoodstype(courseInfo.getGoodstype());
            //商品图片
            goodsBean.setImgurl(courseInfo.getImgurl());
            //商品名称
            goodsBean.setName(courseInfo.getName());
            //购买商品数量
            goodsBean.setNum(1);
            //商品价格
            goodsBean.setPrice(courseInfo.getPrice());
            //商品所属类型的源id
            goodsBean.setSourceid(actualSourceId);
            //大标题
            goodsBean.setTitle(courseInfo.getTitle());
            //商品是否虚拟商品
            goodsBean.setVirtually(courseInfo.getVirtually());
            //商品是否可以使用积分兑换
            goodsBean.setIspointsredemption(courseInfo.getIspointsredemption());
            //商品是否参与邀请码返利
            goodsBean.setInvitecodeflag(courseInfo.getInvitecodeflag());
            //商品邀请码返利金额
            goodsBean.setInvitecoderebate(courseInfo.getInvitecoderebate());
            //实际邀请码返利金额
            goodsBean.setInvitecoderebateprice(courseInfo.getInvitecoderebateprice());
            //商品优惠活动
            goodsBean.setActivitys(courseInfo.getActivitys());
            goodsBeanList.add(goodsBean);
        }
        orderForm.setGoods(goodsBeanList);
        return orderForm;
    }

    /**
     * 创建纸质书购买订单信息
     */
    public static OrderFormInfo createBookOrderForm(BookInfo bookInfo, int actualSourceId, int sourceType) {
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        OrderFormInfo orderForm = new OrderFormInfo();
        //是否需要邮寄
        orderForm.setDeliver(bookInfo.getIsdeliver());
        //邮寄费用
        orderForm.setDeliverfee(bookInfo.getFreight());
        //下单人id
        orderForm.setPeopleid(userInfo.getUserId());
        //下单人姓名
        orderForm.setPeoplename(userInfo.getName());
        //下单平台
        setPlatform(orderForm);
        //订单来源
        orderForm.setSourceType(sourceType);
        //订单中商品信息
        List<OrderFormInfo.GoodsBean> goodsBeanList = new ArrayList<>();
        // Book items set neither the invite-code fields nor activities, so those keep whatever
        // defaults GoodsBean gives them.
        OrderFormInfo.GoodsBean goodsBean = new OrderFormInfo.GoodsBean();
        //商品id
        goodsBean.setGoodsid(bookInfo.getId());
        //商品类型
        goodsBean.setGoodstype(bookInfo.getGoodstype());
        //商品图片
        goodsBean.setImgurl(bookInfo.getImgurl());
        //商品名称
        goodsBean.setName(bookInfo.getName());
        //购买商品数量
        goodsBean.setNum(1);
        //商品价格
        goodsBean.setPrice(bookInfo.getPrice());
        //商品所属类型的源id
        goodsBean.setSourceid(actualSourceId);
        //大标题
        goodsBean.setTitle(bookInfo.getTitle());
        //商品是否虚拟商品
        goodsBean.setVirtually(bookInfo.getVirtually());
        //商品是否可以使用积分兑换
        goodsBean.setIspointsredemption(bookInfo.getIspointsredemption());
        goodsBeanList.add(goodsBean);
        orderForm.setGoods(goodsBeanList);
        return orderForm;
    }


    /**
     * 创建电子书购买订单信息
     */
    public static OrderFormInfo createEBookOrderForm(EBookInfo eBookInfo, int actualSourceId, int sourceType) {
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        OrderFormInfo orderForm = new OrderFormInfo();
        //是否需要邮寄
        orderForm.setDeliver(eBookInfo.getIsdeliver());
        //邮寄费用
        orderForm.setDeliverfee(eBookInfo.getFreight());
        //下单人id
        orderForm.setPeopleid(userInfo.getUserId());
        //下单人姓名
        orderForm.setPeoplename(userInfo.getName());
        //下单平台
        setPlatform(orderForm);
        //订单来源
        orderForm.setSourceType(sourceType);
        //订单中商品信息
        List<OrderFormInfo.GoodsBean> goodsBeanList = new ArrayList<>();
        // Same single-item layout as the paper book order. Freight and delivery still come from
        // the e-book's own values.
        OrderFormInfo.GoodsBean goodsBean = new OrderFormInfo.GoodsBean();
        //商品id
        goodsBean.setGoodsid(eBookInfo.getId());
        //商品类型
        goodsBean.setGoodstype(eBookInfo.getGoodstype());
        //商品图片
        goodsBean.setImgurl(eBookInfo.getImgurl());
        //商品名称
        goodsBean.setName(eBookInfo.getName());
        //购买商品数量
        goodsBean.setNum(1);
        //商品价格
        goodsBean.setPrice(eBookInfo.getPrice());
        //商品所属类型的源id
        goodsBean.setSourceid(actualSourceId);
        //大标题
        goodsBean.setTitle(eBookInfo.getTitle());
        //商品是否虚拟商品
        goodsBean.setVirtually(eBookInfo.getVirtually());
        //商品是否可以使用积分兑换
        goodsBean.setIspointsredemption(eBookInfo.getIspointsredemption());
        goodsBeanList.add(goodsBean);
        orderForm.setGoods(goodsBeanList);
        return orderForm;
    }

    /**
     * 设置下单平台：荣耀 8，EMUI 5，其他 1
     */
    public static void setPlatform(OrderFormInfo info) {
        // Honor is tested before EMUI, so a device that matches both gets 8. Anything that matches
        // neither falls through to 1.
        if (RomUtil.isHonor()) {
            info.setPlatform(8);
            return;
        } else if (RomUtil.isEmui()) {
            info.setPlatform(5);
            return;
        }
        info.setPlatform(1);
    }

    //计算订单价格
    public static double calcPrice(List<OrderFormInfo.GoodsBean> mCartList) {
        //记录商品可以使用的优惠
        Map<Act, List<OrderFormInfo.GoodsBean>> mAvailable = new HashMap<>();
        double price = 0;
        // This pass sums every item's original price and groups items under each activity they
        // carry. Grouping relies on Act's equality as a HashMap key, so items share an entry only
        // when their Act objects are equal.
        for (OrderFormInfo.GoodsBean info : mCartList) {
            //以原价统计
            price = price + info.getPrice();
            int goodsId = info.getGoodsid();
            if (info.getActivitys() != null) {
                List<Act> acts = info.getActivitys();
                if (acts != null && acts.size() > 0) {
                    for (Act act : acts) {
                        List<OrderFormInfo.GoodsBean> goodslist = mAvailable.get(act);
                        if (goodslist == null) {
                            goodslist = new ArrayList<>();
                            // An entry is created even when the activity's goodsid does not match
                            // this item. Such an entry may stay empty, and then contributes a
                            // total of 0.
                            mAvailable.put(act, goodslist);
                        }
                        //判断这个活动是不是当前商品拥有
                        if (act.goodsid == goodsId) {
                            //并且活动是该商品的
                            goodslist.add(info);
                        }
                    }
                }
            }
        }

        double favorable = 0;
        Set<Act> keys = mAvailable.keySet();
        // Each activity adds its discount at most once, however far its total goes past the
        // threshold.
        for (Act act : keys) {
            List<OrderFormInfo.GoodsBean> goodslist = mAvailable.get(act);
            if (goodslist != null) {
                double totalPrice = 0;
                for (OrderFormInfo.GoodsBean info : goodslist) {
                    totalPrice = totalPrice + info.getPrice();
                }
                // The threshold is strict. With usequota 100 and discountquota 20, matched items
                // totalling 120 earn 20 off, while a total of exactly 100 earns nothing.
                if (totalPrice > act.usequota) {
                    favorable = favorable + act.discountquota;
                }
            }
        }
        // The result is the original total minus the summed discounts: items at 80 and 50 under
        // one activity with usequota 100 and discountquota 20 give 130 - 20 = 110.
        return price - favorable;
    }

    //计算订单优惠
    public static double calcFavorable(List<OrderFormInfo.GoodsBean> mCartList) {
        //记录商品可以使用的优惠
        Map<Act, List<OrderFormInfo.GoodsBean>> mAvailable = new HashMap<>();
        for (OrderFormInfo.GoodsBean info : mCartList) {
            info.getPrice();
            int goodsId = info.getGoodsid();
            // The grouping is identical to calcPrice, so for the same list calcPrice equals
            // calcOriginPrice minus this method's result.
            if (info.getActivitys() != null) {
                List<Act> acts = info.getActivitys();
                if (acts != null && acts.size() > 0) {
                    for (Act act : acts) {
                        List<OrderFormInfo.GoodsBean> goodslist = mAvailable.get(act);
                        if (goodslist == null) {
                            goodslist = new ArrayList<>();
                            mAvailable.put(act, goodslist);
                        }
                        //判断这个活动是不是当前商品拥有
                        if (act.goodsid == goodsId) {
                            //并且活动是该商品的
                            goodslist.add(info);
                        }
                    }
                }
            }
        }

        double favorable = 0;
        //按照活动来统计
        Set<Act> keys = mAvailable.keySet();
        for (Act act : keys) {
            List<OrderFormInfo.GoodsBean> goodslist = mAvailable.get(act);
            if (goodslist != null) {
                double totalPrice = 0;
                for (OrderFormInfo.GoodsBean info : goodslist) {
                    totalPrice = totalPrice + info.getPrice();
                }
                if (totalPrice > act.usequota) {
                    favorable = favorable + act.discountquota;
                }
            }
        }
        // Only the summed discount is returned, with no prices subtracted.
        return favorable;
    }

    /**
     * 计算订单总金额
     */
    public static double calcOriginPrice(List<OrderFormInfo.GoodsBean> goodsBeans) {
        double price = 0;
        // Each bean's price is added once. num is not read, so quantity never multiplies the
        // total.
        for (OrderFormInfo.GoodsBean bean : goodsBeans) {
            price += bean.getPrice();
        }
        return price;
    }

    /**
     * 计算订单实付金额
     */
    public static double calcRealPrice(List<OrderFormInfo.GoodsBean> goodsBeans) {
        double price = 0;
        for (OrderFormInfo.GoodsBean bean : goodsBeans) {
            // Sums realprice rather than price, and applies no activity discount on top.
            price += bean.getRealprice();
        }
        return price;
    }

}
