/*
 * Builds the payment-method rows for a picker as fresh lists of PayWayInfo. Each row carries a
 * display name, an icon resource set through setImagePaht, a checked flag and an integer pay type.
 * Two builders branch on RomUtil.isHonor() and then RomUtil.isEmui(): on those devices they give a
 * single wallet row, and otherwise they give two rows. The third builder always gives the two-row
 * list. Every call creates new objects, so callers may change the checked flags without affecting
 * later calls.
 */
package com.bradevik.banyuetan.utils;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PayWayInfo;

import java.util.ArrayList;
import java.util.List;

public class PayWayUtils {

    /**
     * On the first two branches the single row is preselected. On the fallback branch only the
     * first of the two rows is checked. Either way, exactly one row starts checked.
     */
    public static List<PayWayInfo> getPayWayInfos() {
        List<PayWayInfo> infos = new ArrayList<>();
        // isHonor is tested before isEmui, so a device for which both return true gets only the
        // first row.
        if (RomUtil.isHonor()) {
            PayWayInfo infoHonerPay = new PayWayInfo();
            infoHonerPay.setName("荣耀钱包安全支付");
            infoHonerPay.setImagePaht(R.mipmap.honor_pay);
            infoHonerPay.setCheck(true);
            infoHonerPay.setPayType(6);
            infos.add(infoHonerPay);
        } else if(RomUtil.isEmui()) {
            PayWayInfo infoHuawei = new PayWayInfo();
            infoHuawei.setName("华为钱包安全支付");
            infoHuawei.setImagePaht(R.mipmap.icon_hwqb);
            infoHuawei.setCheck(true);
            infoHuawei.setPayType(4);
            infos.add(infoHuawei);
        } else {
            PayWayInfo infoBankCard = new PayWayInfo();
            infoBankCard.setName("支付宝");
            infoBankCard.setImagePaht(R.mipmap.icon_alipay);
            infoBankCard.setCheck(true);
            infoBankCard.setPayType(2);
            infos.add(infoBankCard);

            PayWayInfo infoReserve = new PayWayInfo();
            infoReserve.setName("微信");
            infoReserve.setImagePaht(R.mipmap.icon_wx_pay);
            infoReserve.setCheck(false);
            infoReserve.setPayType(1);
            infos.add(infoReserve);
        }

        return infos;
    }

    /**
     * Uses the same branching and rows as getPayWayInfos, but every row starts unchecked, leaving
     * the choice to the user.
     */
    public static List<PayWayInfo> getPayWayNullChecked() {
        List<PayWayInfo> infos = new ArrayList<>();
        if (RomUtil.isHonor()) {
            PayWayInfo infoHonerPay = new PayWayInfo();
            infoHonerPay.setName("荣耀钱包安全支付");
            infoHonerPay.setImagePaht(R.mipmap.honor_pay);
            infoHonerPay.setCheck(false);
            infoHonerPay.setPayType(6);
            infos.add(infoHonerPay);
        } else if(RomUtil.isEmui()) {
            PayWayInfo infoHuawei = new PayWayInfo();
            infoHuawei.setName("华为钱包安全支付");
            infoHuawei.setImagePaht(R.mipmap.icon_hwqb);
            infoHuawei.setCheck(false);
            infoHuawei.setPayType(4);
            infos.add(infoHuawei);
        } else {
            PayWayInfo infoBankCard = new PayWayInfo();
            infoBankCard.setName("支付宝");
            infoBankCard.setImagePaht(R.mipmap.icon_alipay);
            infoBankCard.setCheck(false);
            infoBankCard.setPayType(2);
            infos.add(infoBankCard);

            PayWayInfo infoReserve = new PayWayInfo();
            infoReserve.setName("微信");
            infoReserve.setImagePaht(R.mipmap.icon_wx_pay);
            infoReserve.setCheck(false);
            infoReserve.setPayType(1);
            infos.add(infoReserve);
        }

        return infos;
    }

    /**
     * Ignores the ROM checks and always returns the two fallback rows, with the first one checked.
     */
    public static List<PayWayInfo> getPayWay() {
        List<PayWayInfo> infos = new ArrayList<>();
        PayWayInfo infoBankCard = new PayWayInfo();
        infoBankCard.setName("支付宝");
        infoBankCard.setImagePaht(R.mipmap.icon_alipay);
        infoBankCard.setCheck(true);
        infoBankCard.setPayType(2);
        infos.add(infoBankCard);

        PayWayInfo infoReserve = new PayWayInfo();
        infoReserve.setName("微信");
        infoReserve.setImagePaht(R.mipmap.icon_wx_pay);
        infoReserve.setCheck(false);
        infoReserve.setPayType(1);
        infos.add(infoReserve);

        return infos;
    }
}
