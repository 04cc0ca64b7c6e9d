/*
 * Shows one credit score card built from a CreditScoreEntity passed in the arguments. setArguments
 * stores the entity as soon as arguments are set, so newInstance fills creditScore before the view
 * exists. onCreateView then finds the card's five views, and bindData fills in the title,
 * description, history link, picture and corner icon. bindData needs a non-null creditScore and
 * all five views present in the layout.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.CreditScoreEntity;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;

/**
 * 信用分卡piu
 */
public class UserInfoCreditScoreFragment extends BaseFragment {

    public TextView titleView;
    public ImageView cornerIcon;
    public TextView historyView;
    public TextView descView;
    public ImageView picView;

    /**
     * Read from the "creditScoreEntity" key whenever arguments are set; it stays null if no
     * arguments are given.
     */
    public CreditScoreEntity creditScore;

    public static UserInfoCreditScoreFragment newInstance(Bundle bundle) {
        UserInfoCreditScoreFragment fragment = new UserInfoCreditScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isShowHis only decides whether the history link is visible; its click handler is attached
     * either way.
     */
    public final void bindData() {
        titleView.setText(creditScore.getTitle());
        descView.setText(creditScore.getDesc());
        //点击查看信用分变化历史
        if (creditScore.isShowHis()) {
            historyView.setVisibility(View.VISIBLE);
        } else {
            historyView.setVisibility(View.GONE);
        }
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Sends the current user's cid as JSON to the router, and nothing opens if
                // serialization returns null.
                HashMap<String, Object> params = new HashMap<>();
                params.put("userCid", UserManager.getCid());
                String paramsJson = GsonUtil.toJson(params);
                if (paramsJson != null) {
                    ThreshRouter.INSTANCE.openCreditPointHistory(getContext(), paramsJson);
                }
            }
        });

        // Values 0 to 5 each select one card picture; any other value keeps the image from the
        // layout.
        switch (creditScore.getWhich_pic()) {
            case 1:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_data));
                break;
            case 2:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_security));
                break;
            case 3:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_performance));

                break;
            case 4:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_evaluate));
                break;
            case 5:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_active));
                break;
            case 0:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_credit_fraction));
                break;
        }

        // A positive score shows the increase corner icon, a negative score the other corner
        // drawable, and zero hides the icon.
        if (creditScore.getScore() > 0) {
            cornerIcon.setVisibility(View.VISIBLE);
            cornerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_card_corner_increase));
        } else if (creditScore.getScore() < 0) {
            cornerIcon.setVisibility(View.VISIBLE);
            cornerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_credit_card_corner_increase_));
        } else {
            cornerIcon.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_user_info_credit_score, container, false);
        titleView = v.findViewById(R.id.tv_viewpager_title);
        cornerIcon = v.findViewById(R.id.iv_viewpager_picture);
        historyView = v.findViewById(R.id.tv_viewpager_history);
        descView = v.findViewById(R.id.tv_viewpager_desc);
        picView = v.findViewById(R.id.iv_picture);
        bindData();

        return v;
    }

    /**
     * Reading the entity here rather than in onCreate makes creditScore available as soon as
     * newInstance returns.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            creditScore = (CreditScoreEntity) args.getSerializable("creditScoreEntity");
        }
    }
}
