/*
 * Lists the server-supplied reasons why the account cannot be deleted yet. `start` passes the
 * reasons as a string-list extra, and `onPostInitView` reads them back and attaches an adapter. A
 * missing or empty list leaves the RecyclerView without an adapter, so only the title and bottom
 * bar show. Tapping the title text dials the support number, and the bottom bar's back button
 * closes the page.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.me.adapter.UnregisterResonListAdapter;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class UnRegisterFailReasonActivity extends BaseActivity {

    @BindView(R.id.rv_reason_list)
    RecyclerView recyclerView;
    @BindView(R.id.title_desc)
    TextView titleDesc;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    public UnregisterResonListAdapter reasonAdapter;
    public List<String> reasons;

    public static final String REASON_LIST_KEY = "REASON_LIST";

    /**
     * The list is copied because `putStringArrayListExtra` requires an `ArrayList`. A null or
     * empty list adds no extra at all, so the receiving page reads null.
     */
    public static void start(Context context,List<String> list){
        Intent intent = new Intent(context,UnRegisterFailReasonActivity.class);
        if(list!=null&&list.size()>0){
            ArrayList<String> reasonList = new ArrayList<String>(list);
            intent.putStringArrayListExtra(REASON_LIST_KEY,reasonList);
        }
        context.startActivity(intent);
    }

    private void closePage(){
        finish();
    }

    @Override
    public void setListener() {
        bottomNavigationBar.setOnBackImageViewClickListener(() -> closePage());
        titleDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                PhoneUtil.dial(UnRegisterFailReasonActivity.this, ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_un_register_fail_reason;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleDesc.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.unregister_fail_service)));
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if(intent!=null){
           // `reasons` stays null when there is no intent or no extra, and the size check below
           // handles both cases.
           reasons = intent.getStringArrayListExtra(REASON_LIST_KEY);
        }
        LinearLayoutManager manager = new LinearLayoutManager(topActivity);
        recyclerView.setLayoutManager(manager);
        if (reasons!=null && reasons.size() > 0) {
            reasonAdapter = new UnregisterResonListAdapter(context,reasons);
            reasonAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(reasonAdapter);
        }
    }
}
