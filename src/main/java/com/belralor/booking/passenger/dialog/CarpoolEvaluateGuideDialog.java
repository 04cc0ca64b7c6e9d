/*
 * Shows a bottom dialog with a round avatar and three rating choices, and reports the chosen
 * rating to a listener. newInstance stores the avatar URL, gender and ride id in the fragment
 * arguments, and onCreate reads them back into the public fields. onCreateView binds the views,
 * routes clicks to onClick, fills the three labels and loads the avatar. A rating click passes a
 * code to the listener and leaves the dialog open; only the close icon dismisses it, and
 * onDestroyView releases the view bindings.
 */
package com.belralor.booking.passenger.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CircleImageView;

public class CarpoolEvaluateGuideDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    public static final String AVATAR_URL_KEY = "AVATAR_URL";
    public static final String GENDER_KEY = "GENDER";
    public static final String RIDE_ID_KEY = "RIDE_ID";

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.tv_bad)
    TextView tvBad;
    @BindView(R.id.tv_soso)
    TextView tvSoSo;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;

    /**
     * Filled from the arguments in onCreate, so they are restored when the fragment is recreated
     * from its saved arguments.
     */
    public String avatarUrl, gender, rideId;
    public EvaluateSelectListener listener;
    /**
     * Returned by ButterKnife.bind in onCreateView; non-null only while the views are bound.
     */
    private Unbinder unbinder;

    public static CarpoolEvaluateGuideDialog newInstance(String avatarUrl, String gender, String rideId) {
        CarpoolEvaluateGuideDialog fragment = new CarpoolEvaluateGuideDialog();
        Bundle args = new Bundle();
        args.putString(AVATAR_URL_KEY, avatarUrl);
        args.putString(GENDER_KEY, gender);
        args.putString(RIDE_ID_KEY, rideId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs ivAvatar bound, so it only has an effect after onCreateView; a null or empty URL
     * leaves the avatar view as laid out.
     */
    public final void loadAvatar() {
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadImage(avatarUrl, ivAvatar);
        }
    }

    public void setListener(EvaluateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_carpool_evaluate_guide;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        // Codes sent to the listener are 1 for tv_good, 2 for tv_bad and 3 for tv_soso; with no
        // listener set, a rating tap does nothing.
        switch (v.getId()) {
            case R.id.tv_good:
                if (listener != null) {
                    listener.onEvaluate(1);
                }
                break;
            case R.id.tv_bad:
                if (listener != null) {
                    listener.onEvaluate(2);
                }
                break;
            case R.id.tv_soso:
                if (listener != null) {
                    listener.onEvaluate(3);
                }
                break;
            case R.id.iv_close:
                CarpoolEvaluateGuideDialog.this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            avatarUrl = getArguments().getString(AVATAR_URL_KEY);
            gender = getArguments().getString(GENDER_KEY);
            rideId = getArguments().getString(RIDE_ID_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        tvGood.setOnClickListener(this);
        tvBad.setOnClickListener(this);
        tvSoSo.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Only the good label is parsed as HTML; the other two are set as plain strings.
        tvGood.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_goog)));
        tvBad.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_bad));
        tvSoSo.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_soso));

        loadAvatar();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder after unbind keeps a later onDestroyView from unbinding twice, which
        // the binding rejects with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Set via setListener and held in a plain field, outside the fragment arguments.
     */
    public interface EvaluateSelectListener {

        void onEvaluate(int type);
    }
}
