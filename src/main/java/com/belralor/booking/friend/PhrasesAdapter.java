/*
 * RecyclerView adapter that shows a list of BaseStringEntity phrases, one item_phrases row per
 * entry, and forwards taps on a row's text or delete button to a PhrasesListener along with the
 * row's position. The list reference is held, not copied: removeItem changes it in place and
 * updateData swaps it, and both then refresh every row. Each bound row allows swiping only when
 * the entity's delete type is positive, and it shows HTML text in preference to plain text.
 */
package com.belralor.booking.friend;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.cydeza.CydeZaHelper;

import java.util.List;

import javax.validation.constraints.NotNull;

@Instrumented
public class PhrasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; each click handler checks it first, so taps then do nothing beyond tracking.
     */
    public PhrasesListener listener;
    /**
     * The same list object the caller passed in, so removeItem changes the caller's list too.
     */
    public List<BaseStringEntity> phrases;

    public PhrasesAdapter(List<BaseStringEntity> phrases2, PhrasesListener listener2) {
        this.listener = listener2;
        this.phrases = phrases2;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11657, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // A null list counts as empty, so nothing is bound until updateData supplies one.
        if (this.phrases != null) {
            return this.phrases.size();
        }
        return 0;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11655, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(R.layout.item_phrases, parent, false);
        } else {
            // Both branches inflate item_phrases with attachToRoot false, so the row takes the
            // parent's layout params but is attached by RecyclerView.
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_phrases, parent, false);
        }
        return new phrasesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11656, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (holder instanceof phrasesHolder) {
            phrasesHolder holder2 = (phrasesHolder) holder;
            BaseStringEntity phrase = this.phrases.get(position);
            // Swiping is enabled only for a delType above 0: delType 1 allows it, while 0 or a
            // negative value keeps the row fixed.
            holder2.sidesDeleteLayout.setSwipeEnable(phrase.getDelType() > 0);
            if (phrase != null) {
                // HTML text takes precedence over plain text. If both are empty, the text is
                // cleared for this row.
                if (!TextHelper.isEmpty(phrase.getHtml_string())) {
                    holder2.tvPhrases.setText(Html.fromHtml(phrase.getHtml_string()));
                } else if (!TextHelper.isEmpty(phrase.getString())) {
                    holder2.tvPhrases.setText(phrase.getString());
                } else {
                    holder2.tvPhrases.setText("");
                }
            }
            // Both listeners are replaced on every bind, so a recycled holder never keeps the
            // previous row's handlers; each captures the position passed to this bind.
            holder2.btDelete.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Click tracking brackets the handler, and onClickEventEnd runs on both the
                    // early return and the normal path.
                    MethodInfo.onClickEventEnter(v, PhrasesAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11658, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    if (PhrasesAdapter.this.listener != null) {
                        PhrasesAdapter.this.listener.onPhraseDelete(position);
                        // The swipe layout closes only after the listener has been told, and only
                        // when a listener exists.
                        holder2.sidesDeleteLayout.close();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            holder2.tvPhrases.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, PhrasesAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11659, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    if (PhrasesAdapter.this.listener != null) {
                        PhrasesAdapter.this.listener.onPhraseClick(position);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Swaps the reference and redraws every row; passing null leaves an empty list because
     * getItemCount then returns 0.
     */
    public void updateData(List<BaseStringEntity> phrases2) {
        if (!PatchProxy.proxy(new Object[]{phrases2}, this, changeQuickRedirect, false, 11653, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.phrases = phrases2;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11654, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // List.remove(int) shifts later entries down, so removing index 1 from [a, b, c]
            // leaves [a, c], and the full refresh rebinds the rows so their captured positions
            // line up again. An out-of-range index throws IndexOutOfBoundsException.
            this.phrases.remove(position);
            updateData(this.phrases);
        }
    }

    /**
     * Holds one row; ButterKnife.bind fills its three fields through
     * PhrasesAdapter$phrasesHolder_ViewBinding.
     */
    public static class phrasesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btDelete)
        public TextView btDelete;
        @BindView(R.id.sidesDeleteLayout)
        public SidesDeleteLayout sidesDeleteLayout;
        @BindView(R.id.tvPhrases)
        public TextView tvPhrases;

        public phrasesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the adapter position the row had when it was last bound.
     */
    public interface PhrasesListener {
        void onPhraseClick(int position);

        void onPhraseDelete(int position);
    }
}
