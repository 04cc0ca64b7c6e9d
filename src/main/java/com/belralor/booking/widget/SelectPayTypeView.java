/*
 * Shows a list of payment types for a ride, fetches the ride's payment info from the server, and
 * decides which entry is checked and which entries are shown or folded. loadPayInfo fetches the
 * info and caches it in payInfo, then hands it to refreshPayList. updatePayState reuses that
 * cache: it routes to refreshPayList when isFree is set and to setData otherwise, and it reloads
 * while nothing is cached. Both paths pass the server list through filterPayTypes, split it into
 * visibleList (fold 0) and foldedList (fold 1), and give the adapter either the visible part or
 * the whole list, along with zhimaInfo and payMoney. The choice lives in three places: the
 * entities' check flags, zhimaInfo's user-check flag and selectedEntity.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.dialog.adapter.PayTypeAdapter;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.ZhimaPaymentInfo;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.PackageUtil;
import app.util.CollectionUtils;
import app.net.api.PayApi;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择支付方式
 */
public class SelectPayTypeView extends ConstraintLayout {
    /**
     * Passed to the PatchProxy.proxy check at the top of most methods; when that check reports the
     * call as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so filterPayTypes can ask whether a package is installed.
     */
    public Context context;

    /**
     * Called with the entity the user tapped; the view stores it in selectedEntity first, so
     * getSelectEntity returns that same entity inside the callback.
     */
    public interface OnPayTypeClickListener {
        void onPayTypeClick(PaymentEntity paymentEntity);
    }

    public RecyclerView payTypeRecycler;
    public PayTypeAdapter adapter;
    /**
     * Cached from the last successful load; updatePayState works from it and requests it again
     * only while it is still null.
     */
    public NewGetObteRixInfo payInfo;
    /**
     * Amount due; set by updatePayState and setPayMoney, compared with 0, 0.01 and
     * ZHIMA_AMOUNT_LIMIT, and passed on to the adapter.
     */
    public double payMoney;
    /**
     * Last entity chosen, by a tap or by selectEntity; it may be a new entity built by
     * createZhimaEntity rather than a row of paymentList.
     */
    public PaymentEntity selectedEntity;
    public OnPayTypeClickListener onPayTypeClickListener;
    public PayApi payApi;
    public CompositeDisposable disposables = new CompositeDisposable();
    public List<PaymentEntity> paymentList;
    /**
     * When true, the adapter gets only visibleList with a false flag. It is set whenever a fold-1
     * entry is grouped, and only restoreSelection clears it, once foldedList ends up empty.
     */
    public boolean hasFoldedItems = false;
    /**
     * Server zhima block; filterPayTypes may null it, and its user-check flag together with
     * payMoney above 0.01 makes up isZhimaChecked.
     */
    public ZhimaPaymentInfo zhimaInfo;
    /**
     * Entries with fold 0, plus any entries that restoreSelection moves out of foldedList.
     */
    public List<PaymentEntity> visibleList;
    public List<PaymentEntity> foldedList;

    // 芝麻支付金额限制
    public static final int ZHIMA_AMOUNT_LIMIT = 500;

    public SelectPayTypeView(Context context) {
        this(context, null);
    }

