/*
 * Shows the side-drawer menu rows and routes their clicks. updateData prunes the incoming list to
 * a fixed set of recognised type strings, stores it with the menu mode and triggers a full rebind.
 * onBindViewHolder chooses each row's title, icon, subtitle and red-dot visibility from the entry
 * and the mode: mode 1 uses the driver string resources and its own case list, and any other value
 * uses the passenger ones. A click is reported through AdReporter and then handed to
 * OnSideMenuClickListener, with custom entries going to one callback and all others to the
 * mode-aware one. Most methods first offer the call to the Robust PatchProxy and return the
 * patch's result when it reports isSupported.
 */
package com.belralor.booking.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.SideMenuEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util.CollectionUtils;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.home.index.HomeNavigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 侧边栏 RecyclerView 适配器
 * 职责：负责列表展示、事件委托和数据绑定。
 */
@Instrumented
public final class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.SideMenuViewHolder> {

    // region 内部类 (接口定义)

    public interface OnSideMenuClickListener {
        /**
         * Invoked from a row click only when TextHelper.isEqual finds the entry's type equal to
         * "custom". No mode is passed, so the receiver gets the entry alone.
         */
        void onMenuItemClick(SideMenuEntity entity);

        /**
         * Invoked for every clicked entry whose type is not "custom". It passes the adapter's
         * menuType as it stands at the moment of the tap, not as it was at bind time.
         */
        void onMenuItemClickInMode(SideMenuEntity entity, int menuType);
    }
    // endregion // 内部类 (接口定义)


    // region 变量

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. In that case rows are still bound and clickable, but a tap neither sends the
     * report nor calls either callback.
     */
    public final OnSideMenuClickListener clickListener;
    /**
     * Holds the very list object given to updateData after pruning, not a copy. Null means no
     * rows, and every reader checks for that.
     */
    public List<SideMenuEntity> entities;
    /**
     * Read during binding, in click handlers and in reportMenuClick. It must therefore hold the
     * new mode before rows are rebound, which updateData ensures by setting it before notifying.
     */
    public int menuType; // 1:车主，其他:乘客
    // endregion // 变量

    // region 构造方法，包括SideMenuAdapter()

    public SideMenuAdapter(OnSideMenuClickListener clickListener) {
        // Entities start null, so getItemCount returns 0 and nothing is bound until updateData
        // supplies a list.
        this.clickListener = clickListener;
    }
    // endregion // 构造方法，包括SideMenuAdapter()


    // region 重要的流程方法，如事件处理和生命周期的重写方法，包括onBindViewHolder()

    public void updateData(@Nullable List<SideMenuEntity> data, int menuType) {
        // When a patch takes the call, the method returns here, and entities, menuType and the
        // displayed rows all stay as they were.
        if (PatchProxy.proxy(new Object[]{data, new Integer(menuType)}, this, changeQuickRedirect, false, 13728,
                new Class[]{List.class, int.class}, void.class).isSupported) {
            return;
        }
        // filterEntities removes entries from the caller's own list. After this line the caller's
        // list is also pruned, and this field shares it with the caller.
        this.entities = filterEntities(data);
        this.menuType = menuType;
        // The refresh is requested only after both fields are assigned. Every rebind then sees the
        // new list and the new mode together, never a mix of old and new.
        notifyDataSetChanged();
    }

