/*
 * Builds the fixed list of car license type choices, each with an id from 1 to 6, a label, and a
 * title and content text read from string resources. The single method first hands the call to
 * Robust's PatchProxy and returns the patch result when it reports isSupported. Otherwise it
 * builds a new list on every call, so each caller gets its own list and may change it.
 */
package app.util2;

import com.belralor.booking.R;
import com.belralor.booking.entity.CarLicenseTypeEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CarLicenseTypeProvider {
    /**
     * Robust redirect read at the start of getCarLicenseTypes. While no patch reports isSupported,
     * the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<CarLicenseTypeEntity> getCarLicenseTypes() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] cls = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 33519, cls, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The resource strings are looked up through ResourceUtil on each call and are not cached
        // here.
        List<CarLicenseTypeEntity> arrayList = new ArrayList();
        arrayList.add(new CarLicenseTypeEntity(1, "长租", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_title), ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        arrayList.add(new CarLicenseTypeEntity(2, "以租代购", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_title), ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        arrayList.add(new CarLicenseTypeEntity(3, "挂靠", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_title), ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        // Entry 4 passes an empty string where the other entries pass a content resource, and
        // entries 5 and 6 use different title resources.
        arrayList.add(new CarLicenseTypeEntity(4, "短租", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_title), ""));
        arrayList.add(new CarLicenseTypeEntity(5, "公司员工", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_certificate_title), ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_certificate_content)));
        arrayList.add(new CarLicenseTypeEntity(6, "其他", ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_accredit_title), ResourceUtil.getInstance().getString(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        return arrayList;
    }
}
