/*
 * Shows a dialog whose title, optional background image, subtitle lines and up to two buttons all
 * come from a DialogManager.DialogParams set with setConfig. A caller sets the config, dialogType
 * and the fragment manager, then calls showDialog. onCreateDialog then picks the window class from
 * dialogType, and onCreateView binds the views and runs setupContent to fill them. In rich-text
 * mode the title and subtitles are parsed as HTML. Tapped links, like button links, are routed by
 * substring to a built address, the app's system settings page, closing the host activity, or a
 * web view, and each tap dismisses the dialog before acting.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.RichMessageButtonEntity;
import app.util2.ScreenUtil;
import app.richtext.html.HtmlTagHandler;

import java.util.ArrayList;
import java.util.List;

public class SimpleBottomStyleDialog extends BaseDialogFragment{
    /**
     * Source of every displayed value; click handlers read it again through getDialogConfig at tap
     * time, so it must stay set while the dialog is open.
     */
    public  DialogManager.DialogParams config;
    /**
     * Needed only by showDialog; while it is null, showDialog does nothing.
     */
    public  FragmentManager fragmentManager;

    @BindView(R.id.iv_multi_dialog_bg)
    ImageView ivDialogBg;
    @BindView(R.id.tv_multi_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.lv_multi_list)
    ListView listView;
    @BindView(R.id.btn_dialog_left)
    Button btnLeft;
    @BindView(R.id.btn_dialog_right)
    Button btnRight;

    /**
     * Created anew in setupContent each time the views are built; it reads the enclosing dialog's
     * messages field.
     */
    public MessageAdapter adapter;
    /**
     * Stays null until setupContent finds subtitles in the config; the adapter treats null as an
     * empty list.
     */
    public List<String> messages;
    /**
     * Run on a left-button tap only when the second configured button has a null or empty link.
     */
    public View.OnClickListener leftClickListener;
    /**
     * Run on a right-button tap only when the first configured button has a null or empty link.
     */
    public View.OnClickListener rightClickListener;
    public boolean hideable = false;
    public BaseDialog dialog;
    /**
     * Passed to the dialog's setAutoAnimate in onCreateDialog, so it must be set before the dialog
     * is created.
     */
    public boolean cancelable = true;
    /**
     * Passed to setUseTranslation in onCreateDialog, so it only matters if set before the window
     * is built.
     */
    public boolean normalAnimation = true;
    public boolean enabled = false;

    /**
     * Read in onCreateDialog and setupContent: 11 selects a plain BaseDialog and the extra
     * two-button padding, any other value a BottomDialog.
     */
    public int dialogType = 10;

    public void setDialogType(@DialogManager.NewDialogType int dialogType){
        this.dialogType = dialogType;
    }

    public void setConfig(DialogManager.DialogParams config) {
        this.config = config;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Shows the dialog tagged with the class name; without a fragment manager the call is silently
     * skipped.
     */
    public void showDialog() {
        if (fragmentManager == null) {
            return;
        }

        show(fragmentManager, SimpleBottomStyleDialog.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple_multistyle_dialog;
    }

    /**
     * Feeds the subtitle list to the ListView, one text row per entry, reading the outer messages
     * field on each call so notifyDataSetChanged picks up a newly assigned list.
     */
    public class MessageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows until setupContent fills it.
            return messages != null ? messages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageAdapter.ViewHolder holder;
            // New rows are inflated once and keep a ViewHolder in their tag; recycled rows reuse
            // it, so the text colour set here carries over to them.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_multi_dialog_subtitle,null);
                holder = new MessageAdapter.ViewHolder();
                holder.textView = convertView.findViewById(R.id.usual_message);
                holder.textView.setTextColor(getResources().getColor(R.color.color_4d5663));
                convertView.setTag(holder);
            } else {
                holder = (MessageAdapter.ViewHolder) convertView.getTag();
            }

            String message = messages.get(position);
            // Null or empty entries clear the row text so a recycled row does not keep showing an
            // earlier message.
            if (message != null && !StringUtils.isEmpty(message)) {
                if (getDialogConfig(SimpleBottomStyleDialog.this).isRichTextMode()) {
                    // Bold tags with attributes, and all closing bold tags, are renamed so
                    // Html.fromHtml passes them to HtmlTagHandler; for example <b style=x>Go</b>
                    // becomes <bo style=x>Go</bo>.
                    holder.textView.setText(Html.fromHtml(message.replace("<b ", "<bo ").replace("</b>","</bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                        @Override
                        public void onLinkClick(String link) {
                            // The dialog closes before the link is followed.
                            SimpleBottomStyleDialog.this.dismiss();
                            // Checks run in this order, so any link containing htm, such as
                            // page.html, goes to the address AppConfig.getH5Url builds, even if it
                            // also matches a later case.
                            if (link.indexOf("htm") != -1) {
                                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url(link),"", false, false, false);
                            }else if(link.indexOf("belralor://systemSetting") != -1){
                                // Opens this app's details page in system settings; a failure to
                                // start it is ignored.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",getContext().getPackageName(),null));
                                    getContext().startActivity(intent);
                                }catch (Exception e){
                                }
                            } else if(link.indexOf("belralor://close") != -1){
                                // Closes the hosting activity, not only the dialog.
                                getActivity().finish();
                            } else{
                                // Any other link opens unchanged in the web view.
                                WebviewActivity.openWebview(getContext(), link,"", false, false, false);
                            }
                        }
                    })));
                    // Needed so taps on link spans reach the handler above.
                    holder.textView.setMovementMethod(LinkMovementMethod.getInstance());;
                } else {
                    holder.textView.setText(message);
                }
            } else {
                holder.textView.setText(null);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Static accessor that the listeners and the adapter use to reach the given dialog's current
     * config.
     */
    public static DialogManager.DialogParams getDialogConfig(SimpleBottomStyleDialog _this) {
        return _this.config;
    }

    /**
     * Runs after view binding, fills every bound view from config and wires the buttons.
     */
    public final void setupContent() {
        adapter = new MessageAdapter();
        // The adapter is attached first, so the list has one even on the error path below.
        listView.setAdapter(adapter);

        DialogManager.DialogParams config = this.config;
        // Without a config there is nothing to show, so a toast reports the error and the dialog
        // closes itself; dismissAllowingStateLoss does not throw if the fragment state was already
        // saved.
        if (config == null) {
            ToastUtil.showToastText("数据错误");
            dismissAllowingStateLoss();
            return;
        }
        //设置标题是否为加粗
        if(!config.isRichTextMode()){
        tvDialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvDialogTitle.setText(config.getTitle2());
        }
        else{
            // Same tag renaming and link routing as the subtitle rows.
            tvDialogTitle.setText(Html.fromHtml(config.getTitle2().replace("<b ", "<bo ").replace("</b>","</bo>"), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    SimpleBottomStyleDialog.this.dismiss();
                    if (link.indexOf("htm") != -1) {
                        WebviewActivity.openWebview(getContext(), AppConfig.getH5Url(link),"", false, false, false);
                    }else if(link.indexOf("belralor://systemSetting") != -1){
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",getContext().getPackageName(),null));
                            getContext().startActivity(intent);
                        }catch (Exception e){
                        }
                    } else if(link.indexOf("belralor://close") != -1){
                        getActivity().finish();
                    } else{
                        WebviewActivity.openWebview(getContext(), link,"", false, false, false);
                    }
                }
            })));
            tvDialogTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }
        //图片样式操作
        if (config.hasBgImg()) {
            String bgImgUrl = config.getBgImgUrl();
            if (bgImgUrl != null && !TextUtils.isEmpty(bgImgUrl)) {
                ivDialogBg.setVisibility(View.VISIBLE);
                GlideImageUtil.loadImage(config.getBgImgUrl(), ivDialogBg);
            } else if (config.getBgImgResId() != -1) {
                ivDialogBg.setVisibility(View.VISIBLE);
                ivDialogBg.setImageResource(config.getBgImgResId());
            }
        }

        //子标题操作
        if (config.getSubTitles() != null) {
            // Copies into a fresh list held by the dialog, and notifyDataSetChanged redraws the
            // rows from it.
            messages = new ArrayList<>();
            messages.addAll(config.getSubTitles());
            adapter.notifyDataSetChanged();
        }

       //按钮操作
        if(config.getButtons() != null && !config.getButtons().isEmpty()){
            // With one button, the left button keeps its layout visibility and gets no listener
            // here.
            if(config.getButtons().size() == 1){
                btnRight.setText(config.getButtons().get(0).getTitle());

                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        // Dismisses first, then follows the link, or calls rightClickListener when
                        // the link is null or empty.
                        dismissAllowingStateLoss();
                        // The config is looked up again at tap time, not captured when the
                        // listener is made.
                        if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink() != null && !getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().isEmpty()) {
                            if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("htm") != -1) {
                                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink()), "", false, false, false);
                            }else if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",getContext().getPackageName(),null));
                                    getContext().startActivity(intent);
                                }catch (Exception e){
                                }
                            }else if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("belralor://close") != -1) {
                                getActivity().finish();
                            }else {
                                WebviewActivity.openWebview(getContext(), getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink(), "", false, false, false);
                            }
                        }else{
                            if (rightClickListener != null) {
                                rightClickListener.onClick(view);
                            }
                        }
                    }
                });

            }else if(config.getButtons().size() > 1){

                btnRight.setText(config.getButtons().get(0).getTitle());

                // The left button is made visible only in the two-button case.
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText(config.getButtons().get(1).getTitle());
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        dismissAllowingStateLoss();
                        if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink() != null  && !getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink().isEmpty()) {
                            if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink().indexOf("htm") != -1) {
                                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink()), "", false, false, false);
                            }else if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink().indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",getContext().getPackageName(),null));
                                    getContext().startActivity(intent);
                                }catch (Exception e){
                                }
                            }else if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink().indexOf("belralor://close") != -1) {
                                getActivity().finish();
                            }else {
                                WebviewActivity.openWebview(getContext(), getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(1).getLink(), "", false, false, false);
                            }
                        }else{
                            if (leftClickListener != null) {
                                leftClickListener.onClick(view);
                            }
                        }
                    }
                });

                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        dismissAllowingStateLoss();
                        if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink() != null && !getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().isEmpty()) {
                            if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("htm") != -1) {
                                WebviewActivity.openWebview(getContext(), AppConfig.getH5Url(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink()), "", false, false, false);
                            }else if (getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("belralor://systemSetting") != -1) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",getContext().getPackageName(),null));
                                    getContext().startActivity(intent);
                                }catch (Exception e){

                                }
                            }else if(getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink().indexOf("belralor://close") != -1) {
                                getActivity().finish();
                            }else {
                                WebviewActivity.openWebview(getContext(), getDialogConfig(SimpleBottomStyleDialog.this).getButtons().get(0).getLink(), "", false, false, false);
                            }
                        }else{
                            if (rightClickListener != null) {
                                rightClickListener.onClick(view);
                            }
                        }
                    }
                });

                // Type 11 with either title longer than three characters, for example a
                // four-character label, gets 10dp horizontal and 7dp vertical padding on both
                // buttons, converted to pixels.
                if(dialogType == 11  &&
                        (config.getButtons().get(0).getTitle().length() > 3   || config.getButtons().get(1).getTitle().length() > 3)){
                    btnRight.setPadding(ScreenUtil.dpToPxInt(getContext(),10),ScreenUtil.dpToPxInt(getContext(),7),ScreenUtil.dpToPxInt(getContext(),10),ScreenUtil.dpToPxInt(getContext(),7));
                    btnLeft.setPadding(ScreenUtil.dpToPxInt(getContext(),10),ScreenUtil.dpToPxInt(getContext(),7),ScreenUtil.dpToPxInt(getContext(),10),ScreenUtil.dpToPxInt(getContext(),7));

                }

            }
        }else{
            // Fixed acknowledgement label; a tap only reports the click and dismisses.
            btnRight.setText("我知道了");
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogType must be set before showing, since this choice is made once when the window is
        // built.
        if(dialogType == 11) {
            dialog = new BaseDialog(getContext(), getTheme());
        } else{
            dialog = new BottomDialog(getContext(), getTheme());
        }
        // Both flags are copied into the dialog here, so changing the fields later does not affect
        // this dialog.
        dialog.setAutoAnimate(cancelable);
        dialog.setUseTranslation(normalAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setupContent, which uses every bound view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 初始化各控件
        ButterKnife.bind(this, view);
        setupContent();
        return view;
    }

    @Override
    public boolean isShowing() {
        // True only when the fragment is visible and its created dialog is on screen, so it is
        // false before onCreateDialog runs.
        if(isVisible() && dialog != null && dialog.isShowing()){
            return true;
        }
        return  false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }
    /**
     * Must be called before the dialog is created to take effect, since onCreateDialog reads it.
     */
    public void setNormalAnimation(boolean normalAnimation){
        this.normalAnimation = normalAnimation;
    }
}