    /**
     * 移除类型不在已知菜单类型中的菜单项
     */
    @Nullable
    private List<SideMenuEntity> filterEntities(@Nullable List<SideMenuEntity> originList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originList}, this, changeQuickRedirect, false, 13729,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<SideMenuEntity>) result.result;
        }
        // A list that CollectionUtils treats as empty is returned as given. Otherwise unknown
        // entries are removed through the iterator, which avoids a ConcurrentModificationException
        // but requires a list that supports Iterator.remove. For example, the types [money,
        // unknown, Record] become [money, Record].
        if (!CollectionUtils.isEmpty(originList)) {
            for (Iterator<SideMenuEntity> iterator = originList.iterator(); iterator.hasNext(); ) {
                SideMenuEntity entity = iterator.next();
                if (!isVisibleEntity(entity)) {
                    iterator.remove();
                }
            }
        }
        // The same reference that came in is returned, now pruned. Callers get no new list.
        return originList;
    }

    /**
     * Keeps an entry only when its type equals one of fourteen fixed strings, ignoring case. The
     * accepted set is the union of the driver and passenger types, so a type that one mode's bind
     * switch has no case for still survives filtering.
     */
    private boolean isVisibleEntity(@Nullable SideMenuEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 13730,
                new Class[]{SideMenuEntity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final String TYPE_USUAL_ROUTE = "usual_route";
        final String TYPE_RECORD = "record";
        final String TYPE_MONEY = "money";
        final String TYPE_SAFETY_CENTER = "safety_center";
        final String TYPE_SERVICE = "service";
        final String TYPE_SHELL = "shell";
        final String TYPE_COMPANY_PAY = "companies_pay";
        final String TYPE_SETTING = "setting";
        final String TYPE_DRIVER_INFO = "driver_info";
        final String TYPE_CUSTOM = "custom";
        final String TYPE_INVITE = "invite";
        final String TYPE_NEWSPAPER = "newspaper";
        final String TYPE_DRIVER_WISHES = "driver_wishes";
        final String TYPE_DRIVER_RULE = "driver_rule";

        // A null entry yields a null type. equalsIgnoreCase(null) is false for every constant, so
        // a null entry or an entry with a null type is always dropped. This guarantees a non-null
        // type for the switch in onBindViewHolder.
        String type = entity != null ? entity.getType() : null;

        // Matching ignores case, so "Safety_Center" is kept here, but the switch in
        // onBindViewHolder compares exact strings.
        return TYPE_USUAL_ROUTE.equalsIgnoreCase(type)
                || TYPE_RECORD.equalsIgnoreCase(type)
                || TYPE_MONEY.equalsIgnoreCase(type)
                || TYPE_SAFETY_CENTER.equalsIgnoreCase(type)
                || TYPE_SERVICE.equalsIgnoreCase(type)
                || TYPE_SHELL.equalsIgnoreCase(type)
                || TYPE_COMPANY_PAY.equalsIgnoreCase(type)
                || TYPE_SETTING.equalsIgnoreCase(type)
                || TYPE_DRIVER_INFO.equalsIgnoreCase(type)
                || TYPE_CUSTOM.equalsIgnoreCase(type)
                || TYPE_INVITE.equalsIgnoreCase(type)
                || TYPE_NEWSPAPER.equalsIgnoreCase(type)
                || TYPE_DRIVER_WISHES.equalsIgnoreCase(type)
                || TYPE_DRIVER_RULE.equalsIgnoreCase(type);
    }

    @Override
    public void onBindViewHolder(@NonNull SideMenuViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13732,
                new Class[]{SideMenuViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // This guard skips binding when there is no data yet or the position lies past the end of
        // the list. The holder then keeps whatever a previous row put into it.
        if (entities == null || entities.size() <= position) {
            return;
        }
        // The text colors are set again on every bind because holders are reused across rows.
        SideMenuViewHolder.applyColors(holder, menuType);
        final SideMenuEntity entity = entities.get(position);
        // Visibility is set in both directions because a recycled holder may still show the
        // previous row's red dot.
        holder.iv_side_menu_item_red.setVisibility(entity.hasRedDot() ? View.VISIBLE : View.GONE);
        // The entry title becomes the row's tag. The click listener is replaced on each bind, so a
        // reused holder never fires for the entry it showed before.
        holder.itemView.setTag(entity.getTitle());
        // The lambda captures entity at bind time, but it reads clickListener and menuType from
        // the adapter when the row is tapped.
        holder.itemView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{entity, view}, this, changeQuickRedirect, false, 13735,
                    new Class[]{SideMenuEntity.class, View.class}, void.class).isSupported) {
                return;
            }
            if (clickListener != null) {
                // The report is sent before the callback runs, and only when a listener exists. If
                // the receiver throws, the report has already gone out.
                reportMenuClick(entity.getTitle(), view.getContext());
                // Example: an entry of type "custom" goes to onMenuItemClick(entity). An entry of
                // type "money" with menuType 1 goes to onMenuItemClickInMode(entity, 1).
                if (TextHelper.isEqual(entity.getType(), "custom")) {
                    clickListener.onMenuItemClick(entity);
                } else {
                    clickListener.onMenuItemClickInMode(entity, menuType);
                }
            }
        });

        // An empty detail is replaced with "" so that a recycled row's old subtitle is cleared
        // rather than left showing.
        holder.tv_side_menu_item_subtitle.setText(TextHelper.isEmpty(entity.getDetail()) ? "" : entity.getDetail());

        // Only the value 1 takes the driver branch. Any other value, including 0 or a negative
        // number, falls to the passenger branch.
        if (menuType == 1) {
            // These are local final Strings initialised with literals, so they are compile-time
            // constants and can serve as case labels.
            final String TYPE_RECORD = "record";
            final String TYPE_MONEY = "money";
            final String TYPE_INVITE = "invite";
            final String TYPE_NEWSPAPER = "newspaper";
            final String TYPE_SAFETY_CENTER = "safety_center";
            final String TYPE_SHELL = "shell";
            final String TYPE_SETTING = "setting";
            final String TYPE_CUSTOM = "custom";
            final String TYPE_SERVICE = "service";
            final String TYPE_DRIVER_INFO = "driver_info";
            final String TYPE_DRIVER_WISHES = "driver_wishes";
            final String TYPE_DRIVER_RULE = "driver_rule";

            // 车主侧边栏
            switch (entity.getType()) {
                // 历史行程
                case TYPE_RECORD:
                    // Every case follows the same pattern. The entry's title is used unless
                    // TextHelper reports it empty, in which case a fallback string applies. A
                    // non-empty image URL is loaded with a bundled drawable as its placeholder;
                    // otherwise that drawable is set directly. usual_route and companies_pay have
                    // no case here, so those rows get neither title nor icon from this switch.
                    String history = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_history) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(history);
                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.record_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.record_sidebar_passenger);
                    }
                    break;
                // 钱包
                case TYPE_MONEY:
                    String money = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_wallet) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(money);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.wallet_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.wallet_sidebar_passenger);
                    }
                    break;
                // 邀请好友
                case TYPE_INVITE:
                    String invite = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_invite) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(invite);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        // Unlike most cases, the invite image loads without a placeholder. A
                        // missing URL sets the transparent color resource, so the row shows no
                        // icon.
                        GlideImageUtils.loadImage(entity.getImage(), holder.iv_side_menu_item_icon);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;
                // 新闻号
                case TYPE_NEWSPAPER:
                    String newspaper = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_newspaper) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(newspaper);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        // The newspaper case uses the same pattern as invite: no placeholder
                        // during loading, and a transparent icon when the URL is empty.
                        GlideImageUtils.loadImage(entity.getImage(), holder.iv_side_menu_item_icon);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;
                // 安全中心
                case TYPE_SAFETY_CENTER:
                    String safety = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_safe) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(safety);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.security_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.security_sidebar_passenger);
                    }
                    break;
                // 电子贝壳
                case TYPE_SHELL:
                    String shell = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_beike) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(shell);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.shell_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.shell_sidebar_passenger);
                    }
                    break;
                // 联系客服
                case TYPE_SERVICE:
                    // The service case falls back to a literal Chinese title instead of a string
                    // resource. The driver_info, driver_wishes and driver_rule cases do the same.
                    String service = TextHelper.isEmpty(entity.getTitle()) ? "联系客服" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(service);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.customer_service_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.customer_service_sidebar_passenger);
                    }
                    break;
                // 设置
                case TYPE_SETTING:
                    String setting = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_setting) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(setting);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.set_up_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.set_up_sidebar_passenger);
                    }
                    break;
                case TYPE_DRIVER_INFO:
                    String driverInfo = TextHelper.isEmpty(entity.getTitle()) ? "车主信息" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(driverInfo);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.drive_materials_sidebar_driver);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.drive_materials_sidebar_driver);
                    }
                    break;
                case TYPE_CUSTOM:
                    // A custom entry with an empty title shows blank text. Its icon comes only
                    // from the URL, with a transparent placeholder and a transparent fallback.
                    String custom = TextHelper.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(custom);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.color.transparent);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;
                case TYPE_DRIVER_WISHES:
                    String driverWishes = TextHelper.isEmpty(entity.getTitle()) ? "新车主寄语" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(driverWishes);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.send_word_sidebar_driver);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.send_word_sidebar_driver);
                    }
                    break;
                case TYPE_DRIVER_RULE:
                    String driverRule = TextHelper.isEmpty(entity.getTitle()) ? "车主认证规则" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(driverRule);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.registration_rules_sidebar_driver);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.registration_rules_sidebar_driver);
                    }
                    break;
            }
        } else {
            // In the passenger branch the same pattern applies with the psg string resources. It
            // adds usual_route and companies_pay and has no case for driver_info, driver_wishes or
            // driver_rule.
            final String TYPE_RECORD = "record";
            final String TYPE_USUAL_ROUTE = "usual_route";
            final String TYPE_MONEY = "money";
            final String TYPE_COMPANIES_PAY = "companies_pay";
            final String TYPE_INVITE = "invite";
            final String TYPE_NEWSPAPER = "newspaper";
            final String TYPE_SAFETY_CENTER = "safety_center";
            final String TYPE_SHELL = "shell";
            final String TYPE_SETTING = "setting";
            final String TYPE_CUSTOM = "custom";
            final String TYPE_SERVICE = "service";

            // 乘客侧边栏
            switch (entity.getType()) {
                // 常用线路
                case TYPE_USUAL_ROUTE:
                    // The usual_route case exists only in the passenger branch, and it uses its
                    // own icon as both placeholder and fallback.
                    String usualRoute = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_usual_route) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(usualRoute);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.icon_nearly_end);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.icon_nearly_end);
                    }
                    break;
                // 历史行程
                case TYPE_RECORD:
                    String history = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_history) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(history);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.record_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.record_sidebar_passenger);
                    }
                    break;
                // 钱包
                case TYPE_MONEY:
                    String money = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_wallet) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(money);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.wallet_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.wallet_sidebar_passenger);
                    }
                    break;

                // 企业资料与报销
                case TYPE_COMPANIES_PAY:
                    // The companies_pay case is also passenger-only. Its title falls back to the
                    // psg company string resource.
                    String companiesPay = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_company) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(companiesPay);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.enterprise_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.enterprise_sidebar_passenger);
                    }
                    break;
                // 邀请好友
                case TYPE_INVITE:
                    String invite = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_invite) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(invite);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadImage(entity.getImage(), holder.iv_side_menu_item_icon);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;
                // 新闻号
                case TYPE_NEWSPAPER:
                    String newspaper = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_newspaper) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(newspaper);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadImage(entity.getImage(), holder.iv_side_menu_item_icon);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;
                // 安全中心
                case TYPE_SAFETY_CENTER:
                    String safety = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_safe) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(safety);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.security_sidebar_passenger);

                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.security_sidebar_passenger);
                    }
                    break;
                // 电子贝壳
                case TYPE_SHELL:
                    String shell = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_beike) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(shell);

                    if (!TextHelper.isEmpty(entity.getImage())) {

                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.shell_sidebar_passenger);

                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.shell_sidebar_passenger);
                    }
                    break;
                // 联系客服
                case TYPE_SERVICE:
                    String service = TextHelper.isEmpty(entity.getTitle()) ? "联系客服" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(service);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.customer_service_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.customer_service_sidebar_passenger);
                    }
                    break;
                // 设置
                case TYPE_SETTING:
                    String setting = TextHelper.isEmpty(entity.getTitle()) ?
                            ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_setting) :
                            entity.getTitle();
                    holder.tv_side_menu_item_title.setText(setting);
                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.drawable.set_up_sidebar_passenger);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.drawable.set_up_sidebar_passenger);
                    }
                    break;
                case TYPE_CUSTOM:
                    // As in the driver branch, the passenger custom case gets only a transparent
                    // icon and empty text when the entry supplies neither.
                    String custom = TextHelper.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
                    holder.tv_side_menu_item_title.setText(custom);

                    if (!TextHelper.isEmpty(entity.getImage())) {
                        GlideImageUtils.loadWithPlaceholder(
                                entity.getImage(),
                                holder.iv_side_menu_item_icon,
                                R.color.transparent);
                    } else {
                        holder.iv_side_menu_item_icon.setImageResource(R.color.transparent);
                    }
                    break;

            }
        }
    }
    // endregion // 重要的流程方法，如事件处理和生命周期的重写方法，包括onBindViewHolder()


    // region 被一直调用的方法,如getItemCount()

    @Override
    public int getItemCount() {
        // When a patch supplies the count, RecyclerView uses that value instead of the list size.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13733, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With a null list the count is 0, so onBindViewHolder is never asked for a position.
        return entities != null ? entities.size() : 0;
    }
    // endregion // 被一直调用的方法,如getItemCount()


    // region 次要的被调用的方法，包括onCreateViewHolder()，reportMenuClick()
    @Override
    @NonNull
    public SideMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 13731, new Class[]{ViewGroup.class, int.class}, SideMenuViewHolder.class);
        if (result.isSupported) {
            return (SideMenuViewHolder) result.result;
        }
        // The inflater comes from the parent's context, so the row picks up the theme of the
        // screen hosting the list.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 使用XMLParseInstrumentation插桩
        View view=null;
        if(inflater instanceof LayoutInflater){
            // attachToRoot is false because RecyclerView attaches each row itself. The parent is
            // still passed so the layout root's params are built for this parent.
            view= XMLParseInstrumentation.inflate(inflater,
                    R.layout.item_side_menu, parent, false);
        }else{
            view = inflater.inflate(R.layout.item_side_menu, parent, false);
        }
        // Creating the holder binds its four views at once through ButterKnife, so they are ready
        // before the first onBindViewHolder.
        return new SideMenuViewHolder(view);
    }


    private void reportMenuClick(String title, Context context) {
        if (PatchProxy.proxy(new Object[]{title, context}, this, changeQuickRedirect, false, 13734,
                new Class[]{String.class, Context.class}, void.class).isSupported) {
            return;
        }
        String site;
        // The passed context is used only for this foreground check. Example: with menuType 1 and
        // the home screen not in the foreground, the site is
        // "ckd_basic_app_sidebar_d_click_location"; with the home screen in the foreground, the
        // site is the welcome one whatever the mode.
        if (HomeNavigator.isHomeForeground(context)) {
            site = "ckd_welcome_sidebar_click";
        } else {
            site = menuType == 1 ? "ckd_basic_app_sidebar_d_click_location" : "ckd_basic_app_sidebar_p_click_location";
        }

        // The event payload carries only the entry title, under the key "type". A row with an
        // empty title therefore reports an empty or null value.
        Map<String, Object> map = new HashMap<>();
        map.put("type", title);
        // The event is sent with the application context held by DiDaApplicationLike, not with the
        // view's context.
        AdReporter.onEvent(DiDaApplicationLike.context, site, map);
    }
    // endregion // 次要的被调用的方法，包括onCreateViewHolder()，reportMenuClick()


    // region 内部类
    @SuppressLint("NonConstantResourceId")
    public static final class SideMenuViewHolder extends RecyclerView.ViewHolder {
        // region 变量
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * ButterKnife fills these four fields in the constructor. They become null only if the
         * generated binding's unbind runs.
         */
        @BindView(R.id.iv_side_menu_item_icon)
        public ImageView iv_side_menu_item_icon;

        @BindView(R.id.tv_side_menu_item_title)
        public TextView tv_side_menu_item_title;

        @BindView(R.id.iv_side_menu_item_red)
        public ImageView iv_side_menu_item_red;

        @BindView(R.id.tv_side_menu_item_subtitle)
        public TextView tv_side_menu_item_subtitle;
        // endregion // 变量

        // region 构造方法，包括SideMenuViewHolder()
        public SideMenuViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds the SideMenuAdapter$SideMenuViewHolder_ViewBinding class and
            // runs its constructor. The returned Unbinder is not kept, so the views stay bound for
            // the holder's whole life.
            ButterKnife.bind(this, itemView);
        }
        // endregion // 构造方法，包括SideMenuViewHolder()


        public static void applyColors(SideMenuViewHolder holder, int menuType) {
            // This static entry point is called by the adapter on every bind, before any text is
            // set.
            holder.updateTextColors(menuType);
        }

        private void updateTextColors(int menuType) {
            if (PatchProxy.proxy(new Object[]{new Integer(menuType)}, this, changeQuickRedirect, false, 13736,
                    new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            // Colors are resolved with a null theme, so only the resource value counts. The title
            // and subtitle get the same two colors for every menuType.
            tv_side_menu_item_title.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
            tv_side_menu_item_subtitle.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_6C757E, null));
        }
    }
    // endregion // 内部类
}
