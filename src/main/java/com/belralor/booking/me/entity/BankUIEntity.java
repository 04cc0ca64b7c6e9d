/*
 * Describes how a bank card is drawn: each instance pairs a bank code with a display name, a
 * watermark image URL and the two ends of a background gradient. getDefaultBankList supplies a
 * built-in table of these entries, getBankUI picks the entry whose code matches a card, and
 * getBackground turns that entry's colors into a rounded gradient Drawable. getBackground reads
 * the application context from the static DiDaApplicationContext.context, so that field must be
 * set before it runs.
 */
package com.belralor.booking.me.entity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankUIEntity implements Serializable {
    private String bank_cid;        //银行卡银行编码
    private String bank_name;       //银行卡银行名称
    private String bank_water_mark_img;     //银行卡银行背景水印
    private String bank_bg_color_start;     //银行卡银行背景色,起始色
    private String bank_bg_color_end;   //银行卡银行背景色,终止色

    public BankUIEntity(String bank_cid, String bank_name, String bank_water_mark_img, String bank_bg_color_start, String bank_bg_color_end) {
        this.bank_cid = bank_cid;
        this.bank_name = bank_name;
        this.bank_water_mark_img = bank_water_mark_img;
        this.bank_bg_color_start = bank_bg_color_start;
        this.bank_bg_color_end = bank_bg_color_end;
    }

    /**
     * Scans the list in order and returns the first entry whose code equals bankCid under
     * StringUtils.equalsText, so with duplicate codes the earlier entry wins. The entry side comes
     * from getBank_cid and is never null. Returns null when ListUtils.isEmpty reports the list
     * empty or when no code matches, so callers must handle a null result.
     */
    public static BankUIEntity getBankUI(String bankCid, List<BankUIEntity> bankUIEntities) {
        if (!ListUtils.isEmpty(bankUIEntities)) {
            for (int i = 0; i < bankUIEntities.size(); i++) {
                if (StringUtils.equalsText(bankUIEntities.get(i).getBank_cid(), bankCid)) {
                    return bankUIEntities.get(i);
                }
            }
        }
        return null;
    }

    //默认的银行卡背景颜色
    public static List<BankUIEntity> getDefaultBankList() {
        // Builds a new list on every call, so callers may change it freely. The 19 entries fall
        // into four groups, and each group shares one start/end color pair (3, 9, 6 and 1 banks,
        // in that order). Colors are #AARRGGBB strings as Color.parseColor reads them, all with
        // alpha FF, so fully opaque.
        List<BankUIEntity> list = new ArrayList<>();
        list.add(new BankUIEntity("abc", "中国农业银行", "https://static.example/pics/g/cw9zinlriv_bank_watermark_abc.png", "#FF05C181", "#FF10B18A"));
        list.add(new BankUIEntity("cmbc", "中国民生银行", "https://static.example/pics/g/zgzr9er1fwe_bank_watermark_cmbc.png", "#FF05C181", "#FF10B18A"));
        list.add(new BankUIEntity("psbc", "中国邮政储蓄银行", "https://static.example/pics/g/mzjhwtd0gv_bank_watermark_psbc.png", "#FF05C181", "#FF10B18A"));

        list.add(new BankUIEntity("bjb", "北京银行", "https://static.example/pics/g/l1i2asnw2qh_bank_watermark_bjb.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("boc", "中国银行", "https://static.example/pics/g/s2r3knaafkl_bank_watermark_boc.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("cmb", "招商银行", "https://static.example/pics/g/l0m2slyrb7_bank_watermark_cmb.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("gdb", "广东发展银行", "https://static.example/pics/g/vhnp2e4ohq_bank_watermark_gdb.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("gzcb", "广州银行", "https://static.example/pics/g/iyhen4pgyqr_bank_watermark_gzcb.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("hxb", "华夏银行", "https://static.example/pics/g/bovmpxpuydb_bank_watermark_hxb.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("icbc", "中国工商银行", "https://static.example/pics/g/55hxoi3dfh_bank_watermark_icbc.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("pab", "平安银行", "https://static.example/pics/g/jho29ovvew_bank_watermark_pab.png", "#FFFF6C43", "#FFFF4821"));
        list.add(new BankUIEntity("zxb", "中信银行", "https://static.example/pics/g/8sd5yelye4_bank_watermark_zxb.png", "#FFFF6C43", "#FFFF4821"));

        list.add(new BankUIEntity("ccb", "中国建设银行", "https://static.example/pics/g/2xic4tygd6_bank_watermark_ccb.png", "#FF5D9BF3", "#FF2D72E9"));
        list.add(new BankUIEntity("cib", "兴业银行", "https://static.example/pics/g/ecp5emm8eot_bank_watermark_cib.png", "#FF5D9BF3", "#FF2D72E9"));
        list.add(new BankUIEntity("jtb", "交通银行", "https://static.example/pics/g/1bcx5a9vuxk_bank_watermark_jtb.png", "#FF5D9BF3", "#FF2D72E9"));
        list.add(new BankUIEntity("spdb", "上海浦东发展银行", "https://static.example/pics/g/umvmppo0s17_bank_watermark_spdb.png", "#FF5D9BF3", "#FF2D72E9"));
        list.add(new BankUIEntity("xac", "西安银行", "https://static.example/pics/g/wv4kumuo84d_bank_watermark_xac.png", "#FF5D9BF3", "#FF2D72E9"));
        list.add(new BankUIEntity("bosc", "上海银行", "https://static.example/pics/g/t9h5fwzwmywatermark_bos.png", "#FF5D9BF3", "#FF2D72E9"));

        list.add(new BankUIEntity("bcm", "中国光大银行", "https://static.example/pics/g/wlagr1laqlk_bank_watermark_bcm.png", "#FFD755FB", "#FFAE10DF"));


        return list;
    }

    /**
     * 获取该选择银行背景色
     */
    public Drawable getBackground() {
        //背景色
        Drawable bgColor = DiDaApplicationContext.context.getResources().getDrawable(R.color.transparent);
        //背景色的圆角
        GradientDrawable shape = new GradientDrawable();
        // A rectangle whose 20dp corner radius is converted to whole pixels by
        // ScreenUtil.dpToPxInt, filled left to right from the start color to the end color.
        shape.setShape(GradientDrawable.RECTANGLE);
        // Both ends are parsed from the raw fields, not from the getters. Each must be a color
        // string Color.parseColor accepts; a value it cannot parse makes it throw
        // IllegalArgumentException, and then no Drawable is returned.
        shape.setColors(new int[]{
                Color.parseColor(bank_bg_color_start),
                Color.parseColor(bank_bg_color_end)});
        //从左到右的渐变
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        //加入圆角
        shape.setCornerRadius(ScreenUtil.dpToPxInt(DiDaApplicationContext.context, 20));

        //图层列表
        Drawable[] layers;
        // Layer 0 is drawn first, so the transparent drawable sits underneath and the rounded
        // gradient paints over it; both layers fill the LayerDrawable's bounds.
        layers = new Drawable[]{
                bgColor, shape
        };
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        return layerDrawable;
    }

    /**
     * Each getter maps a null field to "", so callers never get null, but getBackground bypasses
     * them and sees the stored values directly.
     */
    public String getBank_bg_color_end() {
        return bank_bg_color_end == null ? "" : bank_bg_color_end;
    }

    public String getBank_bg_color_start() {
        return bank_bg_color_start == null ? "" : bank_bg_color_start;
    }

    public String getBank_cid() {
        return bank_cid == null ? "" : bank_cid;
    }

    public String getBank_name() {
        return bank_name == null ? "" : bank_name;
    }

    public String getBank_water_mark_img() {
        return bank_water_mark_img == null ? "" : bank_water_mark_img;
    }

    /**
     * Setters store values unchecked; a color set here is only parsed later, when getBackground
     * runs.
     */
    public void setBank_bg_color_end(String bank_bg_color_end) {
        this.bank_bg_color_end = bank_bg_color_end;
    }

    public void setBank_bg_color_start(String bank_bg_color_start) {
        this.bank_bg_color_start = bank_bg_color_start;
    }

    public void setBank_cid(String bank_cid) {
        this.bank_cid = bank_cid;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_water_mark_img(String bank_water_mark_img) {
        this.bank_water_mark_img = bank_water_mark_img;
    }
}
