/*
 * Bottom sheet that lists emergency contacts, with a call button on each row. onViewCreated binds
 * the views, then builds the description text and a ContactAdapter. updateContacts copies a new
 * list into the shared contacts field, which the adapter reads both for its row count and for each
 * row's text. Tapping a row's call button dismisses the sheet and opens the dialer for that
 * number, and the "more" view dismisses the sheet and opens EmergencyContactPersonalActivity.
 * updateContacts can run before or after the views exist, because contacts lives on the fragment
 * and the adapter is notified only once it exists.
 */
package com.belralor.booking.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SecurityPkgContactDialog extends BaseBottomDialogFragment {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_security_pkg_contact_desc)
    public TextView tv_security_pkg_contact_desc;
    @BindView(R.id.rv_security_pkg_contact)
    public RecyclerView rv_security_pkg_contact;

    public ContactAdapter adapter;
    /**
     * Owned copy of the last non-empty list passed to updateContacts. It is null until then, and
     * the adapter treats null as zero rows.
     */
    public List<GetEmergencyContactData> contacts;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_security_pkg_contact;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3993, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which dereferences both bound views.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The string resource is parsed as HTML, so any markup in it is rendered as styled text.
        tv_security_pkg_contact_desc.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.security_contact_desc)));
        adapter = new ContactAdapter();
        rv_security_pkg_contact.setAdapter(adapter);
        rv_security_pkg_contact.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * 更新联系人
     */
    public void updateContacts(List<GetEmergencyContactData> contacts) {
        if (PatchProxy.proxy(new Object[]{contacts}, this, changeQuickRedirect, false, 3997, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or empty input is ignored, so the previous contacts stay on screen. For example,
        // after 2 contacts are shown, updateContacts with an empty list still shows those 2.
        if (contacts != null && contacts.size() > 0) {
            if (this.contacts == null) {
                // The entries are copied into this fragment's own list, so later changes to the
                // caller's list cannot alter the adapter's data without a notify.
                this.contacts = new ArrayList<>();
            }
            this.contacts.clear();
            this.contacts.addAll(contacts);
            // Before initViews the adapter is null. The stored list is still used, because the
            // adapter created later reads contacts when it first calls getItemCount.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3995, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @OnClick(R.id.tv_security_pkg_contact_more)
    public void onMoreClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3996, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // The sheet is dismissed before the contacts screen is opened from getContext().
        dismiss();
        EmergencyContactPersonalActivity.start(getContext(), true);
    }

    /**
     * Holder for one contact row. ButterKnife.bind in the constructor fills the three TextViews
     * through the ViewHolder binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_security_pkg_contact_name)
        public TextView tv_item_security_pkg_contact_name;
        @BindView(R.id.tv_item_security_pkg_contact_number)
        public TextView tv_item_security_pkg_contact_number;
        @BindView(R.id.tvCall)
        public TextView tvCall;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Instrumented
    public class ContactAdapter extends RecyclerView.Adapter<ViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getItemCount() {
            // For hooked methods that return a value, the patch's result is returned whenever
            // isSupported is true.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4000, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null contacts list gives 0 rows, so no row is bound before the first non-empty
            // updateContacts.
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 3998, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (result.isSupported) {
                return (ViewHolder) result.result;
            }
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // layoutInflater is declared as a LayoutInflater, so the instanceof test is false and
            // inflation always goes through XMLParseInstrumentation.inflate. attachToRoot is false
            // because RecyclerView adds the row itself.
            final View inflate = (!(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.item_dialog_security_pkg_contact, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_dialog_security_pkg_contact, parent, false));
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3999, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // The name view shows the contact's relation field, not a name field.
            holder.tv_item_security_pkg_contact_name.setText(contacts.get(position).getContact_relation());
            holder.tv_item_security_pkg_contact_number.setText(contacts.get(position).getContact_phone());
            // Each bind sets a new listener, replacing the one from the holder's previous position
            // when the row is recycled.
            holder.tvCall.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // onClickEventEnter is paired with onClickEventEnd on both exits, the patched
                    // early return and the normal end.
                    MethodInfo.onClickEventEnter(v, SecurityPkgContactDialog.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4001, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }

                    CydeZaHelper.trackClick(v);
                    dismiss();
                    // The number is read from contacts again at click time, using the position
                    // captured at bind. ACTION_VIEW with a tel: URI opens the dialer without
                    // placing the call.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + contacts.get(position).getContact_phone()));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("暂时无法拨打电话");
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

}
