/*
 * Shows the user's saved phrases and lets them pick one to hand back to the caller, delete one, or
 * open AddPhrasesActivity to add another. Rows come either from a "phrasesList" intent extra or
 * from a GET to carpool/base/message/usual keyed by the user's cid. Each load or delete recomputes
 * the view model's enabled flag, which is true while fewer than 10 phrases are listed. The
 * toolbar's right text reads that flag both to colour itself and to choose between opening the add
 * screen and showing the limit toast. Picking a phrase finishes with RESULT_OK and a "message"
 * extra, a successful add triggers a reload, and an empty list closes the screen.
 */
package com.belralor.booking.friend;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.entity.UsualMessage;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Many methods start with a PatchProxy.proxy guard: when its result reports isSupported, the
 * method returns at once, or returns the guard's result, and its own body does not run.
 */
@Instrumented
public class MyPhrasesActivity extends BaseActivityWithVM<PhrasesVM> {
    /**
     * Handed to every PatchProxy.proxy call made with this activity; the anonymous callbacks below
     * declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(com.belralor.booking.R.id.toolBar_my_phrases)
    public CommonToolBar toolBar;
    @BindView(com.belralor.booking.R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Created in initRecyclerView; its item list is the only copy of the phrases on screen and is
     * read to apply the limit and to decide whether to close.
     */
    public PhrasesAdapterPro adapter;

    @Override
    public int getLayoutId() {
        return com.belralor.booking.R.layout.activity_my_phrases;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound before initToolBar and initRecyclerView touch toolBar and
        // recyclerView, which stay null until this call.
        ButterKnife.bind(this);
        initToolBar();
        initRecyclerView();
        // Runs after the list is set up, so the add screen can open on top while phrases are still
        // loading underneath.
        handleIntentExtras(getIntent());
    }

    @Override
    public void onViewModelObserved() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The add button is highlighted while more phrases may be added
        this.viewModel.getEnabled().observe(this, isEnabled -> {
            if (PatchProxy.proxy(new Object[]{isEnabled}, this, changeQuickRedirect, false, 11639, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Switches the add text between two colour resources so the user can see whether
            // adding is allowed.
            if (isEnabled) {
                toolBar.getRightText().setTextColor(getResources().getColor(com.belralor.booking.R.color.color_DF9900));
            } else {
                toolBar.getRightText().setTextColor(getResources().getColor(com.belralor.booking.R.color.color_CED5DC));
            }
        });
    }

    private void handleIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11629, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A true "input" extra opens the add screen straight away; a false or missing extra just
        // shows the list.
        if (intent.getBooleanExtra("input", false)) {
            startAddPhrasesActivity();
        }
    }

