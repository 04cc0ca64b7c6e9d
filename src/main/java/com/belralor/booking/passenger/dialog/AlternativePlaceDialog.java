/*
 * Shows a bottom-sheet list of candidate places passed in through the fragment arguments, and
 * forwards the user's choices to an OnPlaceSelectListener. newInstance stores the
 * CandidateLinesEntity and a title in the arguments. onCreateView binds the views, then
 * onViewCreated builds the single-select adapter, wires the click and scroll listeners and reads
 * the arguments into the list. A pulsing "load more" hint shows while the list holds more entries
 * than the adapter's span count; tapping it, dragging the list or destroying the view hides it.
 * Most methods first call PatchProxy.proxy and, when it reports isSupported, return its result
 * instead of running their own body.
 */
package com.belralor.booking.passenger.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.passenger.adapter.RecommendPlaceAdapter;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.entity.CandidateLinesEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.order.passenger.state.RecommendPlaceUtil;
import app.recommend.strategy.SingleSelectStrategy;
import app.util2.RecyclerHeightHelper;
import app.util2.ScreenUtil;

import java.util.List;

public class AlternativePlaceDialog extends BaseBottomDialogFragment implements RecommendPlaceAdapter.PlaceClickListener {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class. When the proxy reports
     * isSupported, the method returns the proxy's result and skips its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Written by newInstance and updateArguments and read by loadArgumentsData, so all three must
     * use the same pair of keys.
     */
    public static final String ARG_LIST_DATA_KEY = "key_list_data";
    public static final String ARG_TITLE_MSG_KEY = "KEY_TITLE_MSG";
    
    /**
     * These are filled by ButterKnife.bind in onCreateView through
     * AlternativePlaceDialog_ViewBinding and nulled by its unbind, so they are null before
     * onCreateView runs.
     */
    @BindView(R.id.tv_look_info)
    public TextView tvLookInfo;
    @BindView(R.id.rv_look)
    public RecyclerView rvLook;
    @BindView(R.id.tv_load_more)
    public TextView tvLoadMore;
    
    /**
     * Created in initRecyclerView and null until onViewCreated has run, which is why several
     * methods check it before use.
     */
    public RecommendPlaceAdapter adapter;
    /**
     * May stay null; in that case adapter clicks notify no one, but a final selection still
     * dismisses the dialog.
     */
    public OnPlaceSelectListener listener;
    /**
     * Holds only the most recently started hint animation so stopLoadMoreAnimation can cancel it;
     * it is null when none is running.
     */
    public AnimatorSet animatorSet;
    
    /**
     * Two-stage callbacks: onPlaceSelected fires when the adapter reports a check and the dialog
     * stays open, while onPlaceConfirmed fires on the adapter's final selection and the dialog
     * then dismisses.
     */
    public interface OnPlaceSelectListener {
        void onPlaceSelected(CandidateLineInfoEntity place);
        void onPlaceConfirmed(CandidateLineInfoEntity place);
    }
    
