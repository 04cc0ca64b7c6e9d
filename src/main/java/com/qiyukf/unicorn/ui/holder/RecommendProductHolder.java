/*
 * Shows a horizontally scrolling row of recommended product cards for a bot message. A
 * change-batch card is added at the end when there are at least five products and a change-batch
 * action exists. Tapping a card either passes the product URL to the configured
 * onMessageItemClickListener or, for block products, builds a hidden custom message from the
 * product's block JSON and sends it through the adapter proxy. Scroll is reset to the start only
 * once per attachment, tracked by a flag on it, so rebinding the same message keeps the user's
 * scroll position.
 */
package com.qiyukf.unicorn.ui.holder;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.protocol.attach.bot.template.RecommendProductAttachment;
import com.qiyukf.unicorn.protocol.attach.model.RecommendProduct;
import com.qiyukf.unicorn.session.SessionExtension;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.ToastUtils;

@Instrumented
public class RecommendProductHolder extends BaseMessageHolder {
    public LinearLayout productContainer;
    public HorizontalScrollView scrollView;
    /**
     * Reassigned on each bind; the change-batch listener reads this field when clicked, so it uses
     * the most recently bound attachment.
     */
    public RecommendProductAttachment attachment;

    /**
     * Looks up a card's four views and fills them from a RecommendProduct; one is created per card
     * and not kept.
     */
    public final class ProductItemHolder {
        public ImageView image;

        public TextView titleView;

        public TextView attr1View;

        public TextView attr2View;

        public ProductItemHolder(View view) {
            image = (ImageView) view.findViewById(R.id.ysf_iv_item_recommend_img);
            titleView = (TextView) view.findViewById(R.id.ysf_tv_item_recommend_title);
            attr1View = (TextView) view.findViewById(R.id.ysf_tv_item_recommend_attr1);
            attr2View = (TextView) view.findViewById(R.id.ysf_tv_item_recommend_attr2);
        }

        public final void bind(final RecommendProduct product) {
            // The image is requested at 158dp square, the same width later given to the
            // change-batch card.
            ImageLoader.loadImage(product.getPictureUrl(), this.image, ScreenUtils.dpToPx(158),
                ScreenUtils.dpToPx(158));
            this.titleView.setText(product.getTitle());
            this.attr1View.setText(product.getAttr1());
            this.attr2View.setText(product.getAttr2());
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_view_holder_recommend_product;
    }

    @Override
    public void inflateContentView() {
        productContainer = (LinearLayout) findView(R.id.ysf_ll_recommend_parent);
        scrollView = (HorizontalScrollView) findViewById(R.id.ysf_hsl_recommend);
    }

    @Override
    public final boolean shouldHideBubble() {
        return false;
    }

    @Override
    public final void bindData() {
        productContainer.removeAllViews();

        attachment = (RecommendProductAttachment) message.getAttachment();
        // setScrollX needs API 14. Below that, both the reset and the flag are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !attachment.isScrollReset()) {
            scrollView.setScrollX(0);
            attachment.setScrollReset();
        }
        for (final RecommendProduct product : attachment.getProducts()) {
            View view = LayoutInflater.from(context).inflate(
                R.layout.ysf_item_recommend_product, productContainer, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Action types other than url and block do nothing on tap.
                    if ("url".equals(product.getActionType())) {
                        Unicorn2.getOptions().onMessageItemClickListener.onURLClicked(context, product.getUrl());
                    } else if ("block".equals(product.getActionType())) {
                        if (!isMessageValid()) {
                            ToastUtils.showShortToast(R.string.ysf_robot_msg_invalid);
                            return;
                        }
                        // The block JSON supplies the target, params and template id, which are
                        // copied into a SessionExtension on the outgoing attachment, and the
                        // attachment is marked invisible.
                        CustomAttachment sendAttachment = new CustomAttachment();
                        sendAttachment.fromJson(product.getBlockJson());
                        sendAttachment.setVisible(false);

                        SessionExtension sessionExt = new SessionExtension();
                        sessionExt.setTarget(sendAttachment.getTarget());
                        sessionExt.setParams(sendAttachment.getParams());
                        sessionExt.setTemplateId(sendAttachment.getTemplateId());
                        sendAttachment.setSessionExtension(sessionExt);

                        // Sent in the recommending message's own session, with session type Ysf.
                        IMMessage robotMessage = MessageBuilder
                            .createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf,
                                sendAttachment);
                        getAdapter().getProxy().sendMessage(robotMessage);
                    }
                }
            });
            new ProductItemHolder(view).bind(product);
            productContainer.addView(view);
        }

        // Example: 5 products with a change batch give 6 cards, while 4 products never get the
        // change card.
        if (attachment.getProducts().size() >= 5 && attachment.getChangeBatch() != null) {
            View view = LayoutInflater.from(context).inflate(
                R.layout.ysf_item_recommend_change, productContainer, false);
            productContainer.addView(view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The fixed 158dp by 245dp size is set after addView and applied again through
            // setLayoutParams.
            params.width = ScreenUtils.dpToPx(158);
            params.height = ScreenUtils.dpToPx(245);
            view.setLayoutParams(params);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isMessageValid()) {
                        ToastUtils.showShortToast(R.string.ysf_robot_msg_invalid);
                        return;
                    }
                    // Passes the target and params of the change batch, with the localized
                    // change-batch string as the request's text.
                    sendBlockRequest(attachment.getChangeBatch().getTarget(), attachment.getChangeBatch().getParams(),
                        context.getString(R.string.ysf_change_batch));
                }
            });
        }
    }

    @Override
    public boolean showAvatar() {
        return false;
    }
}