    private void initToolBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        toolBar.setOnLeftClicked(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11642, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            finish();
        });
        toolBar.getRightText().setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11641, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The flag stays null until the first posted value from a load is delivered, so a tap
            // before then falls through to the limit toast, just as a tap with 10 or more phrases
            // does.
            if (viewModel.getEnabled().getValue() != null && viewModel.getEnabled().getValue()) {
                startAddPhrasesActivity();
                return;
            }
            showToast(getResources().getString(com.belralor.booking.R.string.phrases_reached_limit));
        });
        toolBar.setExpandedTitleMarginBottom(22);
        toolBar.getRightText().setText(getResources().getString(com.belralor.booking.R.string.common_add_phrases));
        toolBar.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toolBar.getRightText().setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhrasesAdapterPro();
        // Only these two child ids reach the listener below; tvPhrases returns the phrase, and the
        // other registered id, btDelete, falls through to deletePhrase.
        adapter.addChildClickViewIds(new int[]{com.belralor.booking.R.id.btDelete, com.belralor.booking.R.id.tvPhrases});
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (PatchProxy.proxy(new Object[]{baseQuickAdapter, view, new Integer(i)}, this, changeQuickRedirect, false, 11643, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (view.getId() == com.belralor.booking.R.id.tvPhrases) {
                finishWithMessage(adapter.getItem(i).getMessage());
                return;
            }
            // Passes both the server's message id and the row index, because the row is removed by
            // index only after the server answers.
            deletePhrase(adapter.getItem(i).getMessage_id(), i);
        });
        recyclerView.setAdapter(adapter);
        // A list handed over by the caller is shown as is and no request is made; phrases are
        // fetched only when this extra is absent.
        List phrasesList = (List) getIntent().getSerializableExtra("phrasesList");
        if (phrasesList != null) {
            adapter.addData((Collection) phrasesList);
            // For example, a list of 10 posts false, so the add text turns grey and taps show the
            // limit toast; a list of 9 posts true.
            viewModel.getEnabled().postValue(phrasesList.size() >= 10 ? Boolean.FALSE : Boolean.TRUE);
            return;
        }
        loadUsualMessages();
    }

    private void loadUsualMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The user's cid selects whose phrases are returned; deletePhrase sends the same key.
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/base/message/usual", params, new NetClient.ApiCallback<UsualMessage>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UsualMessage response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11647, new Class[]{UsualMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty or missing msg_list leaves the current rows and the enabled flag
                // untouched, so an empty reply never wipes a list already shown.
                if (response != null && response.getMsg_list() != null && response.getMsg_list().size() > 0) {
                    // The old rows are cleared first so a reload after adding replaces the list
                    // instead of appending duplicates.
                    adapter.getData().clear();
                    adapter.addData((Collection) response.getMsg_list());
                    viewModel.getEnabled().postValue(response.getMsg_list().size() >= 10 ? false : true);
                }
            }

            // Failure and network error only defer to the base callback's handling; nothing on
            // this screen changes.
            @Override
            public void onFail(BaseEntity responseEntity) {
                if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 11648, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(responseEntity);
            }

            @Override
            public void onNetError(Exception error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11649, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(error);
            }
        });
    }

    /**
     * The chosen phrase goes back to the caller under "message" with RESULT_OK, and then the
     * screen closes.
     */
    private void finishWithMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("message", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startAddPhrasesActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Request code 2; the answer arrives in onActivityResult, which acts on the result code
        // and extras without comparing this code.
        startActivityForResult(new Intent(this, AddPhrasesActivity.class), 2);
        // The new screen slides in from the bottom while R.anim.always is applied to this one.
        overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in, com.belralor.booking.R.anim.always);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11633, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is examined, and within it only a true "add" extra reloads,
        // so an OK result without that flag changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("add", false)) {
                // Posting to the recycler view's queue shows the toast on the main thread after
                // this callback returns.
                recyclerView.post(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11640, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showToast("常用语添加成功");
                });
                loadUsualMessages();
            }
        } else if (adapter.getData().size() == 0) {
            // A cancelled or data-less result while no phrase is listed also closes this screen;
            // for example, opened with "input" true before any phrase has loaded, backing out of
            // the add screen leaves nothing to show.
            finish();
        }
    }

    @Override
    public PhrasesVM createViewModel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11627, new Class[0], PhrasesVM.class);
        if (patchProxyResult.isSupported) {
            return (PhrasesVM) patchProxyResult.result;
        }
        // ViewModelProvider scoped to this activity returns the same PhrasesVM across
        // configuration changes, so the enabled flag outlives a rotation.
        return new ViewModelProvider(this).get(PhrasesVM.class);
    }

    private void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11636, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showToast(msg);
    }

    private void deletePhrase(int messageId, int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(messageId), new Integer(position)}, this, changeQuickRedirect, false, 11637, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The id is sent as its decimal string, so 37 becomes "37".
        params.put("message_id", messageId + "");
        RestNetClient.getInstance().deleteAsync("carpool/base/message/usual", params, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11644, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the toast depends on a non-null reply; once onResponse runs, the row at
                // position is removed either way.
                if (response != null) {
                    showToast("删除成功");
                }
                adapter.removeAt(position);
                // Deleting one of 10 phrases leaves 9 and re-enables adding.
                viewModel.getEnabled().postValue(adapter.getData().size() >= 10 ? false : true);
                // Removing the last phrase closes the screen, matching the empty-list rule in
                // onActivityResult.
                if (adapter.getData().size() == 0) {
                    finish();
                }
            }

            @Override
            public void onFail(BaseEntity responseEntity) {
                if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 11645, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(responseEntity);
            }

            @Override
            public void onNetError(Exception error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11646, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(error);
                // After the base handling, a delete-failed toast is shown and the row stays in the
                // list.
                showToast("删除失败，请稍后再试");
            }

            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }
        });
    }

    /**
     * Reports the close to ActivityInfo after the framework finish, so every finish call made by
     * this class is recorded.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(MyPhrasesActivity.class.getName());
    }

    /**
     * Each lifecycle override below wraps the framework call in a matching pair of ActivityInfo
     * start and end calls named by this class, while onStop reports only after super returns.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(MyPhrasesActivity.class.getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(MyPhrasesActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(MyPhrasesActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(MyPhrasesActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(MyPhrasesActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(MyPhrasesActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(MyPhrasesActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(MyPhrasesActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(MyPhrasesActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(MyPhrasesActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
