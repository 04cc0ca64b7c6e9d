/*
 * Lists bank entries in a RecyclerView and turns a tap into a selection result for the hosting
 * activity. An empty list shows one placeholder row instead of items. Tapping an item hides the
 * soft keyboard if it is showing. It then puts the bank's name, cid and auth type into a RESULT_OK
 * intent and finishes the activity with a slide animation. updateBankList swaps the whole list and
 * redraws everything.
 */
package com.belralor.booking.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.BankEntity;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * A static accessor to the activity field, used by the item click listener.
     */
    public static Activity getActivity(BankListAdapter bankListAdapter) {
        return bankListAdapter.activity;
    }

    /**
     * Must not be null, because getItemCount and getItemViewType call size() on it.
     */
    public List<BankEntity> bankList;
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public Context context;
    public Activity activity;

    /**
     * context is used only for inflating layouts; activity receives the result and is finished.
     */
    public BankListAdapter(Context c, Activity activity, List<BankEntity> bankList) {
        this.context = c;
        this.activity = activity;
        this.bankList = bankList;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder layout is shown. For example, 0
        // entries give a count of 1, and 3 entries give 3.
        return bankList.size() == 0 ? 1 : bankList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position.
        if (bankList.size() == 0)
            return VIEW_TYPE_EMPTY;
        else
            return VIEW_TYPE_ITEM;
    }

    /**
     * The reference is replaced and the whole adapter is redrawn. Later edits to the same list
     * object appear only after another notify call.
     */
    public void updateBankList(List<BankEntity> bankList) {
        this.bankList = bankList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The placeholder holder is not a bankViewHolder, so it skips binding. This also keeps
        // bankList.get(0) from running on an empty list.
        if (holder instanceof bankViewHolder) {
            bankViewHolder bankholder = (bankViewHolder) holder;
            final BankEntity bankEntity = bankList.get(position);
            // A null or empty bank name shows fixed placeholder text. A missing or failed logo
            // falls back to icon_bank_qita.
            bankholder.getBankNameText().setText(StringUtils.isEmpty(bankEntity.getBankName()) ? "\u94f6\u884c\u540d" : bankEntity.getBankName());
            GlideImageUtil.loadPlaceholder(bankEntity.getBankLogoUrl(), bankholder.getLogoImage(), R.drawable.icon_bank_qita);
            // A new listener is set on every bind, replacing the one from the item this recycled
            // view showed before.
            bankholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity(BankListAdapter.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Both checks are needed, because hiding the keyboard reads the window token
                    // of the currently focused view.
                    if (inputMethodManager != null && getActivity(BankListAdapter.this).getCurrentFocus() != null) {
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(getActivity(BankListAdapter.this).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    Intent intent = new Intent();
                    // These extra keys are the contract with the activity that started this
                    // screen, and they must match what it reads.
                    intent.putExtra("result_code_select_bank_name", bankEntity.getBankName());
                    intent.putExtra("result_code_select_bank_cid", bankEntity.getCid());
                    intent.putExtra("result_code_select_bank_AUTH_TYPE", bankEntity.getAuth_type());
                    // The result is set before finish() so the caller receives RESULT_OK with
                    // these extras.
                    getActivity(BankListAdapter.this).setResult(Activity.RESULT_OK, intent);
                    getActivity(BankListAdapter.this).overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_left_out);
                    getActivity(BankListAdapter.this).finish();
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so the placeholder uses an empty anonymous subclass.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout_bank_list, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, parent, false);
            return new bankViewHolder(view);
        }

    }

    /**
     * Caches the row's child views once, when the holder is created, so binding does no further
     * lookups.
     */
    public static class bankViewHolder extends RecyclerView.ViewHolder {

        public View layoutBankItem;
        public TextView bankNameText;
        public ImageView logoImage;
        public CheckBox checkBox;

        public bankViewHolder(View itemView) {
            super(itemView);
            layoutBankItem = itemView.findViewById(R.id.layout_bank_item);
            logoImage = itemView.findViewById(R.id.img_bank_logo);
            bankNameText = itemView.findViewById(R.id.txt_bank_name);
            checkBox = itemView.findViewById(R.id.check_choose);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public ImageView getLogoImage() {
            return logoImage;
        }

        public View getItemLayout() {
            return layoutBankItem;
        }

        public TextView getBankNameText() {
            return bankNameText;
        }
    }

}