    /**
     * Keeps the list and title in the arguments Bundle rather than in fields, so they come back
     * when the fragment is re-created; the entity goes in through putSerializable.
     */
    public static AlternativePlaceDialog newInstance(CandidateLinesEntity candidateLines, String titleMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{candidateLines, titleMsg}, null, changeQuickRedirect, true, 25879, new Class[]{CandidateLinesEntity.class, String.class}, AlternativePlaceDialog.class);
        if (result.isSupported) {
            return (AlternativePlaceDialog) result.result;
        }
        AlternativePlaceDialog fragment = new AlternativePlaceDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST_DATA_KEY, candidateLines);
        args.putString(ARG_TITLE_MSG_KEY, titleMsg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alternative_place;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25880, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Views are bound only when the base class returns a root; with a null root the framework
        // does not call onViewCreated.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            ButterKnife.bind(this, v);
        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25881, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initRecyclerView creates the adapter that initLoadMoreClick registers on
        // and loadArgumentsData fills, so moving it later would dereference a null adapter.
        initRecyclerView();
        initLoadMoreClick();
        loadArgumentsData();
        initScrollListener();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // The hint animation repeats forever, so it is cancelled here to stop it driving
        // tvLoadMore once the views are gone.
        stopLoadMoreAnimation();
    }

    /**
     * Returns null when the adapter or layout manager is missing, when the list is empty, when
     * position is at or past its size, when the entry is null, or when no child view exists at
     * that adapter position. Otherwise it rebinds the child's holder and returns the entry.
     */
    public CandidateLineInfoEntity getCandidateLineAt(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 25892, new Class[]{Integer.TYPE}, CandidateLineInfoEntity.class);
        if (result.isSupported) {
            return (CandidateLineInfoEntity) result.result;
        }
        if (adapter == null || rvLook == null || rvLook.getLayoutManager() == null) {
            return null;
        }
        int size = CollectionUtils.size(adapter.getPlaces());

        if (size <= 0 || position >= size) {
            return null;
        }

        CandidateLineInfoEntity candidateLine = adapter.getPlaces().get(position);

        if (candidateLine == null) {
            return null;
        }

        // findViewByPosition only sees laid-out children, so a row scrolled out of view returns
        // null here.
        final View view = rvLook.getLayoutManager().findViewByPosition(position);

        if (view == null) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = rvLook.getChildViewHolder(view);
        // Refreshes the visible row in place without any notify call on the adapter.
        adapter.bindAlternativePlace(viewHolder, candidateLine, position);

        return candidateLine;
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rvLook.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter's callbacks are hooked up later, in initLoadMoreClick.
        adapter = new RecommendPlaceAdapter(new SingleSelectStrategy());
        rvLook.setAdapter(adapter);
    }

    public void initLoadMoreClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Routes the adapter's PlaceClickListener callbacks (onPlaceSelected, onPlaceChecked,
        // onPlacesLoaded) to this dialog.
        adapter.setListener(this);

        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The enter and end hooks must pair, so the early-return branch also calls
                // onClickEventEnd before leaving.
                MethodInfo.onClickEventEnter(v, AlternativePlaceDialog.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25897, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // Tapping the hint only hides it and stops its animation; it loads nothing.
                setLoadMoreVisible(View.GONE);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void loadArgumentsData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When no list was stored, nothing happens, and the title is left unset as well.
        if (getArguments() != null && getArguments().getSerializable(ARG_LIST_DATA_KEY) != null) {
            String title = getArguments().getString(ARG_TITLE_MSG_KEY);
            tvLookInfo.setText(title);
            CandidateLinesEntity data = (CandidateLinesEntity) getArguments().getSerializable(ARG_LIST_DATA_KEY);
            if (hasCandidateLines(data)) {
                if (adapter != null) {
                    // The hint shows only when there are more entries than adapter.getSpanCount().
                    // With a span count of 3, five lines give VISIBLE and start the animation,
                    // while three lines give GONE.
                    setLoadMoreVisible(data == null || data.getCandidate_lines() == null || data.getCandidate_lines().size() <= adapter.getSpanCount() ? View.GONE : View.VISIBLE);
                    adapter.setPlaces(data.getCandidate_lines());
                    // Runs after setPlaces so the height adjustment sees the new list.
                    scrollToExtraItems(data.getCandidate_lines());
                }
            }
        }
    }

    /**
     * Only replaces the arguments Bundle; nothing on screen changes until loadArgumentsData runs
     * again. Empty data or a null adapter (view not yet created) leaves the old arguments in
     * place.
     */
    public void updateArguments(CandidateLinesEntity data, String titleMsg) {
        if (PatchProxy.proxy(new Object[]{data, titleMsg}, this, changeQuickRedirect, false, 25884, new Class[]{CandidateLinesEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasCandidateLines(data) && adapter != null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(ARG_LIST_DATA_KEY, data);
            arguments.putString(ARG_TITLE_MSG_KEY, titleMsg);
            setArguments(arguments);
        }
    }

    /**
     * Only a list longer than the span count makes RecyclerHeightHelper adjust rvLook's height
     * from that span count; shorter lists keep their height. Any exception from the adjustment is
     * swallowed so the dialog still opens.
     */
    private void scrollToExtraItems(List<CandidateLineInfoEntity> candidateLines) {
        if (PatchProxy.proxy(new Object[]{candidateLines}, this, changeQuickRedirect, false, 25887, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (adapter != null && rvLook != null &&
                    !CollectionUtils.isEmpty(candidateLines)
                    && adapter.getSpanCount() < CollectionUtils.size(candidateLines)) {
                RecyclerHeightHelper.adjustRecyclerHeight(rvLook, adapter.getSpanCount());
            }

        } catch (Exception e) {

        }
    }

    private void initScrollListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The hint is hidden as soon as a drag begins, not after the scroll settles.
        rvLook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 25896, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                //如果状态是拖动状态
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setLoadMoreVisible(View.GONE);
                }
            }
        });
    }

    /**
     * Visibility is read back after setting it, so INVISIBLE and GONE both stop the animation and
     * only VISIBLE starts one.
     */
    private void setLoadMoreVisible(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 25882, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tvLoadMore.setVisibility(visibility);
        if (tvLoadMore.getVisibility() == View.VISIBLE) {
            startLoadMoreAnimation();
        } else {
            stopLoadMoreAnimation();
        }
    }

    @Override
    public void onPlaceSelected(CandidateLineInfoEntity place, List<CandidateLineInfoEntity> places, String tab) {
        if (PatchProxy.proxy(new Object[]{place, places, tab}, this, changeQuickRedirect, false, 25890, new Class[]{CandidateLineInfoEntity.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onPlaceConfirmed(place);
        }
        dismiss();
    }

    @Override
    public void onPlaceChecked(CandidateLineInfoEntity place) {
        if (PatchProxy.proxy(new Object[]{place}, this, changeQuickRedirect, false, 25891, new Class[]{CandidateLineInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onPlaceSelected(place);
        }
    }

    @Override
    public void onPlacesLoaded(List<CandidateLineInfoEntity> places, String tab) {
        RecommendPlaceUtil.bindPlaces(this, places, tab);
    }

    public void setPlaceListener(OnPlaceSelectListener listener) {
        this.listener = listener;
    }
    
    private boolean hasCandidateLines(CandidateLinesEntity candidateLinesEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{candidateLinesEntity}, this, changeQuickRedirect, false, 25888, new Class[]{CandidateLinesEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only for a non-null entity whose candidate list counts at least one entry.
        return candidateLinesEntity != null && CollectionUtils.size(candidateLinesEntity.getCandidate_lines()) > 0;
    }

    public void startLoadMoreAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new set and overwrites animatorSet. Both animators share a 2000 ms
        // cycle and repeat until cancelled, and each has five evenly spaced keyframes, so each
        // segment lasts 500 ms; alpha fades in to 1 and back down to 0.04.
        animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tvLoadMore, "alpha", 0.04f, 1f, 0.6f, 0.3f, 0.04f);
        alphaAnimator.setDuration(2000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The 14 dp is converted to pixels. If dpToPx returned 42, the keyframes would be 0, 0,
        // -14, -28, -42, so the text holds still for 500 ms, rises 42 px, and starts again from 0
        // on each repeat.
        float offset = 14;
        float px = ScreenUtil.dpToPx(offset);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(tvLoadMore, "translationY", 0, 0,- px / 3f, -px * 2f / 3, -px);
        translationYAnimator.setDuration(2000);
        translationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.start();
    }

    public void stopLoadMoreAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no animation is stored; otherwise it cancels the set and leaves
        // tvLoadMore at whatever alpha and offset it had reached.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
