/*
 * Builds the fixed catalogue of six vehicle-licence ownership types, codes 1 to 6, each pairing a
 * label with a title and a content text read from string resources. A fresh ArrayList is built on
 * every call, so callers may modify it. The resource strings are resolved through ResourceUtil
 * each time the method runs.
 */
package com.belralor.booking.util;

import com.belralor.booking.R;
import com.belralor.booking.entity.CarLicenseTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class CarLicenseTypes {
    /**
     * Types 1 to 3 share the contract title and contract content. Type 4 has the contract title
     * with empty content, type 5 uses the certificate pair, and type 6 uses the accredit title
     * with the contract content. List order follows the codes.
     */
    public static List<CarLicenseTypeEntity> getCarLicenseTypes() {
        List<CarLicenseTypeEntity> list = new ArrayList<>();

        list.add(new CarLicenseTypeEntity(1, "长租",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_title),
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        list.add(new CarLicenseTypeEntity(2, "以租代购",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_title),
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        list.add(new CarLicenseTypeEntity(3, "挂靠",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_title),
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));
        list.add(new CarLicenseTypeEntity(4, "短租",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_title),
                ""));
        list.add(new CarLicenseTypeEntity(5, "公司员工",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_certificate_title),
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_certificate_content)));
        list.add(new CarLicenseTypeEntity(6, "其他",
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_accredit_title),
                ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_contract_content)));

        return list;
    }


}