    public SelectPayTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with null attrs and style 0, so init runs exactly
     * once per instance.
     */
    public SelectPayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35741, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Inflating attaches the layout to this view; this must come before findViewById, or
        // rvPayType would not be found.
        ViewGroup.inflate(context, R.layout.view_select_pay_type, this);
        payApi = RxNetClient.getInstance().create(PayApi.class);
        payTypeRecycler = findViewById(R.id.rvPayType);
        adapter = new PayTypeAdapter(context);
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        payTypeRecycler.setAdapter(adapter);
        // A tap only records the entity and forwards it; check flags are not changed here.
        adapter.setOnPayItemClickListener(new PayTypeAdapter.OnPayItemClickListener() {

            @Override
            public void onPayItemSelected(PaymentEntity paymentEntity) {
                if (PatchProxy.proxy(new Object[]{paymentEntity}, this, changeQuickRedirect, false, 35755, new Class[]{PaymentEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                selectedEntity = paymentEntity;

                if (onPayTypeClickListener != null) {
                    onPayTypeClickListener.onPayTypeClick(selectedEntity);
                }
            }
        });
    }

    /**
     * Sends ride_id and the user cid to the pay-info endpoint on the io scheduler and handles the
     * reply on the main thread. On success it caches payInfo and rebuilds the list with no
     * preselected entity. The failure handlers defer to the base observer, so payInfo stays null
     * and the next updatePayState retries.
     */
    public void loadPayInfo(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 35743, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("user_cid", UserManager.getUserCid());
        Disposable disposable = payApi.getObteRixInfo("payment/carpool/query/payInfo", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<NewGetObteRixInfo>() {
            @Override
            public void onSuccess(NewGetObteRixInfo newGetObteRixInfo) {
                if (PatchProxy.proxy(new Object[]{newGetObteRixInfo}, this, changeQuickRedirect, false, 35756, new Class[]{NewGetObteRixInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                payInfo = newGetObteRixInfo;
                refreshPayList(newGetObteRixInfo, null, false, false, false);
            }

            @Override
            public void onFailIgnoreCase() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35757, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFailIgnoreCase();
            }

            @Override
            public void onNetError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 35758, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Stores money before branching, so the refresh that follows, and filterPayTypes inside it,
     * see the new amount. With a cached payInfo, isFree chooses refreshPayList, which resets every
     * check, over setData, which mostly keeps existing checks.
     */
    public void updatePayState(double money, String rideId, PaymentEntity paymentEntity, boolean isFree, boolean isCompletely, boolean isRfresh) {
        if (PatchProxy.proxy(new Object[]{new Double(money), rideId, paymentEntity, new Byte(isFree ? (byte) 1 : (byte) 0), new Byte(isCompletely ? (byte) 1 : (byte) 0), new Byte(isRfresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35744, new Class[]{Double.TYPE, String.class, PaymentEntity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payMoney = money;
        if (payInfo != null) {
            if (isFree) {
                refreshPayList(payInfo, paymentEntity, isFree, isCompletely, isRfresh);
            } else {
                setData(payInfo, paymentEntity, isFree, isCompletely, isRfresh);
            }
        } else {
            //没加载到信息，需要初始化view
            loadPayInfo(rideId);
        }
    }

    /**
     * Unchecks every entry and then rechecks the one whose id equals paymentEntity's. For id 2 the
     * row is checked only when the passed entity has no zhima payment type; a type instead sets
     * zhima's user check, unless isRfresh, which clears it. Any other matching id checks its row
     * and clears zhima. With no paymentEntity, zhima is user-checked whenever payMoney is above 0.
     */
    private void refreshPayList(NewGetObteRixInfo newGetObteRixInfo, PaymentEntity paymentEntity, boolean isFree, boolean isCompletely, boolean isRfresh) {
        boolean isSelected = false;
        if (PatchProxy.proxy(new Object[]{newGetObteRixInfo, paymentEntity, new Byte(isFree ? (byte) 1 : (byte) 0), new Byte(isCompletely ? (byte) 1 : (byte) 0), new Byte(isRfresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35745, new Class[]{NewGetObteRixInfo.class, PaymentEntity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // zhimaInfo must be assigned before filterPayTypes runs, because the filter may set it to
        // null and that result has to stick.
        zhimaInfo = newGetObteRixInfo.getZhima_payment_entity();
        paymentList = filterPayTypes(newGetObteRixInfo.getPaymentInfo(), context);
        visibleList = new ArrayList<>();
        foldedList = new ArrayList<>();
        if (paymentList != null && !paymentList.isEmpty()) {
            for (PaymentEntity entity : paymentList) {
                entity.setCheck(false);
                if (paymentEntity != null) {
                    if (paymentEntity.getId() == entity.getId()) {
                        if (paymentEntity.getId() == 2) {//芝麻
                            if (isRfresh) {//取消芝麻的勾选状态
                                if (null != zhimaInfo) {
                                    zhimaInfo.setUserCheck(false);
                                }
                                if (TextUtils.isEmpty(paymentEntity.getZhiMaPaymentType())) {
                                    entity.setCheck(true);
                                    isSelected = true;
                                }
                            } else {//芝麻支付勾选状态
                                if (!TextUtils.isEmpty(paymentEntity.getZhiMaPaymentType())) {
                                    if (null != zhimaInfo) {
                                        zhimaInfo.setUserCheck(true);
                                    }
                                } else {//非芝麻状态的勾选
                                    if (null != zhimaInfo) {
                                        zhimaInfo.setUserCheck(false);
                                    }
                                    entity.setCheck(true);
                                    isSelected = true;
                                }
                            }
                        } else {
                            entity.setCheck(true);
                            if (null != zhimaInfo) {
                                zhimaInfo.setUserCheck(false);
                            }
                            isSelected = true;
                        }
                    }
                } else {
                    if (null != zhimaInfo && payMoney > 0) {
                        zhimaInfo.setUserCheck(true);
                    }
                }
                // Entries whose fold value is neither 0 nor 1 go into neither group but stay in
                // paymentList.
                if (entity.getFold() == 0) {
                    visibleList.add(entity);
                } else if (entity.getFold() == 1) {
                    foldedList.add(entity);
                    hasFoldedItems = true;
                }
            }
        }
        // Falls back to restoreSelection when no row was checked and either there is no zhima info
        // or both isFree and isCompletely hold. For example, with zhima present and isFree false,
        // nothing is restored and the zhima flag alone carries the choice.
        if (!isSelected) {
            if (zhimaInfo == null) {
                restoreSelection(paymentList);
            } else {
                if (isFree && isCompletely) {
                    restoreSelection(paymentList);
                }
            }
        }
        if (adapter != null) {
            // Folded mode sends only the visible entries with a false flag; otherwise the whole
            // filtered list goes with true.
            if (hasFoldedItems) {
                adapter.setDataWithZhima(visibleList, zhimaInfo, false, payMoney);
            } else {
                adapter.setDataWithZhima(paymentList, zhimaInfo, true, payMoney);
            }
        }
    }

    /**
     * Regroups the filtered list without touching entity checks, except when the amount is
     * positive, zhima exists, the order is not free and isRefresh is set. In that case zhima is
     * unchecked and paymentEntity is applied through applyEntityCheck. Without isRefresh, zhima is
     * checked instead; a free order changes nothing.
     */
    public void setData(NewGetObteRixInfo newGetObteRixInfo, PaymentEntity paymentEntity, boolean isFree, boolean isCompletely, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{newGetObteRixInfo, paymentEntity, new Byte(isFree ? (byte) 1 : (byte) 0), new Byte(isCompletely ? (byte) 1 : (byte) 0), new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35746, new Class[]{NewGetObteRixInfo.class, PaymentEntity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        zhimaInfo = newGetObteRixInfo.getZhima_payment_entity();
        paymentList = filterPayTypes(newGetObteRixInfo.getPaymentInfo(), context);
        visibleList = new ArrayList<>();
        foldedList = new ArrayList<>();
        if (paymentList != null) {
            for (PaymentEntity entity : paymentList) {
                if (entity.getFold() == 0) {
                    visibleList.add(entity);
                } else if (entity.getFold() == 1) {
                    // hasFoldedItems is not set here, so the adapter branch below follows whatever
                    // value earlier calls left.
                    foldedList.add(entity);
                }
            }
        }
        //没有免押金
        if (!isFree) {
            if (payMoney > 0 && zhimaInfo != null) {
                if (isRefresh) {//取消选择芝麻
                    zhimaInfo.setUserCheck(false);
                    applyEntityCheck(paymentList, paymentEntity, isRefresh);
                } else {
                    zhimaInfo.setUserCheck(true);//勾选芝麻
                }
            }

        }


        if (adapter != null) {
            if (hasFoldedItems) {
                adapter.setDataWithZhima(visibleList, zhimaInfo, false, payMoney);
            } else {
                adapter.setDataWithZhima(paymentList, zhimaInfo, true, payMoney);
            }
        }
    }

    /**
     * Applies the same id matching as refreshPayList to an already grouped list. isSelected ends
     * true only for a refreshed id-2 match where zhimaInfo exists and the entity carries a zhima
     * type; only then does restoreSelection pick a row. A null paymentEntity always goes to
     * restoreSelection.
     */
    private void applyEntityCheck(List<PaymentEntity> allPaymentList, PaymentEntity paymentEntity, boolean isRfresh) {
        boolean isSelected = false;
        if (PatchProxy.proxy(new Object[]{allPaymentList, paymentEntity, new Byte(isRfresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35747, new Class[]{List.class, PaymentEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (paymentEntity != null) {
            for (PaymentEntity entity : allPaymentList) {
                entity.setCheck(false);
                if (paymentEntity.getId() == entity.getId()) {
                    if (paymentEntity.getId() == 2) {//芝麻
                        if (isRfresh) {//取消芝麻的勾选状态
                            if (null != zhimaInfo) {
                                zhimaInfo.setUserCheck(false);
                                isSelected = true;
                            }
                            if (TextUtils.isEmpty(paymentEntity.getZhiMaPaymentType())) {
                                entity.setCheck(true);
                                isSelected = false;
                            }
                        } else {//芝麻支付勾选状态
                            if (!TextUtils.isEmpty(paymentEntity.getZhiMaPaymentType())) {
                                if (null != zhimaInfo) {
                                    zhimaInfo.setUserCheck(true);
                                }
                            } else {//非芝麻状态的勾选
                                if (null != zhimaInfo) {
                                    zhimaInfo.setUserCheck(false);
                                }
                                entity.setCheck(true);
                            }
                        }
                    } else {
                        entity.setCheck(true);
                        if (null != zhimaInfo) {
                            zhimaInfo.setUserCheck(false);
                        }
                    }
                }
            }
            if (isSelected) {
                restoreSelection(allPaymentList);
            }
        } else {
            restoreSelection(allPaymentList);
        }
    }

    /**
     * Edits the passed list in place and returns the same list. Id-2 entries are removed while the
     * named package is not installed, and zhimaInfo is dropped with them. Removing through the
     * iterator avoids the ConcurrentModificationException that a plain list remove inside a
     * for-each would throw.
     */
    private List<PaymentEntity> filterPayTypes(List<PaymentEntity> filterList, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filterList, context}, this, changeQuickRedirect, false, 35750, new Class[]{List.class, Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // 使用迭代器安全删除
        Iterator<PaymentEntity> iterator = filterList.iterator();
        while (iterator.hasNext()) {
            PaymentEntity entity = iterator.next();
            // 处理未安装支付宝的情况
            if (entity.getId() == 2) {
                if (!PackageUtil.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                    if (zhimaInfo != null) {
                        zhimaInfo = null;
                    }
                    iterator.remove();
                }
            }
            // 大额支付时不使用pau类型的芝麻支付
            if (payMoney >= ZHIMA_AMOUNT_LIMIT && entity.getId() == 2) {
                if (zhimaInfo != null && !TextUtils.isEmpty(zhimaInfo.getZhimaPaymentType())) {
                    if ("pau".equals(zhimaInfo.getZhimaPaymentType())) {
                        zhimaInfo = null;
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * Rebuilds both groups from scratch and unchecks everything, then picks a row. The first
     * choice is the server-selected entry (selected == 1) with the latest parsed update time that
     * is no earlier than the cached last pay time, skipped while zhima is checked. Failing that,
     * it picks an entry whose id matches the cached last type, which defaults to -1.
     */
    private void restoreSelection(List<PaymentEntity> allPaymentList) {
        if (PatchProxy.proxy(new Object[]{allPaymentList}, this, changeQuickRedirect, false, 35749, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // 重新分组前清空，避免重复添加
        visibleList.clear();
        foldedList.clear();
        int oldType = AppPreferences.getInstance().readCachedInt("sp_last_select_pay_type", -1);
        long oldTime = AppPreferences.getInstance().readCachedLong("sp_last_pay_time", 0);
        // This local shadows the field; the field changes only through selectEntity calls.
        PaymentEntity selectedEntity = null;
        if (allPaymentList != null && !allPaymentList.isEmpty()) {
            for (PaymentEntity entity : allPaymentList) {
                entity.setCheck(false);
                //处理visibleList和foldedList
                if (entity.getFold() == 0) {
                    visibleList.add(entity);
                } else if (entity.getFold() == 1) {
                    foldedList.add(entity);
                    hasFoldedItems = true;
                }
                long entityTime = DateUtils2.parseDateTimeMillis(entity.getSelected_uptime());
                // Because of >=, a tie goes to the later entry. For example, with a cached time of
                // 1000, entry A at 1200 is taken and then replaced by B at 1500.
                if (entity.getSelected() == 1 && entityTime >= oldTime) {
                    if (!isZhimaChecked()) {
                        selectedEntity = entity;
                        oldTime = entityTime;
                    }
                }
                // While zhima is checked, every entry has its state reset to 0.
                if (isZhimaChecked()) {
                    entity.setState(0);
                }

            }
        }
        if (selectedEntity == null) {
            // In this branch, handleZhimaPayment may claim an id-2 row and select a zhima entity
            // in its place. Any other row matching the cached type is checked, unless zhima is
            // checked.
            for (PaymentEntity entity : visibleList) {
                if (entity != null) {
                    if (handleZhimaPayment(entity)) {
                        continue;
                    }
                    if (entity.getId() == oldType && !isZhimaChecked()) {
                        entity.setCheck(true);
                        selectEntity(entity);
                    }
                }
            }
            // A folded entry matching the cached type is moved to the visible group and selected,
            // so the chosen row is always shown.
            Iterator<PaymentEntity> iterator = foldedList.iterator();
            while (iterator.hasNext()) {
                PaymentEntity entity = iterator.next();
                if (entity.getId() == oldType) {
                    iterator.remove();
                    selectEntity(entity);
                    visibleList.add(entity);
                }
            }

            if (CollectionUtils.isEmpty(foldedList)) {
                hasFoldedItems = false;
            }
        } else {
            // A chosen entry that sits in the folded group is moved into the visible group so that
            // it shows.
            selectedEntity.setCheck(true);
            if (foldedList.contains(selectedEntity)) {
                visibleList.add(selectedEntity);
                foldedList.remove(selectedEntity);
            }

            if (CollectionUtils.isEmpty(foldedList)) {
                hasFoldedItems = false;
            }
            selectEntity(selectedEntity);
        }
    }

    /**
     * Example: a payMoney of exactly 0.01 gives false even with zhima user-checked.
     */
    private boolean isZhimaChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35754, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return zhimaInfo != null && zhimaInfo.isUserCheck() && payMoney > 0.01;
    }

    /**
     * Returns true only when zhima is checked and the entry's id is 2. It then selects a new
     * entity built from zhimaInfo, so the list row itself stays unchecked. Either way, while zhima
     * is checked, the row's state is reset to 0.
     */
    private boolean handleZhimaPayment(PaymentEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 35751, new Class[]{PaymentEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (isZhimaChecked()) {
            entity.setState(0);
            if (2 == entity.getId()) {
                PaymentEntity entity2 = createZhimaEntity(entity);
                if (entity2 != null) {
                    selectEntity(entity2);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks zhima as user-checked and returns a new entity that carries only the row's id and the
     * zhima payment type; it returns null when zhimaInfo is null.
     */
    private PaymentEntity createZhimaEntity(PaymentEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 35753, new Class[]{PaymentEntity.class}, PaymentEntity.class);
        if (result.isSupported) {
            return (PaymentEntity) result.result;
        }

        if (zhimaInfo != null) {
            zhimaInfo.setUserCheck(true);
            PaymentEntity entity2 = new PaymentEntity();
            entity2.setId(entity.getId());
            entity2.setZhiMaPaymentType(zhimaInfo.getZhimaPaymentType());
            return entity2;
        }
        return null;
    }

    /**
     * Checks the entity and makes it the field selectedEntity that getSelectEntity returns.
     */
    private void selectEntity(PaymentEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 35752, new Class[]{PaymentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        entity.setCheck(true);
        selectedEntity = entity;
        entity.getEnable_free_payment();
    }

    /**
     * Stores the amount and sends the current lists to the adapter again. A positive amount sends
     * visibleList in folded mode and the full filtered list otherwise; zero or below unchecks the
     * adapter's own entries before sending them.
     */
    public void setPayMoney(double money) {
        if (PatchProxy.proxy(new Object[]{new Double(money)}, this, changeQuickRedirect, false, 35742, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payMoney = money;
        List<PaymentEntity> paymentList = adapter.getPaymentList();
        if (adapter != null && paymentList != null) {
            if (payMoney > 0) {
                if (hasFoldedItems) {
                    adapter.setData(visibleList, payMoney);
                } else {
                    adapter.setData(this.paymentList, payMoney);
                }
            } else {
                for (PaymentEntity entity : paymentList) {
                    entity.setCheck(false);
                    adapter.setData(paymentList, payMoney);
                }
            }
        }
    }

    public void setOnPayTypeClickListener(OnPayTypeClickListener listener) {
        this.onPayTypeClickListener = listener;
    }

    public PaymentEntity getSelectEntity() {
        return selectedEntity;
    }

    /**
     * Refreshes zhimaInfo and paymentList from the given info without pushing anything to the
     * adapter or changing payMoney. filterPayTypes compares the stored payMoney, not payVal. Only
     * an exact payVal of 0 clears every check and zhima's user check.
     */
    public void setAdapterListData(NewGetObteRixInfo newGetObteRixInfo, PaymentEntity paymentEntity, double payVal) {
        if (PatchProxy.proxy(new Object[]{newGetObteRixInfo, paymentEntity, new Double(payVal)}, this, changeQuickRedirect, false, 35748, new Class[]{NewGetObteRixInfo.class, PaymentEntity.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        zhimaInfo = newGetObteRixInfo.getZhima_payment_entity();
        paymentList = filterPayTypes(newGetObteRixInfo.getPaymentInfo(), context);
        if (payVal == 0 && paymentList != null && paymentList.size() > 0) {
            for (PaymentEntity entity : paymentList) {
                entity.setCheck(false);
            }
            if (zhimaInfo != null) {
                zhimaInfo.setUserCheck(false);
            }
        }
    }
}
