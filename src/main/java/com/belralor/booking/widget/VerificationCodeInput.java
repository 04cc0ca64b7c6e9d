package com.belralor.booking.widget;

import androidx.annotation.ColorRes;

/**
 * Contract for a verification-code input. The colour setters take colour resource ids, not colour
 * ints. onCodeChanged reports edits, and onCodeCompleted reports a finished code.
 */
public interface VerificationCodeInput {

    /**
     * 设置输入位数
     */
    void setFigures(int figures);

    /**
     * 设置验证码间隔
     */
    void setVerCodeMargin(int margin);

    /**
     * 设置条目底部颜色
     */
    void setBottomSelectedColor(@ColorRes int colorResAtSelected);

    /**
     * 设置条目默认底部颜色
     */
    void setBottomNormalColor(@ColorRes int colorResAtNormal);

    /**
     * 设置条目底部线高度
     */
    void setBottomLineHeight(int lineHeight);


    /**
     * 设置输入完成监听
     *
     * @param listener 输入完成监听
     */
    void setOnVerificationCodeChangedListener(VerificationCodeChangeListener listener);

    /**
     * 监听验证码输入完成
     */
    interface VerificationCodeChangeListener {

        /**
         * 当验证码改变时 回调该方法
         *
         * @param verCode 当前验证码
         * @param index   当前修改位置
         * @param count   数量
         */
        void onCodeChanged(CharSequence verCode, int index, int count, int start);

        /**
         * 验证码输入完成 回调该方法
         *
         * @param verCode 输入完成的验证码
         */
        void onCodeCompleted(CharSequence verCode);
    }
}
