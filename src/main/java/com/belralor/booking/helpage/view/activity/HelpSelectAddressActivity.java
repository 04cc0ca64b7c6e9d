/*
 * Lets the user pick an address and returns it to the caller as an activity result. While the
 * search box is empty the list shows the view model's destination list; otherwise it shows search
 * results for the typed text. Both sources arrive through LiveData into one adapter. Tapping an
 * item returns that MapPointEntity under SELECT_ADDRESS_KEY with RESULT_OK and closes the screen.
 * The root view's bottom padding follows the soft keyboard height.
 */
package com.belralor.booking.helpage.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.helpage.adapter.HelpSelectAddressAdapter;
import com.belralor.booking.helpage.viewmodel.HelpSelectAddressViewModel;
import com.belralor.booking.home.widget.SpaceItemMapSelectPoint;
import com.belralor.booking.me.widget.CleanEditText;
import app.util2.ScreenUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;

import java.util.List;

import javax.validation.constraints.NotNull;

public class HelpSelectAddressActivity extends BaseActivity {
    public static final String  SELECT_ADDRESS_KEY       = "select_address";
    /**
     * Request codes for start and startFromFragment; Android hands the code back with the result,
     * so the caller can tell which pick it was.
     */
    public static final int     REQUEST_CODE_PRIMARY     = 100;
    public static final int     REQUEST_CODE_SECONDARY   = 101;
    @BindView(R.id.et_select_address)
    CleanEditText               cleanEditText;
    @BindView(R.id.recyclerView)
    RecyclerView                recyclerView;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_back)
    TextView     tvBack;
    @BindView(R.id.root_view)
    ConstraintLayout root_view;
    @BindView(R.id.iv_line)
    View         iv_line;
    /**
     * Created in initView, where it adjusts the root view's bottom padding for the keyboard.
     */
    public KeyboardStatusWatcher keyboardHelper;
    public HelpSelectAddressAdapter adapter;
    public HelpSelectAddressViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_select_address);
        // Binding must come before initView, which uses the recycler and root views. initView must
        // create the adapter before the observers and listeners use it, and observeViewModel
        // creates the view model that initListener calls.
        ButterKnife.bind(this);
        initView();
        observeViewModel();
        initListener();
    }

    public final void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(HelpSelectAddressViewModel.class);
        // Search results are passed with true and the destination list with false; both feed the
        // same adapter through setMapPoints.
        viewModel.getSearchResultLiveData().observe(this, new Observer<List<MapPointEntity>>() {
            @Override
            public void onChanged(List<MapPointEntity> mapPointEntities) {
                adapter.setMapPoints(mapPointEntities,true);
            }
        });
        viewModel.getHotPoiLiveData().observe(this, new Observer<List<MapPointEntity>>() {
            @Override
            public void onChanged(List<MapPointEntity> mapPointEntities) {
                adapter.setMapPoints(mapPointEntities,false);
            }
        });
    }
    public final void initListener() {
        // Loads the destination list first, so it is shown before anything is typed.
        viewModel.loadDestList();
        adapter.setOnItemClickListener(new HelpSelectAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MapPointEntity mapPointEntity) {
                Intent intent = new Intent();
                intent.putExtra(SELECT_ADDRESS_KEY, mapPointEntity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The divider hides once scrolling stops at the very top, where the list cannot
                // scroll further up, and shows again on any downward scroll.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)){
                    iv_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NotNull @NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy>0){
                    iv_line.setVisibility(View.VISIBLE);
                }
            }
        });
        cleanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text goes back to the destination list instead of searching an
                // empty string; every non-empty edit starts a new search.
                if(!StringUtils.isEmpty(s.toString())){
                    viewModel.searchPoi(s.toString());
                }else {
                    viewModel.loadDestList();
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                finish();
            }
        });
    }



    @Override
    public void initView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemMapSelectPoint itemDecoration = new SpaceItemMapSelectPoint(1, ScreenUtil.dpToPxDefault(200.0F));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HelpSelectAddressAdapter(this);
        recyclerView.setAdapter(adapter);
        keyboardHelper = new KeyboardStatusWatcher(this, root_view);
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isOpen, int keyBoardHeight) {
                if (isOpen) {
                    // Padding by the keyboard height keeps the content above the keyboard; closing
                    // it sets the bottom padding to 0, dropping any bottom padding from the
                    // layout.
                    root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(), root_view.getPaddingRight(), keyBoardHeight);
                } else {
                    root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(), root_view.getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.addLayoutListener();
    }

    public static void start(@NonNull BaseActivity ctx, int paramRequestCode) {
        Intent intent = new Intent(ctx, HelpSelectAddressActivity.class);
        // The request code goes both into the extra and to startActivityForResult, so the result
        // comes back under the same code.
        intent.putExtra("requestCode", paramRequestCode);
        ctx.startActivityForResult(intent,paramRequestCode);
    }

    public static void startFromFragment(@NonNull BaseFragment fragment, int paramRequestCode) {
        Context context = fragment.getContext();
        // A fragment with no context is not attached, so nothing is started.
        if(context == null){
            return;
        }

        Intent intent = new Intent(context, HelpSelectAddressActivity.class);
        intent.putExtra("requestCode", paramRequestCode);
        // Starting through the fragment routes the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent,paramRequestCode);
    }

}
