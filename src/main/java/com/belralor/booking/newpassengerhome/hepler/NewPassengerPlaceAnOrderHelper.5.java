package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.carpool.helper.TextConstants;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.home.index.HomeActionHandler;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.MapHelper;
import app.util2.ScreenUtil;
import map.callback.RouteCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper behind the passenger order screen: holds the chosen points, route results, remarks and
 * cross-city settings, and pushes them into the submit view and the map. Each method first asks
 * PatchProxy whether a patch supplies it; when isSupported is true, the patch's result is used and
 * the body is skipped.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public Activity activity;
	public Handler handler;
	public MapHost dataModel;

	public DiDaMapView mapView;
	public DDMap ddMap;

	public LatLng startLatLng;
	public LatLng endLatLng2;
	public MapPointEntity startPoint;
	public MapPointEntity endPoint;

	public List<BaseCommentEntity> commentList;

	public HomeMapPanel animationController;

	public PriceRangeResp priceRange;
	public int maxPassengers = 4;
	public String markerClickEvent = "marker_click";

	public String helpRideText = "";
	public String startCity = "";
	public String driverCount = "";
	public String cityName;
	public String contactName = "";
	public String contactPhone;
	public String reasonText = "";
	public String talreVexName = "";
	public String talreVexPhone = "";
	public int sourceType;
	public int baseRideType = 0;

	public int attemptCount = 0;
	public boolean acceptMore = true;
	public String bookingNote = "";
	public int orderStatus2;
	public int selectedIndex = -1;
	public boolean pendingRouteRefresh = false;
	public boolean destroyed;
	public boolean highwayNotify = false;

	public Object cacheToken = null;

	public String remarkSummary = "";
	public AdEntity adEntity;

	public NewSubmitInfoView submitInfoWidget;

	public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
	public IPassengerSubmitInfoView submitInfoView;
	public TalreVexTypeEntity talreVexType;

	public int highwayTotalFee = 0;
	public CarpoolTakeOrderHelper takeOrderHelper;

	/**
	 * Plans a driving route between startLatLng and endLatLng2 and stores the highway fee,
	 * duration and distance. When the OSRM test is on, a second request supplies the fee and ETA
	 * instead of the first.
	 */
	private void requestDrivingRoutes() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23704, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Reset before the async reply, so a failed or fee-free plan leaves the fee at 0 rather
		// than the previous route's value.
		highwayTotalFee = 0;
		if (!isTalreVexOrder()) {
			pendingRouteRefresh = true;
		}
		// Nothing is planned until both ends and the map are known; callers must set them first.
		if (startLatLng != null && endLatLng2 != null && ddMap != null) {
			boolean isOsrm = ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest();
			ddMap.planRoute(PlanEnum.DRIVINGROUTE, true, startLatLng, endLatLng2, new RouteCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void success(ArrayList<RouteEntity> routeEntityList) {
					if (PatchProxy.proxy(new Object[]{routeEntityList}, this, changeQuickRedirect, false, 23768, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
						return;
					}
					// Null or empty results change nothing. Errors reach failed(), which does
					// nothing, so the old duration and distance stay.
					if (routeEntityList != null && routeEntityList.size() != 0) {
						List<Map<String, Object>> drivingRoutes = new ArrayList();

						// Null entries are skipped, so drivingRoutes can be shorter than
						// routeEntityList.
						for(int i = 0; i < routeEntityList.size(); ++i) {
							if (routeEntityList.get(i) != null) {
								Map<String, Object> routeMap = new HashMap();
								routeMap.put("fee", ((RouteEntity)routeEntityList.get(i)).getFee());
								if (((RouteEntity)routeEntityList.get(i)).getNavStart() != null) {
									routeMap.put("startLongitude", ((RouteEntity)routeEntityList.get(i)).getNavStart().getTX().longitude);
									routeMap.put("startLatitude", ((RouteEntity)routeEntityList.get(i)).getNavStart().getTX().latitude);
								}

								if (((RouteEntity)routeEntityList.get(i)).getNavEnd() != null) {
									routeMap.put("endLongitude", ((RouteEntity)routeEntityList.get(i)).getNavEnd().getTX().longitude);
									routeMap.put("endLatitude", ((RouteEntity)routeEntityList.get(i)).getNavEnd().getTX().latitude);
								}

								// Only routes with a positive fee carry their polyline.
								if (((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									List<List<Double>> points = new ArrayList();

									for(int j = 0; j < ((RouteEntity)routeEntityList.get(i)).getPoints().size(); ++j) {
										List<Double> temp = new ArrayList();

										// Each coordinate is rounded to five decimals; for
										// example, 116.397428 becomes 116.39743. If formatting or
										// parsing throws, the pair is still added, possibly with
										// fewer than two values.
										try {
											temp.add(Double.parseDouble(String.format("%.5f", ((LatLng)((RouteEntity)routeEntityList.get(i)).getPoints().get(j)).getTX().longitude)));
											temp.add(Double.parseDouble(String.format("%.5f", ((LatLng)((RouteEntity)routeEntityList.get(i)).getPoints().get(j)).getTX().latitude)));
										} catch (Exception exception) {
											exception.printStackTrace();
										}

										points.add(temp);
									}

									routeMap.put("routePoints", points);
								}

								drivingRoutes.add(routeMap);
							}

							// In OSRM mode this reply only feeds the route maps. The fee and ETA
							// come from the second request.
							if (!isOsrm) {
								if (routeEntityList.get(i) != null && ((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									if (isTalreVexOrder()) {
										NewPassengerPlaceAnOrderHelper.applyHighwayFlag(NewPassengerPlaceAnOrderHelper.this, true);
									}

									// Every route with a positive fee overwrites the value, so the
									// last such route wins. The stored value is the larger of
									// getPassengerCount and the fee, truncated to int: fee 35.6
									// with a count of 2 gives 35.
									NewPassengerPlaceAnOrderHelper.setHighwayTotalFee(NewPassengerPlaceAnOrderHelper.this, (int) Math.max(NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this), ((RouteEntity)routeEntityList.get(i)).getFee()));
								}
							}
						}

						NewPassengerPlaceAnOrderHelper.applyRouteMaps(NewPassengerPlaceAnOrderHelper.this, drivingRoutes);
						if (!isOsrm) {
							// The ETA always uses the first route, whatever its fee.
							RouteEntity mpRoute = routeEntityList.get(0);
							OrderETAHelper.INSTANCE.setEtaScale((float)NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDuration(NewPassengerPlaceAnOrderHelper.this, (int)mpRoute.getDuration());
							OrderETAHelper.INSTANCE.setIndex(NewPassengerPlaceAnOrderHelper.getEtaIndexValue(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDistance(NewPassengerPlaceAnOrderHelper.this, (int)mpRoute.getDistance());
							OrderETAHelper.INSTANCE.setDistance(NewPassengerPlaceAnOrderHelper.getSeatCount(NewPassengerPlaceAnOrderHelper.this));
						}
					}
				}

				@Override
				public void failed(int errorCode, String message) {
				}
			});
			// This request uses the normal plan with fixed options, and its reply fills in the fee
			// and ETA that the first reply skipped.
			if (isOsrm) {
				HashMap<String, String> options = new HashMap();
				options.put("weight", "normal");
				options.put("dropoff", "true");
				options.put("via", "false");
				ddMap.planRouteWithOptions(PlanEnum.NORMAL, false, startLatLng, endLatLng2, options, new RouteCallback() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void success(ArrayList<RouteEntity> routeEntityList) {
						if (PatchProxy.proxy(new Object[]{routeEntityList}, this, changeQuickRedirect, false, 23769, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
							return;
						}
						if (routeEntityList != null && routeEntityList.size() != 0) {
							for(int i = 0; i < routeEntityList.size(); ++i) {
								if (routeEntityList.get(i) != null && ((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									if (isTalreVexOrder()) {
										NewPassengerPlaceAnOrderHelper.applyHighwayFlag(NewPassengerPlaceAnOrderHelper.this, true);
									}

									NewPassengerPlaceAnOrderHelper.setHighwayTotalFee(NewPassengerPlaceAnOrderHelper.this, (int) Math.max(NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this), ((RouteEntity)routeEntityList.get(i)).getFee()));
								}
							}

							RouteEntity cloudRoute = routeEntityList.get(0);
							OrderETAHelper.INSTANCE.setEtaScale((float)NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDuration(NewPassengerPlaceAnOrderHelper.this, (int)cloudRoute.getDuration());
							OrderETAHelper.INSTANCE.setIndex(NewPassengerPlaceAnOrderHelper.getEtaIndexValue(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDistance(NewPassengerPlaceAnOrderHelper.this, (int)cloudRoute.getDistance());
							OrderETAHelper.INSTANCE.setDistance(NewPassengerPlaceAnOrderHelper.getSeatCount(NewPassengerPlaceAnOrderHelper.this));
						}
					}

					@Override
					public void failed(int errorCode, String message) {
					}
				});
			}

		}
	}

	/**
	 * Ride type 7 is set only for orders that are not cross-city; cross-city orders keep the
	 * existing type.
	 */
	private void setTakeOrderRideMode() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23615, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (!isTalreVexOrder()) {
			takeOrderHelper.setRideType(7);
		}
	}

	private void showHighwaySubsidyDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23614, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Shown only when highwayPop is 1. Without subsidy info, the dialog gets an empty discount
		// and a cap of 0.
		if (talreVexType != null && talreVexType.getHighwayPop() == 1) {
			String price = "";
			int max = 0;
			if (talreVexType.getHighwaySubsidyInfo() != null) {
				price = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
				max = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
			}

			HighwayFeeSubsidyDialog dialog = new HighwayFeeSubsidyDialog(price, max);
			// The activity must be a BaseActivity, or this cast throws.
			dialog.show(((BaseActivity)this.activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
			AdReporter.onEvent(this.activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
		}
	}

	private void refreshRemarks() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23674, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.submitInfoView == null) {
			return;
		}
		this.submitInfoView.setRemarks(this.selectedIndex, this.remarkSummary);
	}

	/**
	 * Cross-city orders show talreVexName, and other orders show bookingNote. The last flag is
	 * true only for non-cross-city orders. submitInfoView must be set.
	 */
	private void refreshContactView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23629, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		boolean isTalreVexOrder = this.isTalreVexOrder();
		if (isTalreVexOrder) {
			this.updateStartTime(this.talreVexName);
		} else {
			this.updateStartTime(this.bookingNote);
		}

		this.submitInfoView.setTimeInfo(isTalreVexOrder ? this.talreVexName : this.bookingNote,talreVexPhone, !isTalreVexOrder);
	}

	private void refreshVicariousPhone() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23675, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.submitInfoView == null) {
			return;
		}
		this.submitInfoView.setVicariousPhone(startCity);
	}

	/**
	 * These static setters store the value and return it, so callers can assign a field inside an
	 * expression.
	 */
	public static String setDriverCount(NewPassengerPlaceAnOrderHelper helper, String driverCount) {
		helper.driverCount = driverCount;
		return driverCount;
	}

	public static String setContactName(NewPassengerPlaceAnOrderHelper helper, String contactName) {
		helper.contactName = contactName;
		return contactName;
	}

	public static String setRemarkSummary(NewPassengerPlaceAnOrderHelper helper, String remarkSummary) {
		helper.remarkSummary = remarkSummary;
		return remarkSummary;
	}

	public static String setStartCity(NewPassengerPlaceAnOrderHelper helper, String startCity) {
		helper.startCity = startCity;
		return startCity;
	}

	public static String setHelpRideText(NewPassengerPlaceAnOrderHelper helper, String helpRideText) {
		helper.helpRideText = helpRideText;
		return helpRideText;
	}

	public static void applyStartTime(NewPassengerPlaceAnOrderHelper helper, String startTime) {
		helper.updateStartTime(startTime);
	}

	public static String setCityName(NewPassengerPlaceAnOrderHelper helper, String cityName) {
		helper.cityName = cityName;
		return cityName;
	}

	/**
	 * Clears the passenger counts and then the planned start time on the same object. A null input
	 * returns null.
	 */
	private QuickOrderInfo resetQuickOrderInfo(QuickOrderInfo orderInfo) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{orderInfo}, this, changeQuickRedirect, false, 23621, new Class[]{QuickOrderInfo.class}, QuickOrderInfo.class);
		if (result.isSupported) {
			return (QuickOrderInfo) result.result;
		}
		if (orderInfo == null) {
			return null;
		}
		resetPassengerCounts(orderInfo);
		clearPlanStartTime(orderInfo);
		return orderInfo;
	}

	private QuickOrderInfo resetPassengerCounts(QuickOrderInfo info) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 23623, new Class[]{QuickOrderInfo.class}, QuickOrderInfo.class);
		if (result.isSupported) {
			return (QuickOrderInfo) result.result;
		}
		if (info == null) {
			return null;
		}
		info.setPassengerNumber(0);
		info.setBabyNum(0);
		info.setJuniorNum(0);
		info.setChildNum(0);
		// acceptMore is set on both the order info and this helper, so the two stay equal after a
		// reset.
		info.setAcceptMore(true);
		this.acceptMore = true;
		return info;
	}

	private QuickOrderInfo clearPlanStartTime(QuickOrderInfo info) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 23622, new Class[]{QuickOrderInfo.class}, QuickOrderInfo.class);
		if (result.isSupported) {
			return (QuickOrderInfo) result.result;
		}
		if (info == null) {
			return null;
		}
		info.setPlanStartTimeStr("");
		return info;
	}

	/**
	 * destroyed is set first. The activity must implement HomeActionHandler. Removing all handler
	 * messages also drops the pending 500 ms location-status reset from showRouteOnMap.
	 */
	private void releaseResources() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23691, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.destroyed = true;
		HomeActionHandler actionHandler = (HomeActionHandler) activity;
		actionHandler.refreshHome();
		this.clearMap();
		handler.removeCallbacksAndMessages(null);
	}

	private void checkEmergencyContact() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23626, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put("user_cid", UserManager.getCid());
		RestNetClient.getInstance().getAsync("user/profile/emergency", param, new NetClient.ApiCallback<GetEmergencyContactEnty>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(GetEmergencyContactEnty result) {
				if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23767, new Class[]{GetEmergencyContactEnty.class}, Void.TYPE).isSupported) {
					return;
				}
				// The guide opens only when the contact list is present and empty. A null result
				// or list, a failure or a network error does nothing.
				if (result != null && result.getContact_info() != null && result.getContact_info().size() <= 0) {
					EmergencyContactGuideActivity.launch(getActivity(NewPassengerPlaceAnOrderHelper.this), true, true);
				}
			}

			@Override
			public void onFail(BaseEntity result) {

			}

			@Override
			public void onNetError(Exception e) {

			}
		});
	}

	private void updateCommentSelection() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23670, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Remarks are joined with the full-width '；'. A comment is selected only when its content
		// equals one part exactly, so "A；B" selects comments A and B. An empty summary yields one
		// empty part, which matches nothing and deselects all. commentList must not be null.
		String[] commentParts = this.remarkSummary.split("；");
		if (commentParts != null && commentParts.length > 0) {
			for (BaseCommentEntity comment : commentList) {
				boolean isSelected = false;

				for (String comment2 : commentParts) {
					if (comment != null && !TextUtils.isEmpty(comment.getContent()) && TextUtils.equals(comment.getContent(), comment2)) {
						isSelected = true;
						break;
					}
				}
				if (comment != null) {
					comment.setSelect(isSelected);
				}
			}
		}
	}

	private void removeHighwayFeeRemark() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23671, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Only the option text followed by its separator is removed. The remark selection index
		// resets to -1 and the view is refreshed.
		String highwayFeeRemark = TextConstants.getOptionText(1);
		String separator = "；";
		if (this.remarkSummary.contains(highwayFeeRemark)) {
			this.selectedIndex = -1;
			this.remarkSummary = this.remarkSummary.replace(highwayFeeRemark + separator, "");
			ToastUtil.showToast("拼团订单需分摊高速费");
			this.refreshRemarks();
		}
	}

	private void clearMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23666, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// If no map is cached yet, the dataModel's map is fetched, kept for later calls and
		// cleared.
		if (ddMap != null) {
			ddMap.clear();
		} else if (dataModel != null) {
			ddMap = dataModel.getDdMap();
			ddMap.clear();
		}
	}

	public boolean isOrderPlanTwo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23635, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// True only for cross-city orders whose order_plan is 2. A null talreVexType gives false.
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanTwo = false;
		if (isTalreVex) {
			isOrderPlanTwo = this.talreVexType != null && this.talreVexType.getOrder_plan() == 2;
		}

		return isOrderPlanTwo;
	}

	public boolean isOrderPlanFive() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23636, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// True only for cross-city orders whose order_plan is 5.
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanFive = false;
		if (isTalreVex) {
			isOrderPlanFive = this.talreVexType != null && this.talreVexType.getOrder_plan() == 5;
		}

		return isOrderPlanFive;
	}

	public boolean isTalreVexOrder() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23630, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Cross-city means cross_city_type is 1. A null type means not cross-city.
		return this.talreVexType != null && this.talreVexType.getCross_city_type() == 1;
	}

	public boolean isOrderPlanFour() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23637, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// True only for cross-city orders whose order_plan is 4.
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanFour = false;
		if (isTalreVex) {
			isOrderPlanFour = this.talreVexType != null && this.talreVexType.getOrder_plan() == 4;
		}

		return isOrderPlanFour;
	}

	public boolean isOrderPlanTwelve() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23639, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Unlike the other plan checks, this one does not require a cross-city order.
		return this.talreVexType != null && this.talreVexType.getOrder_plan() == 12;
	}

	public void showRouteOnMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23652, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Runs only when both points are set. The map is fetched from dataModel only when neither
		// mapView nor ddMap is cached.
		if (this.startPoint != null && this.endPoint != null) {
			if (mapView == null && ddMap == null) {
				mapView = dataModel.getMapView();
				ddMap = dataModel.getDdMap();
			}

			ddMap.setOnMapClickListener(mapClickListener);
			submitInfoView.setToLocationIsVisible(false);
			submitInfoView.setLocationStatus(1);

			final LatLng sLatLng = startPoint.newGetDDLatLng();
			final LatLng eLatLng = endPoint.newGetDDLatLng();

			// Index 0 of the panel padding is used as the left inset and index 1 as the bottom
			// inset. Top and right are fixed at 50 dp.
			int[] mapPadding = this.animationController.getMapPadding();
			int bottomPadding = mapPadding[1];
			int leftPadding = mapPadding[0];

			float topPadding = ScreenUtil.dpToPx(50.0F);
			float rightPadding = ScreenUtil.dpToPx(50.0F);

			MapHelper.zoomToSpan(this.ddMap, sLatLng, eLatLng, (int) topPadding, leftPadding, (int) rightPadding, bottomPadding, 400);
			// The location status set to 1 above is put back to 0 after 500 ms, unless
			// releaseResources clears the handler first.
			handler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23717, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLocationStatus(0);
				}
			}, 500L);
		}
	}

	public void openSelectPointMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23707, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		MapSelectPointActivity.launchFromActivity(this.activity, this.startPoint, this.endPoint, 2, 6, 102, 2);
	}

	public void refreshAds() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23669, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.submitInfoView.setAds(this.adEntity);
	}

	public void resetContacts() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23613, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Clears the start point info by passing two empty strings.
		this.showStartPointInfo("", "");
	}
}
