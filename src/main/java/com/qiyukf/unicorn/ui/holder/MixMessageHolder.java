/*
 * Renders a bot reply made of mixed items stacked vertically: images, buttons and rich or plain
 * text. bindData clears the container, then inflates one view per MixAttachment item in order,
 * wires its clicks and adds it, with a 10dp top margin on every item after the first. Image taps
 * open a preview of that single URL. Block buttons send a block request only while the message is
 * valid; other buttons go to handleAction. When robot folding is on in UICustomization, long text
 * is capped in height and a "more" row opens the full text in a dialog.
 */
package com.qiyukf.unicorn.ui.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.config.ThemeDrawables;
import com.qiyukf.unicorn.config.UIConfigManager;
import com.qiyukf.unicorn.protocol.attach.bot.template.MixAttachment;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.util.ImageSizeUtils;
import com.qiyukf.unicorn.util.RichTextUtils;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.TextMeasureUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.widget.dialog.MessageMoreDialog;

import java.util.ArrayList;

@Instrumented
public class MixMessageHolder extends BaseMessageHolder {

    /**
     * Emptied at the start of bindData so a reused holder shows none of its previous message's
     * items.
     */
    public LinearLayout messageContainer;

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    public void inflateContentView() {
        messageContainer = (LinearLayout) findViewById(R.id.ysf_message_mix_container);
    }

    /**
     * 机器人折叠分配全局控制
     */
    public static boolean isRobotFoldEnabled() {
        // Folding is off when no UICustomization is set; both text branches check this for each
        // item.
        UICustomization uiCustomization = Unicorn2.getOptions().uiCustomization;
        return uiCustomization != null && uiCustomization.isRobotMessageFold;
    }

    @Override
    public final void bindData() {
        messageContainer.removeAllViews();
        final MixAttachment attachment = (MixAttachment) message.getAttachment();
        for (int i = 0; i < attachment.getItems().size(); ++i) {
            final MixAttachment.MixItem item = (MixAttachment.MixItem) attachment.getItems().get(i);
            View view;
            // Kinds are tested in this order, so an item that reports both image and button is
            // drawn as an image, and anything that is neither image nor button falls through to
            // text.
            if (item.isImage()) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.ysf_message_item_bot_image, messageContainer, false);
                ImageView imageView = (ImageView) view;
                ImageLoader.displayImage(item.getImageUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets a one-element list at index 0, so only this image can
                        // be browsed, not the message's other images.
                        ArrayList<String> list = new ArrayList<>(1);
                        list.add(item.getImageUrl());
                        UrlImagePreviewActivity.start(context, list, 0);
                    }
                });
            } else if (item.isBlock() || item.isLinkButton() || item.isActionButton()) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.ysf_message_item_bot_button, messageContainer, false);
                TextView button = (TextView) view;
                // A robotBtnTextColor of 0 counts as unset and falls back to white.
                UICustomization uiCustomization = Unicorn2.getOptions().uiCustomization;
                if (uiCustomization != null && uiCustomization.robotBtnTextColor != 0) {
                    button.setTextColor(uiCustomization.robotBtnTextColor);
                } else {
                    button.setTextColor(context.getResources().getColor(R.color.ysf_white));
                }

                // Background precedence: the theme colour when style config is enabled and the
                // inflated button has a background; otherwise the default drawable when
                // robotBtnBack is unset or 0; otherwise the custom robotBtnBack resource.
                if (UIConfigManager.getInstance().isStyleEnabled() && null != button.getBackground()) {
                    button.setBackgroundDrawable(ThemeDrawables.createButtonDrawable(
                            UIConfigManager.getInstance().getUiConfig().getThemeColor()));
                } else if (uiCustomization == null || uiCustomization.robotBtnBack == 0) {
                    button.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                } else {
                    button.setBackgroundResource(uiCustomization.robotBtnBack);
                }

                button.setText(item.getText());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only block items check message validity at click time; link and action
                        // buttons go to handleAction either way.
                        if (item.isBlock()) {
                            if (!isMessageValid()) {
                                ToastUtils.showShortToast(R.string.ysf_robot_msg_invalid);
                                return;
                            }
                            sendBlockRequest(item.getTarget(), item.getParams(), item.getText());
                        } else {
                            handleAction(item.getTarget());
                        }
                    }
                });
                // The enabled state follows isMessageValid() at bind time.
                if (isMessageValid()) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            } else {
                if (item.isRichText()) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.ysf_message_item_bot_text, messageContainer, false);
                    TextView textView = (TextView) view.findViewById(R.id.ysf_tv_message_item_bot);
                    LinearLayout moreLayout = (LinearLayout) view
                            .findViewById(R.id.ysf_tv_message_item_bot_more_linear);
                    // This dimension, in pixels, serves as the line width for the fold estimate
                    // and is also passed to setRichText and to the image width check.
                    final int maxWidth = (int) textView.getResources().getDimension(
                            R.dimen.ysf_bubble_content_rich_image_max_width);

                    //添加长文折叠
                    if (isRobotFoldEnabled()) {
                        int imageWidth = 0;
                        if (ImageSizeUtils.hasImage(item.getText())) {
                            imageWidth = ImageSizeUtils.getImageWidth(item.getText(), maxWidth);
                        }
                        // Html.fromHtml strips the markup so that only the visible text is
                        // measured.
                        String content = Html.fromHtml(item.getText()).toString();
                        // Takes the larger of two width estimates for the text at size 16, so the
                        // line count leans high.
                        int paragraphLine = (int) Math.max(TextMeasureUtils.getTextWidth(content,
                                ScreenUtils.dpToPx(16)), TextMeasureUtils.measureTextWidth(context, content, 16));
                        // Integer division counts full lines. Example: 4000 px of text with a
                        // maxWidth of 250 gives 16 lines, which is over 15 and folds; 3999 px
                        // gives 15, which does not.
                        int paragraphLineCount = paragraphLine / maxWidth;
                        String cc = String.valueOf(paragraphLineCount);
                        // Folding caps the text view at 900 px of height and shows the more row,
                        // whose click opens the full item text in a dialog for this session.
                        if (imageWidth > 1200 || paragraphLineCount > 15) {
                            textView.setMaxHeight(900);
                            moreLayout.setVisibility(View.VISIBLE);
                            moreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageMoreDialog.startDialog(context, item.getText(), message.getSessionId());
                                }
                            });
                        }
                    }
                    // Links default to the blue colour resource unless hyperLinkColorLeft is set
                    // to a non-zero value.
                    int color = textView.getContext().getResources().getColor(R.color.ysf_text_link_color_blue);
                    UICustomization uiCustomization = Unicorn2.getOptions().uiCustomization;
                    if (uiCustomization != null && uiCustomization.hyperLinkColorLeft != 0) {
                        color = uiCustomization.hyperLinkColorLeft;
                    }
                    textView.setLinkTextColor(color);
                    // The content is set after the fold settings, with maxWidth and the session id
                    // passed along.
                    RichTextUtils.setRichText(textView, item.getText(), maxWidth, message.getSessionId());
                    // Taps on links in the rendered text are handled by a touch listener, not a
                    // movement method.
                    textView.setOnTouchListener(ClickMovementMethod.newInstance());
                } else {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.ysf_message_item_bot_text, messageContainer, false);
                    TextView textView = (TextView) view.findViewById(R.id.ysf_tv_message_item_bot);
                    LinearLayout moreLayout = (LinearLayout) view
                            .findViewById(R.id.ysf_tv_message_item_bot_more_linear);

                    //添加长文折叠
                    if (isRobotFoldEnabled()) {
                        // In this branch maxWidth is read only when folding, because the fold
                        // estimate is its only use here.
                        final int maxWidth = (int) textView.getResources()
                                .getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                        int imageWidth = 0;
                        if (ImageSizeUtils.hasImage(item.getText())) {
                            imageWidth = ImageSizeUtils.getImageWidth(item.getText(), maxWidth);
                        }
                        String content = Html.fromHtml(item.getText()).toString();
                        int paragraphLine = (int) Math.max(TextMeasureUtils.getTextWidth(content,
                                ScreenUtils.dpToPx(16)), TextMeasureUtils.measureTextWidth(context, content, 16));
                        int paragraphLineCount = paragraphLine / maxWidth;
                        if (imageWidth > 1200 || paragraphLineCount > 15) {
                            textView.setMaxHeight(900);
                            moreLayout.setVisibility(View.VISIBLE);
                            moreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageMoreDialog.startDialog(context, item.getText(), message.getSessionId());
                                }
                            });
                        }
                    }
                    // Plain items get the raw string, so any markup shows as written; it is
                    // stripped only to measure for folding.
                    textView.setText(item.getText());
                }
            }

            // inflate was given the container as parent, so the params are LinearLayout params,
            // and changes made here apply when the view is added.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i > 0) {
                params.setMargins(0, ScreenUtils.dpToPx(10), 0, 0);
            }
            messageContainer.addView(view);
        }
    }
}
